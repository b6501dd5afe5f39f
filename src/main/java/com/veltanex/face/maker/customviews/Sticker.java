/*
 * Holds one sticker's bitmap, the matrix that places it on screen, a white outline paint and a
 * selected flag. The owning view maps the five reference points through the matrix into
 * mappedPoints on every draw, and it edits the returned matrix in place.
 */
package com.veltanex.face.maker.customviews;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Sticker {
    private Paint paint;
    private Matrix matrix;
    private Bitmap bitmap;
    /**
     * Filled by the view as x,y pairs for the same five points as originalPoints, in screen
     * coordinates.
     */
    private float[] mappedPoints = new float[10];
    private float[] originalPoints;
    /**
     * Running product of the applied scale steps, kept apart from the matrix so the view can clamp
     * the total.
     */
    private float scale = 1.0f;
    private boolean selected;

    public Sticker(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);

        matrix = new Matrix();
        // Integer division centers the bitmap; a 100-wide bitmap in 301 gets offset 201 / 2 = 100.
        matrix.postTranslate((width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();


        originalPoints = new float[]{0, 0,//左上角
                w, 0,// 右上角
                w, h,//右下角
                0, h,//左下角
                w / 2, h / 2};//中心点
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float[] getMappedPoints() {
        return mappedPoints;
    }

    public float getScale() {
        return scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public float[] getOriginalPoints() {

        return originalPoints;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
