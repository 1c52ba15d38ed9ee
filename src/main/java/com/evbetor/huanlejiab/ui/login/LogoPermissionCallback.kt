/*
 * Receives the storage-permission result for LogoActivity: a grant, or a denial not marked
 * permanent, opens the permission gate, creates the app directories and calls checkVersion again.
 */
package com.evbetor.huanlejiab.ui.login

import android.content.Context
import com.hjq.permissions.OnPermissionCallback

/**
 * 此文件用于存放LogoPermissionCallback代码
 *
 */

class LogoPermissionCallback(
    var activity: LogoActivity,
    var context: Context
) : OnPermissionCallback {

    override fun onGranted(
        permissions: MutableList<String>,
        all: Boolean
    ) {
        this@LogoPermissionCallback.activity.isPermissions = true
        com.evbetor.huanlejiab.App.createDirs()
        activity.checkVersion()
    }

    override fun onDenied(
        permissions: MutableList<String>,
        never: Boolean
    ) {

        // never marks a permanent denial, which sends the user to the settings prompt instead.
        if (never) {
            activity.gotoSysSetting(context)
        } else {
            activity.isPermissions = true
            com.evbetor.huanlejiab.App.createDirs()
            activity.checkVersion()
        }

    }
}
