/*
 * Displays the picture that Imageeditor left in its static finalBitmap and, when the save button
 * is pressed, writes that same bitmap as a PNG into the public Pictures directory. onCreate reads
 * the field once to fill the image view. savePicture reads it again at click time. Both reads
 * depend on Imageeditor having filled the field before this screen starts.
 */
package com.veltanex.face.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture that Imageeditor composed into its static finalBitmap, and saves it as a PNG
 * in the shared Pictures folder.
 */
public class Finalactivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_screen);
        ImageView finalView = (ImageView) findViewById(R.id.final_image);
        finalView.setImageBitmap(Imageeditor.finalBitmap);
        Button saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    private void savePicture() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored, so an existing directory gives no error. If the directory cannot
        // be made, the FileOutputStream below throws FileNotFoundException, which is an
        // IOException, and the catch reports it.
        dir.mkdirs();
        // The name ends in the current epoch milliseconds, so each save produces a new file
        // instead of overwriting the last one.
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect. The
            // try-with-resources closes the stream even if compress throws.
            Imageeditor.finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The toast shows the file's absolute path, which FinalactivityTest cuts out of the
            // message to find the file.
            Toast.makeText(this, getString(R.string.saved_to, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // The exception's message goes into the toast, so the user sees why the write failed.
            Toast.makeText(this, getString(R.string.not_saved, e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
