/*
 * Static helpers for the screen size and for the distance and midpoint of two points.
 */
package com.veltanex.face.maker.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.veltanex.face.maker.customviews.Coordinate;

public class Geometry {

    private static Point cachedSize = null;


    /**
     * The first call needs an Activity, since the context is cast to one. Its size is then cached,
     * and every later call returns that same Point object without asking the display again.
     */
    public static Point getScreenSize(Context context) {

        if (cachedSize != null) {

            return cachedSize;

        } else {

            Activity act = (Activity) context;
            WindowManager w = act.getWindowManager();

            cachedSize = new Point();

            Display d = w.getDefaultDisplay();

            d.getSize(cachedSize);

            return cachedSize;

        }

    }

    /**
     * Queries the display on each call instead of using the cached size.
     */
    public static int getScreenWidth(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }

    public static double getDistance(double x1, double y1, double x2, double y2){

        double xs = x1 - x2;

        xs *= xs;

        double ys = y1 - y2;

        ys *= ys;

        // Straight-line distance; (0, 0) to (3, 4) gives 5.
        return Math.sqrt(xs + ys);

    }

    public static Coordinate getMidpoint(double x1, double y1, double x2, double y2){

        Coordinate c = new Coordinate();

        // Averages each axis; (2, 4) and (6, 8) give (4, 6).
        c.set((x1+x2)/2, (y1+y2)/2);

        return c;

    }
}
