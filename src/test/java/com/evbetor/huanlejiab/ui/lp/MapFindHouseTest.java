/*
 * Places the device at 光谷未来城 through the shadow LocationManager so MapFindHouseActivity centres
 * there. It then taps markers by projecting their coordinates onto the map view. It checks that a
 * marker starts the detail, that a district filter removes the other markers, and that the list
 * button passes the filter to MapFilterLpActivity. getMDatas counts the properties the map holds;
 * LpListTest.shown reads the resulting list.
 */
package com.evbetor.huanlejiab.ui.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Map search — a marker per matching property, a marker opens its detail, the list keeps the filters. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MapFindHouseTest {
    /** 光谷未来城 in the seed. */
    private static final LatLng GUANGGU = new LatLng(30.4806, 114.4067);

    /** Taps the map where the marker of a property standing at the point would be. */
    private static void tapMarker(MapView map, LatLng at) {
        // Converts the coordinate into pixels of the map view with the map's current camera, so it
        // depends on where the map is centred.
        Point p = map.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same time and place make a tap, slightly above the point itself.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
        Ui.idle();
    }

    @Test
    public void markerOpensTheDetailAndTheListKeepsTheFilters() {
        Session.loginAs(Session.PARTNER);
        // The phone stands at 光谷未来城: the map centres there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(GUANGGU.latitude);
        here.setLongitude(GUANGGU.longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The home menu's 地图找房 starts it with a plain Intent (NewHomepagerFrament.kt:369).
        MapFindHouseActivity screen = Robolectric.buildActivity(MapFindHouseActivity.class).setup().get();
        // All eleven properties loaded onto the map.
        Ui.waitFor(() -> screen.getMDatas().size() == 11);
        // FIND_SELECT_LABELS' bottom labels (its second list) make the label bar.
        assertTrue(Ui.screenTexts().containsAll(Arrays.asList("特价房", "学区房", "品牌房企")));
        MapView map = screen.findViewById(R.id.map);
        tapMarker(map, GUANGGU);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LpDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The marker's tap starts the detail with that property's id.
        assertEquals("3", detail.getStringExtra("id"));

        // 江汉区 leaves one property: 光谷未来城's marker is gone.
        Ui.tap("区域");
        Ui.tap("江汉区");
        Ui.tap("确定");
        // The filter leaves one property, not in 洪山区.
        Ui.waitFor(() -> screen.getMDatas().size() == 1);
        tapMarker(map, GUANGGU);
        // The same point now starts nothing, as no marker stands there.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.iv_list).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        // The list screen receives the chosen district in the dist extra.
        assertEquals("江汉区", list.getStringExtra("dist"));
        Robolectric.buildActivity(MapFilterLpActivity.class, list).setup();
        Ui.waitForText("筛选范围内有1套房");
        // Only the one property of 江汉区 is listed.
        assertEquals(Arrays.asList("汉口滨江府"), LpListTest.shown());
    }
}
