/*
 * Checks the whole path from the editor's Next menu item to a saved PNG, with native graphics so
 * drawn pixels can be read back. The test composes the yellow photo with one lips sticker and some
 * text, presses Next, and checks the size and pixels of Imageeditor.finalBitmap. It then starts
 * Finalactivity on the very intent the editor sent, presses save, and decodes the file whose path
 * the toast reports.
 */
package com.veltanex.face.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalactivityTest {

    @Test
    public void nextShowsTheComposedPictureAndSaveWritesItAsPng() throws Exception {
        Imageeditor editor = Editors.open();
        Editors.pickGadget(editor, R.id.Glips, 0);
        ((TextView) editor.findViewById(R.id.text_view)).setText("Hello");
        // Running queued main-looper work lets the new text lay out before the picture is
        // composed.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(editor).clickMenuItem(R.id.action_next);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Finalactivity.class.getName(), next.getComponent().getClassName());
        View canvas = editor.findViewById(R.id.draglayout);
        Bitmap composed = Imageeditor.finalBitmap;
        // The composed bitmap takes exactly the size of the draglayout view, so its pixel
        // coordinates match the screen layout.
        assertEquals(canvas.getWidth(), composed.getWidth());
        assertEquals(canvas.getHeight(), composed.getHeight());
        // The sticker at the centre of the screen-wide square, over the photo.
        assertEquals(0xFFD32F2F, composed.getPixel(160, 160));
        // A pixel 5 px from the left, halfway down, lies outside the sticker, so it must still
        // show the yellow photo from Editors.open.
        assertEquals(Color.YELLOW, composed.getPixel(5, composed.getHeight() / 2));

        Finalactivity done = Robolectric.buildActivity(Finalactivity.class, next).setup().get();
        ImageView shown = (ImageView) done.findViewById(R.id.final_image);
        // assertSame requires the screen to show the very bitmap object Imageeditor stored.
        assertSame(composed, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        done.findViewById(R.id.save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // Everything from the first '/' in the toast is taken as the file path. This relies on the
        // message text before the path containing no slash.
        File saved = new File(toast.substring(toast.indexOf('/')));
        assertTrue(saved.getName().endsWith(".png"));
        assertTrue(saved.length() > 0);
        Bitmap decoded;
        try (FileInputStream in = new FileInputStream(saved)) {
            decoded = BitmapFactory.decodeStream(in);
        }
        assertEquals(composed.getWidth(), decoded.getWidth());
        assertEquals(composed.getHeight(), decoded.getHeight());
        // Matching the centre pixel after decoding shows the PNG round trip kept the sticker's
        // colour.
        assertEquals(composed.getPixel(160, 160), decoded.getPixel(160, 160));
    }
}
