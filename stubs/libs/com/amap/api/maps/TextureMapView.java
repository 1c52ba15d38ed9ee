// Stand-in for AMap's 3D map SDK (com.amap.api.maps), not served here (the served 3dmap <= 8.0.0 lacks MapsInitializer.updatePrivacyShow/Agree):
// the same plain map view as MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context, options);
    }
}
