// Stand-in for AMap's map SDK (native renderer, not runnable here): the map, keeping circles, markers, camera zoom, location style and settings.
package com.amap.api.maps;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private float zoom;

    /**
     * Only the zoom of an update is kept here. The SDK applies every camera change to the rendered
     * map, while this stub drops any update that carries no zoom.
     */
    public void moveCamera(CameraUpdate update) { if (update.zoom != null) zoom = update.zoom; }
    public float getZoom() { return zoom; }

    public void addCircle(CircleOptions options) { circles.add(options); }
    public List<CircleOptions> getCircles() { return circles; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers);
        markers.add(m);
        return m;
    }
    public List<Marker> getMarkers() { return markers; }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public UiSettings getUiSettings() { return uiSettings; }
}
