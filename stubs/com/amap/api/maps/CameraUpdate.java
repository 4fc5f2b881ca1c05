// Stand-in for AMap's map SDK (native renderer, not runnable here): a camera change (only zoom is used).
package com.amap.api.maps;

public class CameraUpdate {
    final Float zoom;

    CameraUpdate(Float zoom) { this.zoom = zoom; }
}
