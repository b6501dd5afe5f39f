package com.veltanex.face.maker.customviews;

/**
 * A point in view coordinates, as Geometry.getMidpoint gives it.
 */
public class Coordinate {
    private double x;
    private double y;

    /**
     * x and y are always set together. A new instance reads (0,0) until set is called.
     */
    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
