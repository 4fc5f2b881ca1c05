// Stand-in for AMap's map SDK (native renderer, not runnable here): the map view, a plain FrameLayout whose AMap keeps what it is given.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AMap getMap() { return map; }

    // Lifecycle calls of the real view; nothing to create, pause or save here.
    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onDestroy() { }
}
