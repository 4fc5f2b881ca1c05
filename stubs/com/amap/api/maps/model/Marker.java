// Stand-in for AMap's map SDK (native renderer, not runnable here): a marker placed on the map; remove() takes it off.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> onMap;

    public Marker(MarkerOptions options, List<Marker> onMap) { this.options = options; this.onMap = onMap; }

    public LatLng getPosition() { return options.getPosition(); }
    public String getTitle() { return options.getTitle(); }
    public void remove() { onMap.remove(this); }
}
