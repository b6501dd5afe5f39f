package com.veltanex.face.maker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.veltanex.face.maker.customviews.Sticker;
import com.veltanex.face.maker.customviews.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Opens Imageeditor as MainScreen does, and picks gadgets through Gadgets as the editor's buttons do.
 */
final class Editors {

    private Editors() {
    }

    static Imageeditor open() {
        // The editor reads its photo from the static MainScreen.bitmap, so this must be set before
        // the editor is built. The solid yellow lets tests tell the photo from stickers by colour.
        MainScreen.bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        MainScreen.bitmap.eraseColor(Color.YELLOW);
        return Robolectric.buildActivity(Imageeditor.class).setup().get();
    }

    /** Clicks a gadget button, picks the item at position in Gadgets and hands its result back. */
    static void pickGadget(Imageeditor editor, int buttonId, int position) {
        editor.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // The gadget button starts Gadgets for a result, and that intent carries the category as
        // "index".
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Gadgets gadgets = Robolectric.buildActivity(Gadgets.class, started.intent).setup().get();
        ListView list = (ListView) gadgets.findViewById(R.id.gadget_list);
        // With a null view the list still fires its item listener. The id passed equals the
        // position.
        list.performItemClick(null, position, position);
        // This hands the Gadgets result to the editor as if Gadgets had finished on its own.
        shadow.receiveResult(started.intent, shadowOf(gadgets).getResultCode(), shadowOf(gadgets).getResultIntent());
    }

    static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Draws the view once, as a frame would, which refreshes the stickers' mapped points. */
    static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @SuppressWarnings("unchecked")
    static List<Sticker> stickers(StickerView view) throws Exception {
        // Reflection reaches the private "stickers" field, so renaming that field breaks these
        // tests. Callers keep the list that is returned and see later picks and deletes in it.
        Field field = StickerView.class.getDeclaredField("stickers");
        field.setAccessible(true);
        return (List<Sticker>) field.get(view);
    }
}
