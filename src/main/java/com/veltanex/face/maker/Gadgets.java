/*
 * Shows one category of gadget drawables as a list and returns the tapped one to the caller as a
 * decoded bitmap. The category number from the launching intent picks a row of the gadgets table,
 * and FontAdapter shows that row. A tap decodes the drawable at that position and puts it, with
 * the same category number, into a RESULT_OK intent, then finishes, so the caller receives both
 * extras together.
 */
package com.veltanex.face.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltanex.face.maker.adapter.FontAdapter;

/**
 * Lists the gadget images of one category, given as extra "index" (1 to 12). A pick goes back to
 * Imageeditor as a Bitmap under "wall_id", with the category under "index1".
 */
public class Gadgets extends Activity {

    /**
     * One row a category, in the order of Imageeditor's gadget buttons.
     */
    static final Integer[][] gadgets = {
            {R.drawable.lips_1, R.drawable.lips_2},
            {R.drawable.eye_1, R.drawable.eye_2},
            {R.drawable.head_1, R.drawable.head_2},
            {R.drawable.beard_1, R.drawable.beard_2},
            {R.drawable.goggles_1, R.drawable.goggles_2},
            {R.drawable.nose_1, R.drawable.nose_2},
            {R.drawable.ear_1, R.drawable.ear_2},
            {R.drawable.tie_1, R.drawable.tie_2},
            {R.drawable.hair_1, R.drawable.hair_2},
            {R.drawable.cigar_1, R.drawable.cigar_2},
            {R.drawable.mask_1, R.drawable.mask_2},
            {R.drawable.horror_1, R.drawable.horror_2}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gadgets);
        // This value is 1-based: 1 picks row 0 and 12 picks row 11. It must stay within 1 to 12,
        // or the lookup below throws. It defaults to 1 when the extra is absent.
        final int index = getIntent().getIntExtra("index", 1);
        final Integer[] images = gadgets[index - 1];
        ListView listView = (ListView) findViewById(R.id.gadget_list);
        listView.setAdapter(new FontAdapter(this, images));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The position indexes the same row array the adapter was given, so list position
                // 0 is the row's first drawable. The resource is decoded at tap time and the
                // Bitmap itself travels in the result intent.
                result.putExtra("wall_id", BitmapFactory.decodeResource(getResources(), images[position]));
                // The category is sent back unchanged, so the caller can tell which button the
                // picked image belongs to.
                result.putExtra("index1", index);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
