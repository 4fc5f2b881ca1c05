// Stand-in for AMap's map SDK (native renderer, not runnable here): a circle's settings (radius in metres).
package com.amap.api.maps.model;

public class CircleOptions {
    private LatLng center;
    private double radius;
    private int strokeColor, fillColor;
    private float strokeWidth;

    public CircleOptions center(LatLng c) { center = c; return this; }
    public CircleOptions radius(double r) { radius = r; return this; }
    public CircleOptions strokeColor(int c) { strokeColor = c; return this; }
    public CircleOptions fillColor(int c) { fillColor = c; return this; }
    public CircleOptions strokeWidth(float w) { strokeWidth = w; return this; }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }
    public float getStrokeWidth() { return strokeWidth; }
}
