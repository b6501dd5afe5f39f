/*
 * View that draws a copy of the dragged item in a window of its own, which the window manager
 * moves as the finger moves. It is sized to its bitmap, can be drawn shrunk about its center, and
 * is taken out of the window by dismiss, after which the bitmap is freed.
 */
package com.veltanex.face.maker.changelook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

public class DragShadowView extends View {

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private Bitmap shadowBitmap;

    private int offsetX;

    private int offsetY;

    private Paint paint;

    private float scale;

    public DragShadowView(Context context) {

        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Sized exactly to the bitmap, whatever the measure specs ask.
        setMeasuredDimension(shadowBitmap.getWidth(), shadowBitmap.getHeight());

    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint bgp = new Paint();

        bgp.setStyle(Paint.Style.FILL);

        bgp.setColor(0x88dd0011);

        canvas.drawRect(0, 0, getWidth(), getHeight(), bgp);

        // When shrinking, the bitmap is shifted by half the lost width on both axes; a width of
        // 200 at scale 0.9 gives an offset of 10. The width sets the vertical shift as well.
        if (scale < 0.999f) {

            float width = shadowBitmap.getWidth();

            float offset = (width - scale * width) / 2;

            canvas.translate(offset, offset);

            canvas.scale(scale, scale);

        }

        canvas.drawBitmap(shadowBitmap, 0, 0, paint);

    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // The bitmap is recycled once the view leaves its window, so the view cannot be drawn
        // again after dismiss.
        shadowBitmap.recycle();

    }

    public void setPaint(Paint paint) {

        this.paint = paint;

        invalidate();

    }

    void moveTo(int x, int y) {

        // Subtracting the offsets keeps the grabbed point of the shadow under the finger.
        layoutParams.x = x - offsetX;

        layoutParams.y = y - offsetY;

        windowManager.updateViewLayout(this, layoutParams);

    }

    void dismiss() {

        windowManager.removeView(this);

    }
}
