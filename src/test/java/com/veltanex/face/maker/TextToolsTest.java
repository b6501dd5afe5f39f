/*
 * Drives the editor's text tools through their dialogs: adding and editing text, text colour,
 * size, shadow colour, font choice, and dragging the text within its square. Most checks first
 * confirm that the pressed tool button switches to its hover drawable. Dialogs are reached through
 * Robolectric's latest-dialog shadows, and the main looper is idled where the effect of a dialog
 * button is checked only after queued work has run.
 */
package com.veltanex.face.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {

    private Imageeditor editor;
    private TextView textView;

    @Before
    public void open() {
        editor = Editors.open();
        textView = (TextView) editor.findViewById(R.id.text_view);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /** The resource that a tool button's background art was made from. */
    private int art(int id) {
        // The drawable's shadow reports the resource it was inflated from. This lets the test tell
        // hover art from normal art without comparing pixels.
        return shadowOf(editor.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void textAddsTheTypedTextAndEditCancelKeepsIt() {
        // The text button switches the bars and opens the add dialog in one click.
        click(R.id.text);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.shutter_text).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.horizontalScrollView1).getVisibility());
        // The edit button shows hover art right after text is pressed.
        assertEquals(R.drawable.edit_hover, art(R.id.edit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.add_txt)).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", textView.getText().toString());
        // Once text is set, its containing layout becomes visible.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_layout).getVisibility());

        click(R.id.edit);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) dialog.findViewById(R.id.add_txt);
        // The edit dialog opens with the current text already in its field.
        assertEquals("Hello", field.getText().toString());
        field.setText("Bye");
        // Cancel drops the typed "Bye" and leaves the shown text unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", textView.getText().toString());
    }

    @Test
    public void colourOkColoursTheText() {
        click(R.id.color);
        assertEquals(R.drawable.color_hover, art(R.id.color));
        // Pressing colour puts the edit button back to its normal art, so only the current tool is
        // highlighted.
        assertEquals(R.drawable.edit_normal, art(R.id.edit));
        // The text starts out white.
        assertEquals(Color.WHITE, textView.getCurrentTextColor());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK without touching the picker turns the text red, so red is the colour the dialog
        // starts from.
        assertEquals(Color.RED, textView.getCurrentTextColor());
    }

    @Test
    public void sizeBarSetsSizesFrom20To55() {
        click(R.id.size);
        assertEquals(R.drawable.font_size_hover, art(R.id.size));
        SeekBar bar = (SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The bar starts at progress 10. Each setProgress below changes the text size immediately,
        // with no confirm step.
        assertEquals(10, bar.getProgress());
        bar.setProgress(15);
        // Progress 15 gives size 35, which is 20 plus the progress.
        assertEquals(35f, textView.getTextSize(), 0.01f);
        // setProgress clamps to the bar's maximum, so 99 gives the top size of 55.
        bar.setProgress(99);
        assertEquals(55f, textView.getTextSize(), 0.01f);
    }

    @Test
    public void shadowOkSetsThePickedColourAndCancelLeavesIt() {
        click(R.id.shadow);
        assertEquals(R.drawable.shadow_hover, art(R.id.shadow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        dialog.findViewById(R.id.ok_dialog_button).performClick();
        // The expected value is the colour the picker itself reports after setColor, since that is
        // what OK passes on. OK also closes the dialog.
        assertEquals(picker.getColor(), textView.getShadowColor());
        assertFalse(dialog.isShowing());

        click(R.id.shadow);
        dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.GREEN);
        dialog.findViewById(R.id.cancel_dialog_button).performClick();
        // Cancel leaves the shadow colour from the first dialog, not the green just chosen.
        assertEquals(picker.getColor(), textView.getShadowColor());
    }

    @Test
    public void fontListShowsEightThumbnailsAndAPickSetsThatFont() throws Exception {
        click(R.id.font);
        assertEquals(R.drawable.font_hover, art(R.id.font));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_style);
        // The font list has eight entries.
        assertEquals(8, list.getAdapter().getCount());
        // The thumbnails fill in after the list appears. The loop sleeps in real time and advances
        // the looper 250 ms per turn until the first row has a drawable, giving up after 10
        // seconds.
        long deadline = System.currentTimeMillis() + 10000;
        ImageView first = null;
        while ((first == null || first.getDrawable() == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            first = (ImageView) list.getChildAt(0);
        }
        assertNotNull(first.getDrawable());

        // Position 2 is the third entry, which maps to the asset font_abc_3.otf.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Typeface picked = Typeface.createFromAsset(editor.getAssets(), "font_abc_3.otf");
        // The comparison uses a Typeface freshly made from the same asset, next to a negative
        // check against the first font.
        assertEquals(picked, textView.getTypeface());
        assertNotEquals(Typeface.createFromAsset(editor.getAssets(), "font_abc_1.ttf"), textView.getTypeface());
        // Picking a font closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textDragsWithinItsSquare() {
        textView.setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        // The width of text_layout sets the square the text must stay inside.
        int square = ((RelativeLayout) editor.findViewById(R.id.text_layout)).getWidth();
        assertTrue(textView.getWidth() > 0);

        // From the left edge, a finger at the right edge would take the text past it.
        textView.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_DOWN, 0, 0));
        // The margins follow the finger's offset from where it went down, (30,20).
        textView.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_MOVE, 30, 20));
        assertEquals(30, margins().leftMargin);
        assertEquals(20, margins().topMargin);
        // Negative offsets clamp to 0 on both axes.
        textView.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_MOVE, -500, -500));
        assertEquals(0, margins().leftMargin);
        assertEquals(0, margins().topMargin);
        // Large offsets clamp to the square's size minus the text's own width and height, so the
        // text stays fully inside.
        textView.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_MOVE, 5000, 5000));
        assertEquals(square - textView.getWidth(), margins().leftMargin);
        assertEquals(square - textView.getHeight(), margins().topMargin);
    }

    private RelativeLayout.LayoutParams margins() {
        return (RelativeLayout.LayoutParams) textView.getLayoutParams();
    }
}
