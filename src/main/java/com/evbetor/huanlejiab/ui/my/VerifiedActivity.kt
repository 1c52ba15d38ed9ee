/*
 * Runs the real-name check: the user enters a name and an ID number, and these are sent to the
 * server. The confirm button only becomes enabled once both fields pass length checks. On confirm,
 * it posts the registration, or, once an event has marked a return from the web page, it first
 * asks for the account status. After a successful registration it asks for camera permission and
 * opens the returned page URL in RealNameWebActivity. A permanent denial leads to the system
 * settings instead, and the permission request is retried when the user comes back from there.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ReplacementTransformationMethod
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.AccountStatusBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.RegistAccountBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.ui.RealNameWebActivity
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

class VerifiedActivity : BaseActivity(), TextWatcher {
    private var mTvName: TextView? = null
    private var mTvIdcard: TextView? = null
    private var mTvConfirm: TextView? = null
    private var mEtName: EditText? = null
    private var mEtIdcard: EditText? = null

    /**
     * Stays null until a registration succeeds; it is kept so that onActivityResult can repeat the
     * permission request with the same page URL.
     */
    internal var registBean: RegistAccountBean? = null

    /**
     * Both values are re-read from the edit texts on every edit, and the ID number is stored in
     * upper case.
     */
    private var name: String? = ""
    private var idCrad: String? = ""
    /**
     * Only onEvent sets this to true, and it never resets, so from then on every confirm goes
     * through postFindStatus first.
     */
    private var isWebBack: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_verified)
        initView()
    }

    private fun initView() {
        setTitle("实名认证")
        mTvName = findViewById(R.id.tv_name)
        mTvIdcard = findViewById(R.id.tv_idcard)
        mTvConfirm = findViewById(R.id.tv_confirm)
        // Recolors only the final character of each label, so both labels must have non-empty text
        // in the layout.
        setDoubleColor(mTvName!!)
        setDoubleColor(mTvIdcard!!)
        mEtName = findViewById(R.id.et_name)
        mEtIdcard = findViewById(R.id.et_idcard)

        mEtName!!.addTextChangedListener(this)
        mEtIdcard!!.addTextChangedListener(this)

        // This changes only how the text is displayed; the stored text may still hold a lowercase
        // x, which is why onTextChanged upper-cases the value.
        mEtIdcard!!.transformationMethod = TransInformation()
        mTvConfirm!!.setOnClickListener { postNext() }
    }

    private fun postNext() {
        if (isWebBack) {
            postFindStatus()
        } else {
            postRegist()
        }
    }

    /**
     * Status 0 registers again, 1 opens the bank-card screen and 2 shows a review-pending toast;
     * any other status does nothing.
     */
    private fun postFindStatus() {
        val map = HashMap<String, String>()
        val id = User.getInstance().userBean.id!!
        map["userId"] = id
        X.get(NetConfig.ACCOUNT_STATUS, map, object : MyCallBack<String?>(this) {
            override fun onResponse(result: String?) {
                val bean = New.parse(result, AccountStatusBean::class.java) as AccountStatusBean
                val status = bean.body.status
                if (status == 0) {
                    postRegist()
                } else if (status == 1) {
                    startActivity(Intent(this@VerifiedActivity, BindingBankCardActivity::class.java))
                } else if (status == 2) {
                    showSuccessToast("签约信息审核中")
                }
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java) as BaseBean
                showFailToast(bean.errorMsg)
            }
        })
    }

    internal fun postRegist() {
        // This repeats the check because postFindStatus can reach here without the button state
        // having been checked; either empty field stops the request.
        if (TextUtils.isEmpty(idCrad) || TextUtils.isEmpty(name)) {
            showFailToast("信息填写不完整!")
            return
        }
        val map = HashMap<String, String>()
        val id = User.getInstance().userBean.id!!
        map["dealer_user_id"] = id
        map["id_card"] = idCrad!!
        map["real_name"] = name!!
        // On success the parsed response is stored before getPermission reads its h5_url.
        X.post(NetConfig.REGIST_ACCOUNT, map, object : MyCallBack<String?>(this) {
            override fun onResponse(result: String?) {
                registBean = New.parse(result, RegistAccountBean::class.java) as RegistAccountBean
                getPermission(this@VerifiedActivity, registBean!!)
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java) as BaseBean
                showFailToast(bean.errorMsg)
            }
        })
    }

    /**
     * Shows each lowercase x as X, for example "12345678901234567x" displays as
     * "12345678901234567X".
     */
    class TransInformation : ReplacementTransformationMethod() {

        override fun getOriginal(): CharArray {
            return charArrayOf('x')
        }

        override fun getReplacement(): CharArray {
            return charArrayOf('X')
        }
    }

    /**
     * Spans the range from length-1 to length, so a four-character label gets the color on index 3
     * only.
     */
    private fun setDoubleColor(mTvName: TextView) {
        val string = SpannableString(mTvName.text.toString())
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#FD594C")),
            string.length - 1,
            string.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mTvName.text = string
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Both edit texts share this watcher, so an edit in either field re-reads both. For example,
     * "张三" with an 18-character ID enables the button, while 17 characters keeps it disabled.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        name = mEtName!!.text.toString()
        idCrad = mEtIdcard!!.text.toString().uppercase(Locale.getDefault())
        mTvConfirm!!.isEnabled = name!!.length >= 2 && idCrad!!.length == 18

    }

    /**
     * The web page opens both when permission is granted and when it is denied without "never ask
     * again"; only a permanent denial goes to the settings prompt.
     */
    internal fun getPermission(context: Context, baseBean: RegistAccountBean) {
        XXPermissions.with(context)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    startActivity(
                        Intent(this@VerifiedActivity, RealNameWebActivity::class.java)
                            .putExtra("url", baseBean.body.data.h5_url)
                    )
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        gotoSysSetting(context)
                    } else {
                        startActivity(
                            Intent(this@VerifiedActivity, RealNameWebActivity::class.java)
                                .putExtra("url", baseBean.body.data.h5_url)
                        )
                    }
                }
            })
    }

    private fun gotoSysSetting(context: Context?) {
        val popup = MaterialPopup(this)
        popup.setTitle("权限申请")
        popup.setMessage("实体认证需要您跳转设置页面进行相机授权")
        // The settings screen is opened for this activity, and returning from it arrives in
        // onActivityResult with XXPermissions.REQUEST_CODE.
        popup.setPositiveButton("确定") { _ ->
            XXPermissions.startPermissionActivity(this@VerifiedActivity)
            popup.dismiss()
        }
        popup.setNegativeButton("取消") { _ -> popup.dismiss() }
        popup.showPopupWindow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the settings screen closes, the camera request is made again with the stored
        // registration response.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            getPermission(this, registBean!!)
        }
    }

    /**
     * POSTING mode and priority 9 let this subscriber run before lower-priority ones, and EventBus
     * allows cancelEventDelivery only in POSTING mode. Cancelling keeps lower-priority subscribers
     * from seeing "提交实名认证".
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 9)
    fun onEvent(event: EventMessage<Any>) {
        val key = event.key
        if (key == "提交实名认证") {
            isWebBack = true
            EventBus.getDefault().cancelEventDelivery(event)
        } else if (key == "绑定银行卡") {
            onBackPressed()
        }
    }
}
