// Stand-in for AMap's map SDK (native renderer, not runnable here): how the own location is shown.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval;
    private int myLocationType, strokeColor, radiusFillColor;
    private boolean showMyLocation;

    public MyLocationStyle interval(long ms) { interval = ms; return this; }
    public MyLocationStyle myLocationType(int type) { myLocationType = type; return this; }
    public MyLocationStyle strokeColor(int c) { strokeColor = c; return this; }
    public MyLocationStyle radiusFillColor(int c) { radiusFillColor = c; return this; }
    public MyLocationStyle showMyLocation(boolean show) { showMyLocation = show; return this; }

    public long getInterval() { return interval; }
    public int getMyLocationType() { return myLocationType; }
    public int getStrokeColor() { return strokeColor; }
    public int getRadiusFillColor() { return radiusFillColor; }
    public boolean isMyLocationShowing() { return showMyLocation; }
}
