// Stand-in for AMap's 3D map SDK (com.amap.api.maps), not served here (the served 3dmap <= 8.0.0 lacks MapsInitializer.updatePrivacyShow/Agree):
// the start camera of a map made in code.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Holds only the camera; the real AMapOptions also sets map type, controls and gestures.
 */
public class AMapOptions {

    private CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
