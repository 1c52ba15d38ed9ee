// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), not served here: a marker on an AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private boolean draggable;
    private BitmapDescriptor icon;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.draggable = options.draggable;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Only stored, since this stub's MapView has no drag handling, unlike AMap, where a draggable
     * marker can be moved by the user.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.onMarkerChanged(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
