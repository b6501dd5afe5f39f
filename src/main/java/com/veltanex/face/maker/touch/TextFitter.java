/*
 * Lets the user drag a TextView with one finger while keeping it inside a square. The square spans
 * 0 to rightLimit across and topLimit to topLimit plus rightLimit down. attach installs a listener
 * that passes each event to handleTouch. handleTouch records the start position on ACTION_DOWN and
 * moves the view by setting RelativeLayout margins on ACTION_MOVE.
 */
package com.veltanex.face.maker.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextFitter {

    private final TextView view;

    /**
     * Start margins and raw touch point of the current gesture, set on ACTION_DOWN and read on
     * every move.
     */
    private int deltaX, deltaY, downX = 0, downY = 0,  startLeft = 0,  startTop = 0;

    private int topLimit;

    private final int rightLimit;





    public TextFitter(TextView view, int topLimit, int rightLimit) {
        this.view = view;
        this.topLimit = topLimit;
        this.rightLimit = rightLimit;
    }

    public void attach() {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                handleTouch(motionEvent, view);
                // Consuming every event keeps the move events coming to this view.
                return true;
            }
        });
    }


    // Drags the view while keeping it inside the square area of side rightLimit that starts at topLimit.
    public void handleTouch(MotionEvent m, View tView) {


        // Copying from a plain LayoutParams keeps only width and height. Any RelativeLayout rules
        // and earlier margins are dropped, and the view is placed by these margins alone.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tView.getLayoutParams());
        switch (m.getAction()) {


            case MotionEvent.ACTION_DOWN:
                // Setting the margins to the current position first keeps the view in place once
                // its rules are gone.
                lp.topMargin = view.getTop();
                lp.leftMargin = view.getLeft();
                startLeft = lp.leftMargin;
                startTop = lp.topMargin;
                tView.setLayoutParams(lp);


                downX = (int) m.getRawX();
                downY = (int) m.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_MOVE:

                int ux = (int) m.getRawX();
                int uy = (int) m.getRawY();
                // Capping raw x at rightLimit stops the view following the finger past the right
                // edge. Deltas use screen coordinates, so moving the view does not shift the
                // reference point.
                ux = ux > rightLimit ? rightLimit : ux;
                deltaX = ux - downX;
                deltaY = uy - downY;


                // Example with rightLimit 720 and width 200: startLeft 400 plus deltaX 250 gives
                // 650, which is clamped to 520.
                lp.leftMargin = (startLeft + deltaX) ;
                if(lp.leftMargin < 0) {
                    lp.leftMargin = 0;
                }
                if(lp.leftMargin+ view.getWidth() > rightLimit) {
                    lp.leftMargin = rightLimit - view.getWidth();

                }

                lp.topMargin = (startTop + deltaY);
                if ((lp.topMargin + view.getHeight()) > (rightLimit + topLimit)) {
                    lp.topMargin = (rightLimit + topLimit) - view.getHeight();
                }
                // The top bound is applied last, so it wins if the view is taller than the square.
                // Example: topLimit 100, startTop 150 and deltaY -80 give 70, raised to 100.
                if (lp.topMargin < topLimit) lp.topMargin = topLimit;

                tView.setLayoutParams(lp);

                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

    }



}
