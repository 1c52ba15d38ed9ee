// Stand-in for AMap's 3D map SDK (com.amap.api.maps), not served here (the served 3dmap <= 8.0.0 lacks MapsInitializer.updatePrivacyShow/Agree):
// records the privacy consent the app reports and, as AMap's combined map+search package does, passes it to the search SDK.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private static boolean privacyContains;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
        com.amap.api.services.core.ServiceSettings.updatePrivacyShow(context, isContains, isShow);
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
        com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(context, isAgree);
    }
}
