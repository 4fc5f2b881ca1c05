// Stand-in for AMap's map SDK (native renderer, not runnable here): a marker's settings.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String t) { title = t; return this; }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
}
