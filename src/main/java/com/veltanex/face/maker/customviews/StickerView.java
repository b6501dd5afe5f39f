/*
 * Draws a stack of bitmap stickers and lets one of them at a time be moved, rotated, scaled or
 * deleted by touch. onDraw maps each sticker's reference points through its matrix, and every hit
 * test and drag step reads those mapped points. dispatchTouchEvent handles each gesture: a press
 * picks a handle or the topmost sticker under the finger, moves change the matrix, and release
 * ends the drag or finishes a deletion. The focused sticker is kept at the end of the list, so it
 * draws on top.
 */
package com.veltanex.face.maker.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltanex.face.maker.R;
import com.veltanex.face.maker.util.Geometry;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    /**
     * Pointer position of the last applied step; move deltas and the rotation angle are measured
     * from it.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Finger-to-center distance minus corner-to-center distance at grab time, so the first move
     * does not make the scale jump.
     */
    private float scaleOffset;

    private Bitmap rotateIcon;
    private float rotateIconWidth;
    private float rotateIconHeight;

    private Bitmap deleteIcon;
    private float deleteIconWidth;
    private float deleteIconHeight;
    private boolean isDeletePressed = false;

    /**
     * Drag that starts on the handle at the bottom-right corner and both rotates and scales;
     * isMoving marks a drag of the sticker body.
     */
    private boolean isScaling;
    private boolean isMoving;
    /**
     * Rectangle the sticker center must stay inside; it is built on the first touch from the
     * measured size and kept afterwards.
     */
    private RectF bounds;

    /**
     * Draw order: later entries paint on top.
     */
    private List<Sticker> stickers = new ArrayList<>();
    /**
     * For a non-empty list this is always the last index, because every place that sets it uses
     * size minus one.
     */
    private int focusIndex = -1;



    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIcons();
    }

    /**
     * Icon sizes are cached for both the drawing offsets and the hit boxes, which are centered on
     * sticker corners.
     */
    private void loadIcons() {
        rotateIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_refreshing);
        rotateIconWidth = rotateIcon.getWidth();
        rotateIconHeight = rotateIcon.getHeight();

        deleteIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_cancel_button);
        deleteIconWidth = deleteIcon.getWidth();
        deleteIconHeight = deleteIcon.getHeight();
    }

    /**
     * The new sticker is centered using the screen width for both dimensions, then selected; it
     * already sits last, so setFocusSticker does not reorder it.
     */
    public void addSticker(Bitmap bitmap, Bitmap bitmap1) {
        Point size = Geometry.getScreenSize(getContext());
        Sticker sticker = new Sticker(bitmap, size.x, size.x);
        stickers.add(sticker);

        focusIndex = stickers.size() - 1;
        setFocusSticker(focusIndex);

        postInvalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickers.size() > 0) {

            for (int i = 0; i < stickers.size(); i++) {
                // Mapping on every frame keeps mappedPoints current; hit tests and drag math read
                // the positions from the last draw.
                stickers.get(i).getMatrix().mapPoints(stickers.get(i).getMappedPoints(), stickers.get(i).getOriginalPoints());
                canvas.drawBitmap(stickers.get(i).getBitmap(), stickers.get(i).getMatrix(), null);
                // The outline runs top-left, top-right, bottom-right, bottom-left; the rotate
                // handle is centered on bottom-right and the delete handle on top-left.
                if (stickers.get(i).isSelected()) {
                    canvas.drawLine(stickers.get(i).getMappedPoints()[0], stickers.get(i).getMappedPoints()[1],
                            stickers.get(i).getMappedPoints()[2], stickers.get(i).getMappedPoints()[3], stickers.get(i).getPaint());

                    canvas.drawLine(stickers.get(i).getMappedPoints()[2], stickers.get(i).getMappedPoints()[3],
                            stickers.get(i).getMappedPoints()[4], stickers.get(i).getMappedPoints()[5], stickers.get(i).getPaint());

                    canvas.drawLine(stickers.get(i).getMappedPoints()[4], stickers.get(i).getMappedPoints()[5],
                            stickers.get(i).getMappedPoints()[6], stickers.get(i).getMappedPoints()[7], stickers.get(i).getPaint());

                    canvas.drawLine(stickers.get(i).getMappedPoints()[6], stickers.get(i).getMappedPoints()[7],
                            stickers.get(i).getMappedPoints()[0], stickers.get(i).getMappedPoints()[1], stickers.get(i).getPaint());

                    canvas.drawBitmap(rotateIcon, stickers.get(i).getMappedPoints()[4] - rotateIconWidth/2,
                            stickers.get(i).getMappedPoints()[5] - rotateIconHeight/2, null);

                    canvas.drawBitmap(deleteIcon, stickers.get(i).getMappedPoints()[0] - deleteIconWidth/2,
                            stickers.get(i).getMappedPoints()[1] - deleteIconHeight/2, null);
                }

            }
        }
    }

    /**
     * The hit box is the icon's size centered on the focused sticker's bottom-right corner; for a
     * 48x48 icon with the corner at (300,400) it spans x 276 to 324 and y 376 to 424.
     */
    private boolean isOnRotateIcon(float x, float y) {
        float iconCenterX = stickers.get(focusIndex).getMappedPoints()[4];
        float iconCenterY = stickers.get(focusIndex).getMappedPoints()[5];
        RectF rectF = new RectF(iconCenterX - rotateIconWidth / 2, iconCenterY - rotateIconHeight / 2,
                iconCenterX + rotateIconWidth / 2, iconCenterY + rotateIconHeight / 2);
        return rectF.contains(x, y);
    }

    /**
     * Same test against the top-left corner, where the delete icon is drawn.
     */
    private boolean isOnDeleteIcon(float x, float y) {
        float iconCenterX = stickers.get(focusIndex).getMappedPoints()[0];
        float iconCenterY = stickers.get(focusIndex).getMappedPoints()[1];
        RectF rectF = new RectF(iconCenterX - deleteIconWidth / 2, iconCenterY - deleteIconHeight / 2,
                iconCenterX + deleteIconWidth / 2, iconCenterY + deleteIconHeight / 2);
        return rectF.contains(x, y);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bounds == null) {
            bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        if (stickers.size() > 0 && focusIndex >= 0) {
            float x = ev.getX();
            float y = ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The handles are drawn, and act, only while the focused sticker is selected.
                    boolean selected = stickers.get(focusIndex).isSelected();
                    if (selected && isOnRotateIcon(x, y)) {
                        isScaling = true;
                        lastTouchX = x;
                        lastTouchY = y;
                        // For example, with the corner 100 from the center and the touch 110 away,
                        // scaleOffset is 10.
                        float distance = getDistance(stickers.get(focusIndex).getMappedPoints()[0], stickers.get(focusIndex).getMappedPoints()[1]);
                        scaleOffset = getDistance(x, y) - distance;
                        return true;
                    } else if (selected && isOnDeleteIcon(x, y)) {
                        isDeletePressed = true;
                        return true;
                    } else if (findStickerAt(x, y)) {
                        lastTouchX = x;
                        lastTouchY = y;
                        isMoving = true;
                        invalidate();
                        return true;
                    } else {
                        invalidate();
                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    if (isScaling) {
                        // Rotates by the angle the finger swept around the center since the last
                        // event, pivoting on the center from the last draw.
                        stickers.get(focusIndex).getMatrix().postRotate(getRotationAngle(ev), stickers.get(focusIndex).getMappedPoints()[8], stickers.get(focusIndex).getMappedPoints()[9]);
                        float originalDistance = getDistance(stickers.get(focusIndex).getMappedPoints()[0], stickers.get(focusIndex).getMappedPoints()[1]);
                        // Continuing the example: a finger now 160 from the center gives 150, a
                        // ratio of 1.5 against the corner distance of 100.
                        float currentDistance = getDistance(x, y) - scaleOffset;
                        // The square root of a square is the absolute difference, so an unchanged
                        // distance skips scaling.
                        if (Math.sqrt((originalDistance - currentDistance) * (originalDistance - currentDistance)) > 0) {
                            float scaleTmp = currentDistance / originalDistance;
                            float newScale = stickers.get(focusIndex).getScale() * scaleTmp;
                            // A step that would take the total outside 0.1 to 4 is dropped whole,
                            // while the rotation above still applies.
                            if (newScale >= 0.1f && newScale <= 4.0f) {
                                stickers.get(focusIndex).getMatrix().postScale(scaleTmp, scaleTmp, stickers.get(focusIndex).getMappedPoints()[8], stickers.get(focusIndex).getMappedPoints()[9]);
                                stickers.get(focusIndex).setScale(newScale);
                            }
                        }
                        invalidate();

                        lastTouchX = x;
                        lastTouchY = y;
                        return true;
                    } else {
                        if (isMoving) {
                            float stickerMoveX = x - lastTouchX;
                            float stickerMoveY = y - lastTouchY;
                            isScaling = false;
                            // Moves of 2 pixels or less leave lastTouch as it was, so small steps
                            // add up until they pass the threshold.
                            if (Math.sqrt(stickerMoveX * stickerMoveX + stickerMoveY * stickerMoveY) > 2) {
                                // A rejected step also keeps lastTouch, so the pending offset
                                // keeps growing with the finger.
                                if (canTranslate(stickerMoveX, stickerMoveY)) {
                                    stickers.get(focusIndex).getMatrix().postTranslate(stickerMoveX, stickerMoveY);
                                    postInvalidate();

                                    lastTouchX = x;
                                    lastTouchY = y;
                                    return true;
                                }
                            }
                        }
                    }
                    return true;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Deletion needs both the press and the release on the delete icon; a cancel
                    // only resets the drag state.
                    if (ev.getAction() == MotionEvent.ACTION_UP && isOnDeleteIcon(x, y) && isDeletePressed) {
                        removeFocusedSticker();
                    }
                    lastTouchX = 0;
                    lastTouchY = 0;
                    isScaling = false;
                    isMoving = false;
                    isDeletePressed = false;
                    break;
            }
        }

        return true;
    }

    // 删除贴纸
    private void removeFocusedSticker() {
        stickers.remove(focusIndex);
        // Keeps the topmost remaining sticker focused and selected; an empty list gives -1.
        focusIndex = stickers.size() - 1;
        if (focusIndex >= 0) stickers.get(focusIndex).setSelected(true);
        invalidate();
    }

    /**
     * Allows the step only if the moved center stays inside bounds; the sticker's edges may leave
     * the view.
     */
    private boolean canTranslate(float translateX, float translateY) {
        float newX = translateX + stickers.get(focusIndex).getMappedPoints()[8];
        float newY = translateY + stickers.get(focusIndex).getMappedPoints()[9];
        if (bounds.contains(newX, newY)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Distance from the point to the focused sticker's center as of the last draw.
     */
    private float getDistance(float x, float y) {
        return (float) Geometry.getDistance(x, y, stickers.get(focusIndex).getMappedPoints()[8],
                stickers.get(focusIndex).getMappedPoints()[9]);
    }

    //获取水平角度
    private float getRotationAngle(MotionEvent event) {
        float lastAngle = getAngle(lastTouchX, lastTouchY);
        float currentAngle = getAngle(event.getX(), event.getY());
        // Crossing the ±180 seam, e.g. 179 to -179, gives -358, which rotates the same as +2.
        return currentAngle - lastAngle;
    }

    /**
     * Degrees from atan2, in -180 to 180; with screen y pointing down, a growing angle means
     * clockwise motion.
     */
    private float getAngle(float x, float y) {
        double deltaX = x - stickers.get(focusIndex).getMappedPoints()[8];
        double deltaY = y - stickers.get(focusIndex).getMappedPoints()[9];
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    //遍历数组从后向前找
    private boolean findStickerAt(double x, double y) {
        // Stops at the first hit from the top, so overlapping stickers resolve to the one drawn
        // last.
        boolean result = false;
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (isPointInSticker(x, y, stickers.get(i))) {
                setFocusSticker(i);
                result = true;
                break;
            }
        }
        if (!result) {
            setFocusSticker(-1);
        }
        return result;
    }

    // Tests the point against the sticker's center and the midpoints of its top and right edges
    private boolean isPointInSticker(double x, double y, Sticker sticker) {
        float[] mappedPoints = sticker.getMappedPoints();
        boolean result = false;

        Coordinate midTopPoint = Geometry.getMidpoint(mappedPoints[0], mappedPoints[1],
                mappedPoints[2], mappedPoints[3]);
        // bottomLine is the center-to-top-edge distance, half the mapped height; points within
        // that radius are accepted at once.
        double bottomLine = Geometry.getDistance(mappedPoints[8], mappedPoints[9], midTopPoint.getX(), midTopPoint.getY());
        double lengthA = Geometry.getDistance(mappedPoints[8], mappedPoints[9], x, y);
        if (lengthA <= bottomLine) {
            result = true;
        } else {
            double lengthB = Geometry.getDistance(midTopPoint.getX(), midTopPoint.getY(), x, y);
            // Heron's formula gives the area of the triangle made by the center, the top midpoint
            // and the touch; twice the area over the base is the touch's distance from the
            // sticker's vertical center line.
            double p = (bottomLine + lengthA + lengthB) / 2;
            double square = Math.sqrt(p * (p - bottomLine) * (p - lengthA) * (p - lengthB));
            double heightA = square * 2 / bottomLine;
            if (heightA <= bottomLine) {
                // The right-edge midpoint gives the distance from the horizontal center line; both
                // limits are half the height, a square turned with the sticker. E.g. half height
                // 50, touch 40 right and 40 up: lengthA 56.6 misses the circle, both distances are
                // 40, so it hits.
                Coordinate midBottomPoint = Geometry.getMidpoint(mappedPoints[2], mappedPoints[3],
                        mappedPoints[4], mappedPoints[5]);
                lengthB = Geometry.getDistance(midBottomPoint.getX(), midBottomPoint.getY(), x, y);
                p = (bottomLine + lengthA + lengthB) / 2;
                square = Math.sqrt(p * (p - bottomLine) * (p - lengthA) * (p - lengthB));
                double heightB = square * 2 / bottomLine;
                if (heightB <= bottomLine) {
                    if (heightA <= bottomLine && heightB <= bottomLine) {
                        result = true;
                    } else {
                        result = false;
                    }

                } else {
                    result = false;
                }
            } else {
                result = false;
            }

        }
        return result;
    }

    /**
     * Selects index, deselects the rest, moves the selected sticker to the end and focuses it;
     * three stickers with index 0 become order 1,2,0 with focusIndex 2. An index matching nothing,
     * like -1, deselects all and moves the last onto itself. The list must not be empty, since len
     * would be -1.
     */
    private void setFocusSticker(int index) {
        int len = stickers.size() - 1;
        int i = 0;
        for (i = 0; i < stickers.size(); i++) {
            if (i == index) {
                stickers.get(i).setSelected(true);
                len = i;
            } else {
                stickers.get(i).setSelected(false);
            }
        }

        Sticker temp = stickers.remove(len);
        stickers.add(temp);
        focusIndex = stickers.size() - 1;
    }
}
