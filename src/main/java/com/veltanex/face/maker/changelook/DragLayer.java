/*
 * Absolute-position container that serves a DragController as both its drop callback and a drop
 * target. It forwards its key, touch and unhandled-move events to the controller. When a drop
 * lands on it, the dragged child moves to the drop point minus the grab offset. dragController
 * must be set before any event reaches the layer, because every forwarding method calls it
 * directly.
 */
package com.veltanex.face.maker.changelook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class DragLayer extends AbsoluteLayout
        implements DropCallback, DropTarget {

    public DragLayer(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    DragController dragController;

    public void setDragController(DragController controller) {

        dragController = controller;

    }

    /**
     * Drop results need no action here.
     */
    @Override
    public void onDropResult(View dropTarget, boolean success) {

    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Key events are swallowed during a drag; otherwise normal dispatch runs.
        return (dragController.handleKeyEvent(event) || super.dispatchKeyEvent(event));

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The controller claims the gesture only while dragging, so children receive ordinary
        // touches the rest of the time.
        return dragController.interceptTouch(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return dragController.handleTouch(ev);

    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {

        return dragController.passUnhandledMove(focused, direction);

    }

    @Override
    public boolean acceptDrop(DropCallback source, int x, int y, int xOffset, int yOffset,
                              DragShadowView dragShadow, Object dragInfo
    ) {

        // Accepts every drop.
        return true;

    }

    @Override
    public void onDragEnter(DropCallback source, int x, int y, int xOffset, int yOffset,
                            DragShadowView dragShadow, Object dragInfo
    ) {
    }

    @Override
    public void onDragOver(DropCallback source, int x, int y, int xOffset, int yOffset,
                           DragShadowView dragShadow, Object dragInfo
    ) {

    }

    @Override
    public void onDragExit(DropCallback source, int x, int y, int xOffset, int yOffset,
                           DragShadowView dragShadow, Object dragInfo
    ) {

    }

    @Override
    public void onDrop(DropCallback source, int x, int y, int xOffset, int yOffset,
                       DragShadowView dragShadow, Object dragInfo
    ) {

        // dragInfo must be a View that is a direct child of this layer, because updateViewLayout
        // rejects any other view. The child keeps its current pixel size, so a wrap_content size
        // becomes fixed. Example: a drop at (200, 300) with grab offset (40, 25) places the child
        // at (160, 275).
        View droppedView = (View) dragInfo;

        int width = droppedView.getWidth();

        int height = droppedView.getHeight();

        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                width, height, x - xOffset, y - yOffset);

        updateViewLayout(droppedView, lp);

    }

}
