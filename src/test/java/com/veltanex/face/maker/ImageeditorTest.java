/*
 * Exercises Imageeditor under Robolectric: its startup state, the twelve gadget buttons that
 * launch Gadgets, picked gadgets becoming stickers and drag-layer views, one- and two-finger
 * transforms on those views, the tool-bar switch, and the ways to close it. Each test starts from
 * Editors.open, which puts a 320 by 240 yellow photo in MainScreen.bitmap. Picks go through
 * Editors.pickGadget, which feeds the result of a real Gadgets screen back into the editor.
 */
package com.veltanex.face.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toolbar;

import com.veltanex.face.maker.customviews.Sticker;
import com.veltanex.face.maker.customviews.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageeditorTest {

    @Test
    public void opensWithThePhotoAndTheToolbarAsActionBar() {
        Imageeditor editor = Editors.open();
        ImageView frame = (ImageView) editor.findViewById(R.id.frame);
        // The frame must show the same bitmap object MainScreen holds, not a copy.
        assertSame(MainScreen.bitmap, ((BitmapDrawable) frame.getDrawable()).getBitmap());
        ActionBar bar = editor.getActionBar();
        // DISPLAY_HOME_AS_UP is one bit of the display options, so it is masked out and tested on
        // its own.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Toolbar toolbar = (Toolbar) editor.findViewById(R.id.toolbar);
        // Finding Next in the toolbar's menu shows the toolbar is the one carrying the activity's
        // options menu.
        assertEquals("Next", toolbar.getMenu().findItem(R.id.action_next).getTitle().toString());
    }

    @Test
    public void eachGadgetButtonOpensGadgetsForItsCategory() {
        Imageeditor editor = Editors.open();
        // The order matches the rows of Gadgets.gadgets, so button i must send index i + 1, for
        // example Glips sends 1 and Ghorror sends 12.
        int[] buttons = {R.id.Glips, R.id.geye, R.id.Ghead, R.id.Gdadhi, R.id.Ggoggles, R.id.Gnose,
                R.id.Gear, R.id.Gtie, R.id.Ghair, R.id.Gcigar, R.id.Gmask, R.id.Ghorror};
        for (int i = 0; i < buttons.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(Gadgets.class.getName(), started.intent.getComponent().getClassName());
            // Every button uses request code 1, so the category travels only in the "index" extra.
            assertEquals(1, started.requestCode);
            assertEquals(i + 1, started.intent.getIntExtra("index", 0));
        }
    }

    @Test
    public void pickedGadgetsBecomeFocusedStickers() throws Exception {
        Imageeditor editor = Editors.open();
        StickerView stickerView = (StickerView) editor.findViewById(R.id.sticker_view);
        ViewGroup dragLayer = (ViewGroup) editor.findViewById(R.id.drag_layer);

        // Each pick adds one sticker to the StickerView and one child view to the drag layer, and
        // these two counts are checked together.
        Editors.pickGadget(editor, R.id.Glips, 0);
        List<Sticker> stickers = Editors.stickers(stickerView);
        assertEquals(1, stickers.size());
        assertTrue(stickers.get(0).isSelected());
        assertEquals(1, dragLayer.getChildCount());

        Editors.pickGadget(editor, R.id.Ghorror, 1);
        assertEquals(2, stickers.size());
        // A new pick takes the selection: only the newest sticker stays selected.
        assertFalse(stickers.get(0).isSelected());
        assertTrue(stickers.get(1).isSelected());
        assertEquals(2, dragLayer.getChildCount());

        // A canceled result must add nothing. The intent sent with it is empty because the editor
        // should not read it.
        shadowOf(editor).receiveResult(new Intent(editor, Gadgets.class), Imageeditor.RESULT_CANCELED, new Intent());
        assertEquals(2, stickers.size());
    }

    @Test
    public void gadgetViewsDragWithOneFingerAndScaleWithTwo() {
        Imageeditor editor = Editors.open();
        Editors.pickGadget(editor, R.id.Gnose, 0);
        View gadget = ((ViewGroup) editor.findViewById(R.id.drag_layer)).getChildAt(0);
        float[] values = new float[9];

        // Moving from (10,10) to (40,30) moves the gadget by the finger's change, so the
        // translation becomes (30,20).
        oneFingerDrag(gadget, 10, 10, 40, 30);
        // The editor's matrix field is read after each gesture. It holds the transform left by the
        // last gesture on whichever view was touched.
        editor.matrix.getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        // A fresh first finger at (100,100) starts the two-finger case. The earlier translation is
        // not asserted afterwards, so only the scale matters here.
        gadget.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // ACTION_POINTER_DOWN, with pointer index 1 shifted into the action, brings the second
        // finger down at (200,100): the fingers start 100 px apart.
        gadget.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        // Moving the second finger to (250,100) makes the gap 150 px, so the scale is 150 / 100 =
        // 1.5.
        gadget.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 250));
        editor.matrix.getValues(values);
        assertEquals(1.5f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void eachGadgetViewKeepsItsOwnTransform() {
        Imageeditor editor = Editors.open();
        Editors.pickGadget(editor, R.id.Gnose, 0);
        Editors.pickGadget(editor, R.id.Gear, 0);
        ViewGroup dragLayer = (ViewGroup) editor.findViewById(R.id.drag_layer);
        View first = dragLayer.getChildAt(0);
        View second = dragLayer.getChildAt(1);
        float[] values = new float[9];

        // This leaves the first view at (30,20).
        oneFingerDrag(first, 10, 10, 40, 30);

        // The second image moves from where it stood, not from where the first was left.
        oneFingerDrag(second, 10, 10, 15, 10);
        // The second view moves by (5,0) from its own origin and reads (5,0). It would read
        // (35,20) if the views shared one transform.
        editor.matrix.getValues(values);
        assertEquals(5f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.01f);

        // And the first goes on from its own place.
        oneFingerDrag(first, 10, 10, 20, 10);
        // The first view moves by (10,0) from its earlier (30,20), which gives (40,20).
        editor.matrix.getValues(values);
        assertEquals(40f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);
    }

    /**
     * All three events go to the same view, and the UP ends the gesture before the next drag
     * starts.
     */
    private static void oneFingerDrag(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_DOWN, x0, y0));
        view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_MOVE, x1, y1));
        view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_UP, x1, y1));
    }

    /** Two fingers on a line: the first at (100,100), the second at (x1,100). */
    private static MotionEvent twoFingers(int action, float x1) {
        // The pointer properties' ids default to 0. Only the second finger's id is changed to 1,
        // so the two pointers stay distinct.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = 100;
        coords[0].y = 100;
        coords[1].x = x1;
        coords[1].y = 100;
        // Two pointers, with zero meta and button state, precision 1 on both axes, and zero
        // device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void objectShowsTheGadgetBarAndHidesTheTextTools() {
        Imageeditor editor = Editors.open();
        // Opening the text tools first gives the object button a state to switch back from.
        editor.findViewById(R.id.text).performClick();
        editor.findViewById(R.id.object).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.horizontalScrollView1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.shutter_text).getVisibility());
    }

    @Test
    public void upArrowAndBackCloseTheEditor() {
        Imageeditor editor = Editors.open();
        // android.R.id.home is the id the up arrow sends as a menu item.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());

        Imageeditor other = Editors.open();
        // A single back press is enough here, unlike MainScreen, which needs two.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
