// Stand-in for AMap's map SDK (native renderer, not runnable here): the map's control settings.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
}
