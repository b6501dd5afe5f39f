/*
 * Runs a drag of a view across registered drop targets, driven by the touch events that a
 * DragLayer forwards to it. interceptTouch sees every event and claims the gesture only while a
 * drag is active. handleTouch then moves the shadow and sends enter, over and exit calls to
 * whichever target lies under the finger. On release, dropAt asks that target to accept and take
 * the drop and reports the outcome to the callback. endDrag clears the drag, restores the source
 * view, tells the end listener and removes the shadow.
 */
package com.veltanex.face.maker.changelook;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class DragController {

    private Context context;

    private DropCallback callback;

    private Vibrator vibrator;

    private View sourceView;

    private View unhandledMoveTarget;

    private float downX, downY;

    private float offsetX, offsetY;

    /**
     * The target the finger was over at the previous move, used to choose between onDragOver and
     * an exit-then-enter pair.
     */
    private DropTarget currentTarget;

    private boolean dragging;

    private Rect hitRect = new Rect();

    /**
     * Scratch array that findTargetAt fills with a screen location and then with the
     * target-relative point. Callers read it right after the call.
     */
    private final int[] location = new int[2];

    /**
     * Screen size used for clamping, refreshed on each ACTION_DOWN in interceptTouch; handleTouch
     * relies on that refresh.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Order matters: entries added later win where targets overlap.
     */
    private ArrayList<DropTarget> dropTargets
            = new ArrayList<DropTarget>();

    private Object dragData;

    private DragShadowView dragShadow;

    private DragEndListener dragEndListener;

    interface DragEndListener {

        void onDragEnd();

    }

    public static int MODE_NONE = 0;

    public static int MODE_DRAG = 1;

    public DragController(Context context) {

        this.context = context;

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    public boolean handleKeyEvent(KeyEvent event) {

        // While dragging, key events count as handled, so the layer does not pass them to its
        // children.
        return dragging;

    }

    public void cancelDrag() {

        endDrag();

    }

    private void endDrag() {

        // Does nothing unless a drag is active, so calling it again after a drag has ended has no
        // effect.
        if (dragging) {

            dragging = false;

            if (sourceView != null) sourceView.setVisibility(View.VISIBLE);

            if (dragEndListener != null) dragEndListener.onDragEnd();

            if (dragShadow != null) {

                dragShadow.dismiss();

                dragShadow = null;

            }

        }

    }

    public boolean interceptTouch(MotionEvent event) {

        int action = event.getAction();

        // Metrics are refreshed at the start of each gesture so clamping follows the current
        // screen size, for example after rotation.
        if (action == MotionEvent.ACTION_DOWN) {

            updateDisplayMetrics();
        }

        // Raw screen coordinates are clamped to 0..width-1 and 0..height-1. On a screen 1080
        // pixels wide, a raw x of 1200 becomes 1079 and -5 becomes 0.
        int x = clamp((int) event.getRawX(), 0, displayMetrics.widthPixels);

        int y = clamp((int) event.getRawY(), 0, displayMetrics.heightPixels);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentTarget = null;
                break;

            // Here both release and cancel attempt a drop when dragging, while handleTouch ends a
            // cancelled drag without dropping.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) dropAt(x, y);
                endDrag();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        // Returning dragging makes the layer take over the rest of the gesture only during a drag;
        // otherwise its children get the touches.
        return dragging;

    }

    public boolean passUnhandledMove(View v, int direction) {

        return unhandledMoveTarget != null && unhandledMoveTarget.dispatchUnhandledMove(v, direction);

    }

    public boolean handleTouch(MotionEvent ev) {

        if (!dragging) return false;

        int action = ev.getAction();

        int x = clamp((int) ev.getRawX(), 0, displayMetrics.widthPixels);

        int y = clamp((int) ev.getRawY(), 0, displayMetrics.heightPixels);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;

            case MotionEvent.ACTION_MOVE:

                // The shadow follows the unclamped raw position, while targets are found with the
                // clamped one.
                dragShadow.moveTo((int) ev.getRawX(), (int) ev.getRawY());

                int[] loc = location;

                DropTarget target = findTargetAt(x, y, loc);

                if (target != null) {

                    // The same target as on the last move gets onDragOver. A new target causes
                    // onDragExit on the old one, then onDragEnter. Leaving every target sends only
                    // the exit.
                    if (currentTarget == target) {

                        target.onDragOver(callback, loc[0], loc[1], (int) offsetX, (int) offsetY,
                                dragShadow, dragData
                        );

                    } else {

                        if (currentTarget != null) {

                            currentTarget.onDragExit(callback, loc[0], loc[1], (int) offsetX, (int) offsetY,
                                    dragShadow, dragData
                            );

                        }

                        target.onDragEnter(callback, loc[0], loc[1], (int) offsetX, (int) offsetY,
                                dragShadow, dragData
                        );

                    }

                } else if (currentTarget != null) {

                    currentTarget.onDragExit(callback, loc[0], loc[1], (int) offsetX, (int) offsetY,
                            dragShadow, dragData
                    );

                }

                currentTarget = target;

                break;

            case MotionEvent.ACTION_UP:
                if (dragging) dropAt(x, y);
                endDrag();
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;

        }

        return true;

    }

    /**
     * The target gets onDragExit before acceptDrop, and a refusal still ends the drop. The result
     * is true whenever some target was under the point, accepted or not.
     */
    private boolean dropAt(float x, float y) {

        int[] loc = location;

        boolean dropped = false;

        DropTarget target = findTargetAt((int) x, (int) y, loc);

        if (target != null) {

            target.onDragExit(callback, loc[0], loc[1], (int) offsetX, (int) offsetY,
                    dragShadow, dragData
            );

            if (target.acceptDrop(callback, loc[0], loc[1], (int) offsetX, (int) offsetY,
                    dragShadow, dragData
            )) {

                target.onDrop(callback, loc[0], loc[1], (int) offsetX, (int) offsetY,
                        dragShadow, dragData
                );

                callback.onDropResult((View) target, true);

                dropped = true;

            } else {

                callback.onDropResult((View) target, false);

                dropped = true;
            }

        }

        return dropped;

    }

    // Returns the topmost target under the point and stores the point relative to it in loc.
    private DropTarget findTargetAt(int x, int y, int[] loc) {

        DropTarget found = null;

        Rect hr = hitRect;

        ArrayList<DropTarget> targets = dropTargets;

        // Walks from the last registered target back to the first, so a target added after the
        // DragLayer is tested before it.
        for (int i = targets.size() - 1; i >= 0; i--) {

            DropTarget target = targets.get(i);

            target.getHitRect(hr);

            target.getLocationOnScreen(loc);

            // getHitRect is in parent coordinates, and shifting it by screen position minus left
            // and top moves it to screen coordinates. Example: left 20, top 30 and screen position
            // (20, 130) shift the rect by (0, 100). A point (50, 150) inside it then leaves loc at
            // (30, 20).
            hr.offset(loc[0] - target.getLeft(), loc[1] - target.getTop());

            if (hr.contains(x, y)) {

                loc[0] = x - loc[0];

                loc[1] = y - loc[1];

                found = target;

                break;
            }
        }

        return found;
    }



    private void updateDisplayMetrics() {

        ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

    }

    /**
     * Returns a for values below a and b-1 for values at or above b, so b itself is excluded.
     */
    private static int clamp(int x, int a, int b) {

        return x < a ? a : x < b ? x : b - 1;

    }

    public void addDropTarget(DropTarget target) {

        dropTargets.add(target);

    }

    /**
     * The other half of DragLayer.setDragController: the layer hears the drop results and takes
     * the drops.
     */
    public void setDragLayer(DragLayer layer) {

        callback = layer;

        addDropTarget(layer);

    }
}
