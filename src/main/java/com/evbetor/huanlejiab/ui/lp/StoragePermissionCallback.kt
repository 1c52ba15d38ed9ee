/*
 * Receives the result of the storage permission request and passes it back to LpDetailsActivity.
 */
package com.evbetor.huanlejiab.ui.lp

import com.hjq.permissions.OnPermissionCallback

/**
 * 存储权限: granted opens the datum preview; a permanent denial offers the system settings.
 */
class StoragePermissionCallback(var activity: LpDetailsActivity) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // The preview opens even when all is false, that is when only some of the requested
        // permissions were granted.
        activity.gotoPreviewWeb()
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // An ordinary denial does nothing, so the permission can be requested again later.
        if (never) {
            activity.gotoSysSetting()
        }
    }
}
