// Stand-in for AMap's 3D map SDK (com.amap.api.maps), not served here (the served 3dmap <= 8.0.0 lacks MapsInitializer.updatePrivacyShow/Agree):
// a camera change for AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Carries only a full camera position; the real one can also zoom, scroll or fit bounds.
 */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
