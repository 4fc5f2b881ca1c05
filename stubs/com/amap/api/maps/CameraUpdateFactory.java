// Stand-in for AMap's map SDK (native renderer, not runnable here): makes camera changes.
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(zoom); }
}
