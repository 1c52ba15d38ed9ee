/*
 * Builds deep-link URIs for three map apps and starts them by explicit package. Callers can check
 * installation first with the isXxxInstalled methods. Each open method builds its app's query,
 * encoding names with encode, and passes the URI to start. start adds NEW_TASK for non-activity
 * contexts and shows a toast when no activity handles the intent.
 */
package com.evbetor.huanlejiab.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.evbetor.huanlejiab.App;

/**
 * Finds the installed navigation apps (Tencent, Baidu, AMap) and starts route planning in them
 * through their URI schemes. A start point of 0,0 means the current location. Coordinates are
 * GCJ-02, as AMap gives them.
 */
public class MapJumpUtils {

    public static final String PN_TENCENT_MAP = "com.tencent.map";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";

    /**
     * True when at least one of the three map apps is installed.
     */
    public static boolean isAllMapInstalled() {
        return isTencentMapInstalled() || isBaiduMapInstalled() || isGdMapInstalled();
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that is
     * the only failure turned into false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openTencentMap(Context context, double sLat, double sLng, String sName,
                                      double dLat, double dLng, String dName) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        // A start of exactly 0,0 means no start point; if either coordinate is non-zero, the start
        // counts as a real origin.
        if (sLat != 0 || sLng != 0) {
            uri.append("&from=").append(encode(sName)).append("&fromcoord=").append(sLat).append(",").append(sLng);
        } else {
            // The origin is given as CurrentLocation, labelled 我的位置.
            uri.append("&from=").append(encode("我的位置")).append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(encode(dName)).append("&tocoord=").append(dLat).append(",").append(dLng);
        // The app's package name goes in as referer.
        uri.append("&referer=").append(encode(context.getPackageName()));
        start(context, PN_TENCENT_MAP, uri.toString());
    }

    public static void openBaiDuNavi(Context context, double sLat, double sLng, String sName,
                                     double dLat, double dLng, String dName) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (sLat != 0 || sLng != 0) {
            // Name and coordinates are packed into one field, such as name:A|latlng:31.2,121.4,
            // and encoded as a whole; without a start the origin field is left out.
            uri.append("origin=").append(encode("name:" + (sName == null ? "" : sName) + "|latlng:" + sLat + "," + sLng)).append("&");
        }
        uri.append("destination=").append(encode("name:" + (dName == null ? "" : dName) + "|latlng:" + dLat + "," + dLng));
        // Coordinate type, driving mode and the app's package as src are fixed parameters.
        uri.append("&coord_type=gcj02&mode=driving&src=").append(encode(context.getPackageName()));
        start(context, PN_BAIDU_MAP, uri.toString());
    }

    public static void openGaoDeNavi(Context context, double sLat, double sLng, String sName,
                                     double dLat, double dLng, String dName) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(encode(context.getPackageName()));
        // Without a start, slat, slon and sname are left out.
        if (sLat != 0 || sLng != 0) {
            uri.append("&slat=").append(sLat).append("&slon=").append(sLng).append("&sname=").append(encode(sName));
        }
        uri.append("&dlat=").append(dLat).append("&dlon=").append(dLng).append("&dname=").append(encode(dName));
        uri.append("&dev=0&t=0");
        start(context, PN_GAODE_MAP, uri.toString());
    }

    private static String encode(String s) {
        // A null name becomes an empty string; Uri.encode percent-encodes everything but
        // unreserved characters, so Chinese names and the | separators travel encoded.
        return s == null ? "" : Uri.encode(s);
    }

    private static void start(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to that one app, so no other app that handles the scheme is
        // chosen.
        intent.setPackage(packageName);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // An app that is missing or can't handle the URI ends here in a toast instead of a
            // crash.
            T.toast("打开地图失败");
        }
    }
}
