/*
 * Tests StickerView's touch handling on one lips sticker placed by a real gadget pick, reading
 * positions from the sticker's mapped points. Each gesture sends DOWN, any MOVEs and an UP to the
 * sticker view and then draws it, so the next read sees updated points. The tests cover dragging
 * with its centre limit, the corner handle's turn and scale with their limits, the delete handle,
 * and how selection moves between stickers.
 */
package com.veltanex.face.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.veltanex.face.maker.customviews.Sticker;
import com.veltanex.face.maker.customviews.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A picked 120 px gadget sits centred at (160,160) on the 320 px wide screen: its corners are
 * (100,100), the delete handle, and (220,220), the turn and scale handle.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private Imageeditor editor;
    private StickerView view;
    private List<Sticker> stickers;

    @Before
    public void pick() throws Exception {
        editor = Editors.open();
        Editors.pickGadget(editor, R.id.Glips, 0);
        view = (StickerView) editor.findViewById(R.id.sticker_view);
        stickers = Editors.stickers(view);
        // This first draw gives the sticker mapped points before any gesture reads them.
        Editors.draw(view);
    }

    private void gesture(float[]... points) {
        view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]));
        for (int i = 1; i < points.length; i++) {
            view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_MOVE, points[i][0], points[i][1]));
        }
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_UP, last[0], last[1]));
        Editors.draw(view);
    }

    private float[] centre() {
        float[] points = stickers.get(stickers.size() - 1).getMappedPoints();
        // Entries 8 and 9 of the last sticker's mapped points hold its centre's x and y.
        return new float[]{points[8], points[9]};
    }

    @Test
    public void dragMovesTheStickerButNotItsCentreOutOfTheView() {
        // The finger moves by (30,20), so the centre goes from (160,160) to (190,180).
        gesture(new float[]{150, 150}, new float[]{180, 170});
        assertEquals(190f, centre()[0], 0.01f);
        assertEquals(180f, centre()[1], 0.01f);

        // A move of -210 in x would put the centre at -20, outside the view, so the move is
        // refused and x stays 190.
        gesture(new float[]{190, 180}, new float[]{-20, 180});
        assertEquals(190f, centre()[0], 0.01f);
    }

    @Test
    public void cornerHandleTurnsAndScalesWithinBounds() {
        Sticker sticker = stickers.get(0);
        // A quarter turn around the centre, at the same distance: the corner follows, the scale stays.
        gesture(new float[]{220, 220}, new float[]{100, 220});
        // Entries 4 and 5 are the corner that started at (220,220). After the turn it sits at
        // (100,220), which is the same 60√2 px from the centre.
        float[] points = sticker.getMappedPoints();
        assertEquals(100f, points[4], 0.5f);
        assertEquals(220f, points[5], 0.5f);
        assertEquals(1f, sticker.getScale(), 0.01f);

        // Out along the diagonal to one and a half times the distance.
        gesture(new float[]{100, 220}, new float[]{70, 250});
        // From the centre (160,160), (70,250) is 90√2 px away against 60√2 px for (100,220), so
        // the scale is 1.5. The 120 px edge between entries 0–1 and 2–3 becomes 180 px.
        assertEquals(1.5f, sticker.getScale(), 0.01f);
        assertEquals(1.5f * 120, distance(points[0], points[1], points[2], points[3]), 0.5f);

        // Steps past 4 or under 0.1 in all are dropped.
        gesture(new float[]{70, 250}, new float[]{-200, 520});
        assertEquals(1.5f, sticker.getScale(), 0.01f);
        // (158,162) is 2√2 px from the centre, a step of 2/90 that would make the scale about
        // 0.03, under 0.1.
        gesture(new float[]{70, 250}, new float[]{158, 162});
        assertEquals(1.5f, sticker.getScale(), 0.01f);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    @Test
    public void deleteHandleRemovesTheStickerOnDownAndUp() {
        // A DOWN on the delete corner alone removes nothing.
        view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertEquals(1, stickers.size());
        // The UP lands 2 px off the handle and still removes the sticker, so the release only has
        // to be near the handle.
        view.dispatchTouchEvent(Editors.touch(MotionEvent.ACTION_UP, 102, 98));
        assertEquals(0, stickers.size());
    }

    @Test
    public void deletingTheTopStickerSelectsTheNextOne() {
        // The second sticker is the same size and centred at the same spot, so it covers the first
        // and owns the same handles. The redraw gives it mapped points.
        Editors.pickGadget(editor, R.id.Ghorror, 0);
        Editors.draw(view);
        // Tapping the delete corner removes the top sticker, which is the last one added. The one
        // left then becomes selected.
        gesture(new float[]{100, 100});
        assertEquals(1, stickers.size());
        assertTrue(stickers.get(0).isSelected());
        // With the remaining sticker selected, its delete handle works and the list empties.
        gesture(new float[]{100, 100});
        assertEquals(0, stickers.size());
    }

    @Test
    public void touchOffEveryStickerDeselectsAndATouchInsideRefocuses() {
        // (160,30) is above the sticker's 100–220 square, so this tap touches no sticker.
        gesture(new float[]{160, 30});
        assertFalse(stickers.get(0).isSelected());
        // The delete handle is hidden with the frame, and does nothing.
        gesture(new float[]{100, 100});
        assertEquals(1, stickers.size());
        gesture(new float[]{160, 30});
        // (210,115) is inside the square but away from both corner handles, so the tap reselects
        // without deleting or scaling.
        gesture(new float[]{210, 115});
        assertTrue(stickers.get(0).isSelected());
    }
}
