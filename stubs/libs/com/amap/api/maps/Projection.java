// Stand-in for AMap's 3D map SDK (com.amap.api.maps), not served here (the served 3dmap <= 8.0.0 lacks MapsInitializer.updatePrivacyShow/Agree):
// between map coordinates and the MapView's pixels (Web Mercator around the camera target).
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        PointF p = map.toScreen(latLng);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreen(point.x, point.y);
    }
}
