// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), not served here: how my location is shown.
package com.amap.api.maps.model;

public class MyLocationStyle {

    /** Locate once and show the dot, without moving the camera. */
    public static final int LOCATION_TYPE_SHOW = 0;

    /**
     * Starts at LOCATION_TYPE_SHOW, unlike AMap, whose default type keeps locating and rotates and
     * follows the location.
     */
    private int myLocationType = LOCATION_TYPE_SHOW;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
