// Stand-in for AMap's 3D map SDK (com.amap.api.maps), not served here (the served 3dmap <= 8.0.0 lacks
// MapsInitializer.updatePrivacyShow/Agree): the map's state (camera, markers, info window, my location from
// the LocationManager's last fix) and its listeners; MapView draws it and reports taps.
package com.amap.api.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMyLocationChangeListener> locationListeners = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    Marker infoWindowMarker;
    Location myLocation;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        mapView.refresh();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.refresh();
        return marker;
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean isKeepMyLocationOverlay) {
        markers.clear();
        infoWindowMarker = null;
        if (!isKeepMyLocationOverlay) {
            myLocation = null;
        }
        mapView.setInfoWindow(null);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void addOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        locationListeners.add(listener);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Enabling takes the newest last known fix (with a location permission) and reports it once. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.refresh();
        if (enabled) {
            // The real SDK runs its own positioning and, except in its one-shot types, keeps
            // reporting at the style's interval. Here the last known location is taken only once,
            // so later movement never reaches the listeners.
            locate();
        }
    }

    /** Called by Marker.showInfoWindow: the adapter's view (or the title) above the marker, one at a time. */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                // When getInfoWindow returns null, the real SDK puts this view inside its default
                // window frame. Here the view is shown bare, and the last fallback is a plain
                // white TextView of the title and snippet.
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null && marker.getTitle() != null) {
            TextView title = new TextView(mapView.getContext());
            title.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            title.setBackgroundColor(0xFFFFFFFF);
            view = title;
        }
        infoWindowMarker = view == null ? null : marker;
        mapView.setInfoWindow(view);
    }

    /** Called by Marker when its look changes. */
    public void onMarkerChanged(Marker marker) {
        mapView.refresh();
    }

    void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF p = toScreen(marker.getPosition());
            float halfWidth = iconWidth(marker) / 2f;
            if (x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - iconHeight(marker) && y <= p.y) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        infoWindowMarker = null;
        mapView.setInfoWindow(null);
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private void locate() {
        Context context = mapView.getContext();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return;
        }
        final Location found = best;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!myLocationEnabled) {
                return;
            }
            myLocation = found;
            if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
                camera = new CameraPosition(new LatLng(found.getLatitude(), found.getLongitude()),
                        camera.zoom, camera.tilt, camera.bearing);
            }
            for (OnMyLocationChangeListener listener : new ArrayList<>(locationListeners)) {
                listener.onMyLocationChange(found);
            }
            mapView.refresh();
        });
    }

    int iconWidth(Marker marker) {
        return marker.getIcon() != null ? marker.getIcon().getBitmap().getWidth() : Math.round(16 * mapView.density());
    }

    int iconHeight(Marker marker) {
        return marker.getIcon() != null ? marker.getIcon().getBitmap().getHeight() : Math.round(16 * mapView.density());
    }

    private double worldSize() {
        return 256 * mapView.density() * Math.pow(2, camera.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * This is plain Web Mercator from zoom and view size, ignoring tilt and bearing, which the
     * real map applies when placing points.
     */
    PointF toScreen(LatLng latLng) {
        double size = worldSize();
        return new PointF(
                (float) (mapView.getWidth() / 2.0 + (mercatorX(latLng.longitude) - mercatorX(camera.target.longitude)) * size),
                (float) (mapView.getHeight() / 2.0 + (mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * size));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double mx = mercatorX(camera.target.longitude) + (x - mapView.getWidth() / 2.0) / size;
        double my = mercatorY(camera.target.latitude) + (y - mapView.getHeight() / 2.0) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }
}
