/*
 * Contract the DragController uses to hit-test drop targets: onDragEnter, onDragOver and
 * onDragExit during moves, then acceptDrop and onDrop on release.
 */
package com.veltanex.face.maker.changelook;

import android.graphics.Rect;

public interface DropTarget {

    /**
     * x and y are relative to the target; xOffset and yOffset are the grab offset.
     */
    void onDragEnter(DropCallback callback, int x, int y, int xOffset, int yOffset, DragShadowView dragShadow, Object dragData);

    void onDragOver(DropCallback callback, int x, int y, int xOffset, int yOffset, DragShadowView dragShadow, Object dragData);

    void onDragExit(DropCallback callback, int x, int y, int xOffset, int yOffset, DragShadowView dragShadow, Object dragData);

    void onDrop(DropCallback callback, int x, int y, int xOffset, int yOffset, DragShadowView dragShadow, Object dragData);

    /**
     * These four share View's signatures, so a View subclass such as DragLayer gets them by
     * inheritance.
     */
    int getTop();

    int getLeft();

    void getLocationOnScreen(int[] loc);

    void getHitRect(Rect hr);

    /**
     * Called after onDragExit; onDrop follows only when this returns true.
     */
    boolean acceptDrop(DropCallback callback, int x, int y, int xOffset, int yOffset, DragShadowView dragShadow, Object dragData);

}
