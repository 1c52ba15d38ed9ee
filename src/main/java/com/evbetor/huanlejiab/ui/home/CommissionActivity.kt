/*
 * Collects a customer's name, sex, phone number and four tag choices on one scrolling form, then
 * submits them as a string map through X.post with NetConfig.SOURCE_INSERT and closes the screen
 * once that call succeeds. onCreate wires the views in a fixed order, and the click handler checks
 * every field before postRefresh reads the same views to build the request. The name and phone can
 * also be filled from the system contact picker. That path first goes through an XXPermissions
 * request for READ_CONTACTS, and the picked row comes back through onActivityResult. The radio
 * group and the four TagFlowLayouts hold the form state that validation and submission both read.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.BarConfig
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.MyScrollView
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout
import org.xutils.common.Callback
import java.util.ArrayList
import java.util.HashMap

class CommissionActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, TextWatcher {

    private lateinit var mStatusBar: View
    /**
     * Stays empty until a radio button is checked, and onClick rejects the form while it is empty.
     */
    private var sex = ""
    private lateinit var mTvBack: TextView
    /**
     * Private request code for the contact picker; onActivityResult has a parameter with the same
     * name, so it reads this one as this.requestCode.
     */
    private val requestCode = 1000
    /**
     * The order of these four arrays matters: each adapter shows an array's items by position, and
     * postRefresh maps selected positions back to labels by index.
     */
    private var qyList = arrayOf("武昌", "汉口", "汉阳", "其它")
    private var hxList = arrayOf("一居", "二居", "三居", "四居")
    private var jgList = arrayOf("100-150万", "150-200万", "200万以上")
    private var ytList = arrayOf("投资", "自住")
    private lateinit var mIvLead: TextView
    private lateinit var mSvContent: MyScrollView
    /**
     * Filled in only by onClick just before postRefresh runs, as the total number of tags selected
     * across all four flows.
     */
    private var count = 0
    private lateinit var mVBackground: View
    private lateinit var mTvSubmit: ImageView
    private lateinit var mEtKhName: EditText
    private lateinit var mRdGroup: RadioGroup
    private lateinit var mIvSxkh: ImageView
    private lateinit var mEtKhPhone: EditText
    private lateinit var mFlvFlow1: TagFlowLayout
    private lateinit var mFlvFlow2: TagFlowLayout
    private lateinit var mFlvFlow3: TagFlowLayout
    private lateinit var mFlvFlow4: TagFlowLayout


    /**
     * Must run before initData and initOnClick, because both use these lateinit views and would
     * throw UninitializedPropertyAccessException if they were not assigned yet.
     */
    private fun initViews() {
        mStatusBar = findViewById(R.id.v_status)
        mTvBack = findViewById(R.id.tv_back)
        mSvContent = findViewById(R.id.sv_content)
        mVBackground = findViewById(R.id.v_background)
        // Called here because it needs mStatusBar, which is assigned just above.
        setStatusBarHeight()
        mIvLead = findViewById(R.id.iv_lead)
        mEtKhName = findViewById(R.id.et_kh_name)
        mRdGroup = findViewById(R.id.rd_group)
        mIvSxkh = findViewById(R.id.iv_sxkh)
        mTvSubmit = findViewById(R.id.tv_submit)
        mEtKhPhone = findViewById(R.id.et_kh_phone)
        mRdGroup.setOnCheckedChangeListener(this)

        mFlvFlow1 = findViewById(R.id.flv_flow1)
        mFlvFlow2 = findViewById(R.id.flv_flow2)
        mFlvFlow3 = findViewById(R.id.flv_flow3)
        mFlvFlow4 = findViewById(R.id.flv_flow4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before ImmersionBar is given R.id.v_status, since that id is
        // looked up in this content view.
        setContentView(R.layout.act_commission)
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(false)
        bar.transparentStatusBar()
        bar.statusBarView(R.id.v_status)
        bar.fitsSystemWindows(false)
        bar.init()
        bar.init()
        initViews()
        initData()
        initOnClick()
    }

    private fun initData() {
        // Fade the header background in as the content scrolls down
        mSvContent.setScrollViewListener { scrollView, x, y, oldx, oldy ->
            val measuredHeight = mVBackground.height
            // With a background height of 200 px, a scroll of y = 50 gives 50 / 200 = 0.25. Any y
            // of 0 or less gives 0, and any y past the height gives full opacity.
            var alpha = 1F
            alpha = if (y <= 0) {
                0F
            } else if (y > 0 && y <= measuredHeight) {
                val fl = y.toFloat() / measuredHeight.toFloat()
                alpha * fl
            } else {
                1F
            }
            mVBackground.alpha = alpha
        }
        // The current time is appended as a query value, so every visit requests a URL that has
        // not been used before.
        val imgPath = "https://assets.app.example/commission.png?t=" + System.currentTimeMillis()
        X.setImgs(this, mIvSxkh, imgPath)
        mFlvFlow1.adapter = Flow1Adapter(qyList)
        mFlvFlow2.adapter = Flow2Adapter(hxList)
        mFlvFlow3.adapter = Flow3Adapter(jgList)
        mFlvFlow4.adapter = Flow4Adapter(ytList)
    }


    private fun initOnClick() {
        mIvLead.setOnClickListener(this)
        mEtKhPhone.addTextChangedListener(this)
        mEtKhName.addTextChangedListener(KhNameWatcher())
        mTvSubmit.setOnClickListener(this)
        mTvBack.setOnClickListener(this)
    }

    private fun setStatusBarHeight() {
        val config = BarConfig(this)
        val barLayoutParams = mStatusBar.layoutParams
        barLayoutParams.height = config.statusBarHeight
        mStatusBar.layoutParams = barLayoutParams
    }

    /**
     * The submit branch checks the fields in a fixed order and shows only the first problem it
     * finds. postRefresh is reached only when all fields pass.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_lead -> {
                K.hideSoftInput(this)
                getPermission(this)
            }
            R.id.tv_back -> {
                finish()
            }
            R.id.tv_submit -> {
                if (TextUtils.isEmpty(mEtKhName.text.toString().trim())) {
                    showFailToast("未填写客户姓名")
                } else if (TextUtils.isEmpty(sex)) {
                    showFailToast("未选择性别")
                } else if (TextUtils.isEmpty(mEtKhPhone.text.toString().trim())) {
                    showFailToast("未填写客户电话")
                } else if (!(mEtKhPhone.text.toString().trim().length >= 11 && mEtKhPhone.text.toString().trim().startsWith("1"))) {
                    showFailToast("客户电话格式不正确")
                } else if (mFlvFlow1.selectedList.isEmpty()) {
                    showFailToast("请选择区域")
                } else if (mFlvFlow2.selectedList.isEmpty()) {
                    showFailToast("请选择户型")
                } else if (mFlvFlow3.selectedList.isEmpty()) {
                    showFailToast("请选择价格")
                } else if (mFlvFlow4.selectedList.isEmpty()) {
                    showFailToast("请选择用途")
                } else {
                    K.hideSoftInput(this)
                    // Each flow was just checked to be non-empty, so this sum is at least 4. For
                    // example, one area, two layouts, one price and one use give 5.
                    count = mFlvFlow1.selectedList.size + mFlvFlow2.selectedList.size +
                            mFlvFlow3.selectedList.size + mFlvFlow4.selectedList.size
                    postRefresh()
                }
            }
        }
    }

    /**
     * Maps the two radio buttons to "0" and "1". Any other id leaves sex unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_man -> {
                sex = "0"
            }
            R.id.rb_woman -> {
                sex = "1"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The contact picker's result arrives here. contacts[0] fills the name field and
        // contacts[1] fills the phone field, and the cursor is moved to the end of each.
        if (requestCode == this.requestCode) {
            if (data != null) {
                val uri = data.data
                val contacts = U.getPhoneContacts(this, uri!!)
                val name = contacts[0]
                val phone = contacts[1]
                mEtKhName.setText(name)
                mEtKhPhone.setText(phone)
                mEtKhName.setSelection(mEtKhName.text.toString().length)
                mEtKhPhone.setSelection(mEtKhPhone.text.toString().length)
            }
        } else if (XXPermissions.REQUEST_CODE == requestCode) {
            getPermission(this)
        }
    }

    /**
     * When the permission is granted, this opens the phone-number contact picker. When it is
     * denied, the outcome depends on whether XXPermissions reports it as permanently denied.
     */
    private fun getPermission(context: Context) {
        XXPermissions.with(context).permission(Permission.READ_CONTACTS).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)

                startActivityForResult(intent, this@CommissionActivity.requestCode)
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                // Only a permanent denial shows the settings popup. Any other denial still
                // launches the picker with the same request code.
                if (never) {

                    gotoSysSetting(context)
                } else {
                    val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                    startActivityForResult(intent, this@CommissionActivity.requestCode)
                }
            }
        })
    }

    /**
     * The positive button opens the permission settings page, and the result returns through
     * onActivityResult. The negative button dismisses the popup and closes this activity.
     */
    private fun gotoSysSetting(context: Context) {
        val popup = MaterialPopup(this)
        popup.setTitle("权限申请")
        popup.setMessage("由于定位权限被永久拒绝授权，需要您跳转设置页面进行授权")
        popup.setPositiveButton("确定") {
            XXPermissions.startPermissionActivity(this)
            popup.dismiss()
        }
        popup.setNegativeButton("取消") {
            popup.dismiss()
            finish()
        }
        popup.showPopupWindow()
    }

    /**
     * These TextWatcher callbacks belong to the activity itself, which initOnClick registers on
     * the phone field. All three have empty bodies.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }

    /**
     * Runs only after onClick has validated the form, so every emptiness check here passes on that
     * path. The name and phone are sent trimmed.
     */
    private fun postRefresh() {
        val params = HashMap<String, String>()
        params["userName"] = if (mEtKhName.text.toString().trim().isEmpty()) "" else mEtKhName.text.toString().trim()
        params["phone"] = if (mEtKhPhone.text.toString().trim().isEmpty()) "" else mEtKhPhone.text.toString().trim()
        params["userSex"] = this.sex
        params["userVip"] = "0"
        if (!mFlvFlow1.selectedList.isEmpty()) {
            val list = ArrayList<String>()
            qyList.forEachIndexed { index, s ->
                if (mFlvFlow1.selectedList.contains(index)) {
                    list.add(s)
                }
            }
            // ArrayList.toString gives "[a, b]". Dropping the brackets leaves "a, b", and removing
            // the spaces gives "a,b". Because every space is removed, any space inside a label
            // would be removed as well.
            val listStr = list.toString().substring(1, list.toString().length - 1)
            params["userSelectArea"] = listStr.replace(" ", "")
        }
        if (!mFlvFlow2.selectedList.isEmpty()) {
            val list = ArrayList<String>()
            hxList.forEachIndexed { index, s ->
                if (mFlvFlow2.selectedList.contains(index)) {
                    list.add(s)
                }
            }
            val listStr = list.toString().substring(1, list.toString().length - 1)
            params["userSelectHouse"] = listStr.replace(" ", "")
        }
        if (!mFlvFlow3.selectedList.isEmpty()) {
            val list = ArrayList<String>()
            jgList.forEachIndexed { index, s ->
                if (mFlvFlow3.selectedList.contains(index)) {
                    list.add(s)
                }
            }
            val listStr = list.toString().substring(1, list.toString().length - 1)
            params["userSelectPrice"] = listStr.replace(" ", "")
        }
        if (!mFlvFlow4.selectedList.isEmpty()) {
            val list = ArrayList<String>()
            ytList.forEachIndexed { index, s ->
                if (mFlvFlow4.selectedList.contains(index)) {
                    list.add(s)
                }
            }
            val listStr = list.toString().substring(1, list.toString().length - 1)
            params["userSelectUse"] = listStr.replace(" ", "")
        }
        if (count > 0) {
            params["count"] = count.toString()
        }
        // The user id stays empty when User.isLogin() is false, so operationUser is always sent,
        // even if it is blank.
        var userId = ""
        if (User.isLogin()) {
            userId = User.getInstance().userBean.id
        }
        params["operationUser"] = userId
        // The callback finishes the activity on success. In every other outcome the form stays
        // open with its input kept.
        X.post(NetConfig.SOURCE_INSERT, params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                finish()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Registered on the name field by initOnClick. All three callbacks have empty bodies, so
     * typing in that field triggers nothing extra.
     */
    inner class KhNameWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, startIndex: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, startIndex: Int, before: Int, addCount: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Paired with mFlvFlow1 and qyList. The positions it renders are the indices that selectedList
     * holds and that postRefresh compares against.
     */
    internal class Flow1Adapter : TagAdapter<String> {
        constructor(datas: Array<String>?) : super(datas)

        /**
         * Inflates item_biaoqian with the parent passed in, but without attaching it. The result
         * must be a TextView or the cast throws. Text color is set to color_999.
         */
        override fun getView(parent: FlowLayout, position: Int, t: String): View {
            val tv = LayoutInflater.from(parent.context).inflate(R.layout.item_biaoqian,
                    parent, false) as TextView
            tv.text = t
            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.color_999))
            return tv
        }
    }

    /**
     * Same rendering as Flow1Adapter, but paired with mFlvFlow2 and hxList.
     */
    internal class Flow2Adapter : TagAdapter<String> {
        constructor(datas: Array<String>?) : super(datas)

        override fun getView(parent: FlowLayout, position: Int, t: String): View {
            val tv = LayoutInflater.from(parent.context).inflate(R.layout.item_biaoqian,
                    parent, false) as TextView
            tv.text = t
            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.color_999))
            return tv
        }
    }

    /**
     * Same rendering as Flow1Adapter, but paired with mFlvFlow3 and jgList.
     */
    internal class Flow3Adapter : TagAdapter<String> {
        constructor(datas: Array<String>?) : super(datas)

        override fun getView(parent: FlowLayout, position: Int, t: String): View {
            val tv = LayoutInflater.from(parent.context).inflate(R.layout.item_biaoqian,
                    parent, false) as TextView
            tv.text = t
            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.color_999))
            return tv
        }
    }

    /**
     * Same rendering as Flow1Adapter, but paired with mFlvFlow4 and ytList.
     */
    internal class Flow4Adapter : TagAdapter<String> {
        constructor(datas: Array<String>?) : super(datas)

        override fun getView(parent: FlowLayout, position: Int, t: String): View {
            val tv = LayoutInflater.from(parent.context).inflate(R.layout.item_biaoqian,
                    parent, false) as TextView
            tv.text = t
            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.color_999))
            return tv
        }
    }


}
