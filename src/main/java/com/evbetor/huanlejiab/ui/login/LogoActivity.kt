/*
 * Runs the launch screen. It picks a splash image by screen shape, asks for agreement until a
 * config reply has been stored, then starts the version request and the storage-permission flow
 * side by side. AppConfigCallBack and the permission path each set one flag and call checkVersion,
 * which goes on only once isResponse and isPermissions are both true, so whichever finishes last
 * decides. The result is either the UpApk update dialog or, after a short delay, MainActivity or
 * LoginActivity depending on login state.
 */
package com.evbetor.huanlejiab.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evbetor.huanlejiab.App
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.bean.VersionBean
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.popup.StatementPopup
import com.evbetor.huanlejiab.ui.MainActivity
import com.evbetor.huanlejiab.util.SPHelper
import com.evbetor.huanlejiab.util.ScreenUtils
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.UpApk
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig
import java.util.HashMap

/**
 * 启动界面
 */

class LogoActivity : BaseActivity() {
    /**
     * Set when the user accepts the update in UpApk; onResume then closes this screen when the
     * user comes back to it.
     */
    private var toUp: Boolean = false
    /**
     * One of the two gates in checkVersion, set by getPermission or by LogoPermissionCallback.
     */
    var isPermissions: Boolean = false
    /**
     * Set by AppConfigCallBack only after it assigns mBean, so mBean is initialised whenever
     * checkVersion passes its gate.
     */
    var isResponse: Boolean = false
    private var mydata: String = ""

    private lateinit var mIvContent: ImageView

    lateinit var mBean: VersionBean

    private val text =
        "在使用App之前，请您阅读并充分理解《星河用户协议》" + "《星河隐私协议》"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_logo)
        ImmersionBar.with(this).apply {
            reset()
            hideBar(BarHide.FLAG_HIDE_BAR)
            init()
        }.init()

        mIvContent = findViewById(R.id.iv_content)

        //根据屏幕高宽比（整数部分）选择启动图
        if (ScreenUtils.getScreenHeight(this) / ScreenUtils.getScreenWidth(this) >= 2) {
            // The quotient is an integer: 2340/1080 gives 2 and selects this image, while
            // 1920/1080 gives 1 and uses the other one.
            mIvContent.setImageResource(R.drawable.ic_logo_189)
        } else {
            mIvContent.setImageResource(R.drawable.ic_logo_169)
        }

        checkIsFirstRun()
    }

    private fun getPermission(context: Context) {
        // firstStart defaults to true and is cleared before any prompt, so only the first launch
        // can reach the permission request; every later call takes the else branch and treats
        // permissions as settled without checking them.
        if (SPHelper.get("firstStart", true) as Boolean) {
            SPHelper.put("firstStart", false)
            if (XXPermissions.isGranted(
                    this,
                    Permission.Group.STORAGE
                )
            ) {
                isPermissions = true
                App.createDirs()
                checkVersion()
            } else {
                // Explains the storage need first; the system request starts only after the user
                // taps the button, and its result goes to LogoPermissionCallback.
                var materialPopup = MaterialPopup(this)
                materialPopup.setTitle(resources.getString(R.string.author_explain))
                materialPopup.setMessage(resources.getString(R.string.permissions_explain))
                materialPopup.setPositiveButton("我知道了") {
                    materialPopup.dismiss()
                    XXPermissions.with(this)
                        .permission(Permission.Group.STORAGE)
                        .request(LogoPermissionCallback(this, context))


                }
                materialPopup.showPopupWindow()
            }
        } else {
            isPermissions = true
            App.createDirs()
            checkVersion()
        }
    }

    /**
     * Shown on permanent denial: confirm opens the permission settings page, whose return arrives
     * in onActivityResult, and cancel finishes this activity and ends the launch.
     */
    fun gotoSysSetting(context: Context) {
        val materialPopup =
            MaterialPopup(this)
        materialPopup.setTitle("权限申请")
        materialPopup.setMessage("由于权限被拒绝，需要您跳转设置页面进行授权")
        materialPopup.setPositiveButton("确定") {
            XXPermissions.startPermissionActivity(this)
            materialPopup.dismiss()
        }
        materialPopup.setNegativeButton("取消"){
            materialPopup.dismiss()
            finish()
        }
        materialPopup.showPopupWindow()
    }

    /**
     * Requests version config with appType=android, answered in AppConfigCallBack; for a logged-in
     * user it also reports a visit with visitType=app through UpdateTimesCallBack.
     */
    private fun postAppConfig() {
        val map = HashMap<String, String>()
        map["appType"] = "android"
        X.get(
            NetConfig.FIND_VERSION,
            map,
            AppConfigCallBack(this)
        )
        if (User.isLogin()) {
            val mutableMapOf = HashMap<String, String>()
            mutableMapOf["visitType"] = "app"
            X.get(
                NetConfig.UPDATE_USER_TIMES,
                mutableMapOf,
                UpdateTimesCallBack(this)
            )
        }
    }

    fun checkVersion() {
        // Called from both callbacks and from getPermission; it does nothing until both gates are
        // open.
        if (isPermissions && isResponse) {
            // 检查是否有新版本
            var compareVersion = U.compareVersion(
                mBean.body.verNum,
                U.getVersionName()
            )
            // A positive U.compareVersion result for the server verNum against the installed
            // version name shows the update dialog; zero or negative goes on to the next screen.
            if (compareVersion > 0) {
                checkIsNew()
            } else {
                goToMain()
            }
        }
    }

    private fun checkIsFirstRun() {
        var versionCode = SPHelper.get("versionCode", "") as String
        // The value is empty until AppConfigCallBack has stored a reply under versionCode, so the
        // statement popup keeps appearing until one request succeeds; cancelling it backs out of
        // the activity.
        if (versionCode.isNullOrEmpty()) {
            val statementPopup = StatementPopup(
                this,
                object : StatementPopup.CallBack {
                    override fun ConfirmCallBanck() {
                        postAppConfig()
                        getPermission(this@LogoActivity)
                    }

                    override fun CanCelCallBanck() {
                        onBackPressed()
                    }
                })
            statementPopup.showPopupWindow()
        } else {
            postAppConfig()
            getPermission(this@LogoActivity)
        }
    }

    private fun goToMain() {
        // After 400 ms this opens MainActivity if the user is logged in, otherwise LoginActivity,
        // and finishes so that back does not return to the splash screen.
        Handler().postDelayed({
            if (User.isLogin()) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            finish()
        }, 400)
    }

    private fun checkIsNew() {
        UpApk.up(this, mBean, object : UpApk.UpApkCallback {
            override fun doSkip() {
                goToMain()
            }

            override fun doEnter() {
                toUp = true
            }

            // Cancelling the update dialog closes this screen without opening any other.
            override fun doCancel() {
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (toUp) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return with XXPermissions.REQUEST_CODE, firstStart is already false, so getPermission
        // continues without asking again.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            getPermission(this@LogoActivity)
        }
    }

    companion object {
        const val REQ_CODE_PERMISSION = 1
    }
}
