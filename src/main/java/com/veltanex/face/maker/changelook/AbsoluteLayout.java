/*
 * Container that places each child at the fixed x and y in its LayoutParams, counted from the
 * container's padded corner. onMeasure measures every child and sizes the container to the
 * bounding box of their right and bottom edges. onLayout then puts each child at its spot at its
 * measured size, and GONE children take no space in either pass. The LayoutParams hooks ensure
 * every child carries this class's params, so the casts in both passes hold.
 */
package com.veltanex.face.maker.changelook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class AbsoluteLayout extends ViewGroup {

    @SuppressWarnings("UnusedDeclaration")
    public AbsoluteLayout(Context context) {

        super(context);

    }

    public AbsoluteLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public AbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int count = getChildCount();

        int maxHeight = 0;

        int maxWidth = 0;

        // Children are measured against the container's own specs, so their sizes do not depend on
        // their x and y.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {

                LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();

                // Example: a child at x 10 with measured width 50 reaches 60. With padding 4 on
                // each side, the wanted width becomes 68 before the minimum and resolveSize are
                // applied.
                int childRight = lp.x + child.getMeasuredWidth();

                int childBottom = lp.y + child.getMeasuredHeight();

                maxHeight = Math.max(maxHeight, childBottom);

                maxWidth = Math.max(maxWidth, childRight);

            }

        }

        maxWidth += getPaddingLeft() + getPaddingRight();

        maxHeight += getPaddingTop() + getPaddingBottom();

        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        // resolveSize keeps the wanted size unless the parent's spec is exact, or is an at-most
        // bound smaller than it.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec)
        );

    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {

        // Children added without params default to wrap_content at 0, 0.
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();

        int parentLeft = getPaddingLeft();

        int parentTop = getPaddingTop();

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {

                final LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();

                // Positions are counted from the padded corner, not from the layout's edge.
                int childLeft = parentLeft + lp.x;

                int childTop = parentTop + lp.y;

                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight()
                );

            }

        }

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {

        // Params inflated from XML read only width and height, so x and y start at 0.
        return new LayoutParams(getContext(), attrs);

    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {

        // When this is false, ViewGroup replaces the params through
        // generateLayoutParams(ViewGroup.LayoutParams). The copy constructor used there does not
        // carry x and y, so both become 0.
        return p instanceof LayoutParams;

    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {

        return new LayoutParams(p);

    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Offset in pixels of the child's left edge, and below of its top edge, from the padded
         * corner.
         */
        public int x;

        public int y;

        public LayoutParams(int width, int height, int x, int y) {

            super(width, height);

            this.x = x;

            this.y = y;

        }

        public LayoutParams(Context c, AttributeSet attrs) {

            super(c, attrs);

        }

        public LayoutParams(ViewGroup.LayoutParams source) {

            super(source);

        }
    }
}
