/*
 * Collects a new customer record (name, sex, phone and optional tag choices for area, layout,
 * price and use) and posts it to the source-insert endpoint. The name and phone can also be filled
 * from the system contacts picker once READ_CONTACTS is granted. Start-up runs in order: inflate
 * the layout, bind views, attach listeners, then fetch configuration. Submit checks the fields in
 * a fixed order, totals the tag selections into count and calls postRefresh. That call builds the
 * request from the same views and closes the host activity on success.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout
import org.xutils.common.Callback

/**
 * 录入客源
 */
class EntrySourceFragment : BaseFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        TextWatcher {
    private lateinit var mEtKhName: EditText
    private lateinit var mEtKhPhone: EditText
    private lateinit var mRdGroup: RadioGroup
    private lateinit var mTvSubmit: TextView
    private lateinit var mIvLead: TextView
    private lateinit var mIvEntrust: ImageView
    private lateinit var mFlvFlow1: TagFlowLayout
    private lateinit var mFlvFlow2: TagFlowLayout
    private lateinit var mFlvFlow3: TagFlowLayout
    private lateinit var mFlvFlow4: TagFlowLayout

    /**
     * Holds "0" or "1" from onCheckedChanged; it stays empty until a radio button is checked, and
     * submit refuses to proceed while it is empty.
     */
    private var sex: String = ""

    /**
     * Used both to start the contacts picker and implicitly in onActivityResult, which compares
     * against the literal 1000, so the two must stay equal.
     */
    private val requestCode: Int = 1000
    /**
     * Each array backs one TagFlowLayout; selections come back as indexes into these arrays, so
     * reordering an array changes which labels get submitted.
     */
    private var qyList: Array<String> = arrayOf("武昌", "汉口", "汉阳", "其它")
    private var hxList: Array<String> = arrayOf("一居", "二居", "三居", "四居")
    private var jgList: Array<String> = arrayOf("100-150万", "150-200万", "200万以上")
    private var ytList: Array<String> = arrayOf("投资", "自住")
    /**
     * Recomputed on every submit as the total number of selected tags across all four flows, and
     * sent only when above zero.
     */
    private var count: Int = 0//记录选择项目数量
    companion object {
        @JvmStatic
        fun newInstance(): EntrySourceFragment {
            val args = Bundle()

            val fragment = EntrySourceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Order matters: views must exist after setContentView before initView assigns the lateinit
     * fields, and initOnClick then uses those fields.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmf_entry_source)
        initView()
        initOnClick()
        postFindConfig()//获取配置信息
    }

    private fun initView() {
        mIvLead = findViewById<TextView>(R.id.iv_lead)
        mEtKhName = findViewById(R.id.et_kh_name)
        mRdGroup = findViewById<RadioGroup>(R.id.rd_group)
        mTvSubmit = findViewById<TextView>(R.id.tv_submit)
        mEtKhPhone = findViewById<EditText>(R.id.et_kh_phone)
        mRdGroup.setOnCheckedChangeListener(this)
        mIvEntrust = findViewById<ImageView>(R.id.iv_entrust)
        mFlvFlow1 = findViewById<TagFlowLayout>(R.id.flv_flow1)
        mFlvFlow2 = findViewById<TagFlowLayout>(R.id.flv_flow2)
        mFlvFlow3 = findViewById<TagFlowLayout>(R.id.flv_flow3)
        mFlvFlow4 = findViewById<TagFlowLayout>(R.id.flv_flow4)
        // All four adapters render each label as a plain TextView, so any styling must come from
        // the TagFlowLayout or its layout.
        val mFlowAdapter1 = object : TagAdapter<String>(qyList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                return TextView(parent.context).apply { text = t }
            }
        }
        mFlvFlow1.adapter=mFlowAdapter1
        val mFlowAdapter2 = object : TagAdapter<String>(hxList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                return TextView(parent.context).apply { text = t }
            }
        }
        mFlvFlow2.adapter=mFlowAdapter2
        val mFlowAdapter3 = object : TagAdapter<String>(jgList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                return TextView(parent.context).apply { text = t }
            }
        }
        mFlvFlow3.adapter=mFlowAdapter3
        val mFlowAdapter4 = object : TagAdapter<String>(ytList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                return TextView(parent.context).apply { text = t }
            }
        }
        mFlvFlow4.adapter=mFlowAdapter4
    }

    /**
     * The phone field reports to this fragment's TextWatcher methods, and the name field gets an
     * empty afterTextChanged lambda; neither changes any state.
     */
    private fun initOnClick() {
        mIvLead.setOnClickListener(this)
        mEtKhPhone.addTextChangedListener(this)
        mEtKhName.addTextChangedListener(afterTextChanged = { })
        mTvSubmit.setOnClickListener(this)
        mIvEntrust.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The non-null assertion throws if a null view is delivered; only the three registered ids
        // are handled.
        when (v!!.id) {

            R.id.iv_entrust -> {
                startActivity(Intent(activity, CommissionActivity::class.java))
            }
            R.id.iv_lead -> {
                activity?.let {
                    //隐藏软键盘
                    K.hideSoftInput(activity)
                    //获取读取联系人权限
                    getPermission(it)
                }
            }
            R.id.tv_submit -> {
                // Checks run in order name, sex, phone present, phone format, and the first
                // failure shows its toast and stops submission.
                if (TextUtils.isEmpty(mEtKhName.text.toString().trim())) {
                    showFailToast("未填写客户姓名")
                    return
                }
                if (TextUtils.isEmpty(sex)) {
                    showFailToast("未选择性别")
                    return
                }
                if (TextUtils.isEmpty(mEtKhPhone.text.toString().trim())) {
                    showFailToast("未填写客户电话")
                    return
                }
                // Accepts a trimmed number of at least 11 characters beginning with "1"; for
                // example "1381234567" (10 digits) is rejected, while a longer string that starts
                // with "1" passes.
                if (mEtKhPhone.text.toString().trim().length < 11 || !mEtKhPhone.text.toString().trim().startsWith("1")) {
                    showFailToast("客户电话格式不正确")
                    return
                }
                //隐藏软键盘
                K.hideSoftInput(activity)
                // Counts only the selected indexes, for example two areas plus one price gives
                // count 3.
                count= mFlvFlow1.selectedList.size+mFlvFlow2.selectedList.size+mFlvFlow3.selectedList.size+mFlvFlow4.selectedList.size
                postRefresh()


            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Any other checked id leaves sex unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_man -> sex = "0"
            R.id.rb_woman -> sex = "1"
        }
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Contact result: data.data is asserted non-null and passed with the activity to
        // U.getPhoneContacts, whose first element fills the name field and second fills the phone
        // field.
        if (requestCode == 1000) {
            // 判断请求码，是否是打开系统页面的返回
            if (data != null) {
                // 获得系统页面返回的数据
                val uri: Uri = data.data!!
                //拿到联系人姓名、电话
                var mMap: Array<String?> = U.getPhoneContacts(activity, uri)
                var name = mMap[0]
                var number = mMap[1]
                mEtKhName.setText(name)
                mEtKhPhone.setText(number)

                // Moves each cursor to the end of the inserted text.
                mEtKhName.setSelection(mEtKhName.text.toString().length)
                mEtKhPhone.setSelection(mEtKhPhone.text.toString().length)

            }
        } else if (XXPermissions.REQUEST_CODE == requestCode) {
            // 判断请求码，是否是跳转应用权限页的请求码
            //在这里通知再次执行获取通讯录权限操作 即可回调至onGranted()
            activity?.let {
                //获取读取联系人权限
                getPermission(it)
            }

        }
    }

    /**
     * 获取读取联系人权限
     */
    private fun getPermission(context: Context) {
        //获取读取联系人权限
        XXPermissions.with(context).permission(Permission.READ_CONTACTS)
                .request(object : OnPermissionCallback {
                    // On grant, opens the system picker over phone entries, and the chosen row
                    // returns through onActivityResult with requestCode.
                    override fun onGranted(
                            permissions:
                            MutableList<String>,
                            all: Boolean) {
                        val intent = Intent(
                                Intent.ACTION_PICK,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                        )
                        startActivityForResult(intent, requestCode)
                    }

                    override fun onDenied(
                            permissions: MutableList<String>,
                            never: Boolean) {
                        // When never is true, a popup offers the system settings page; on return,
                        // onActivityResult sees XXPermissions.REQUEST_CODE and calls getPermission
                        // again. Otherwise the picker is opened directly.
                        if (never) {
                            gotoSysSetting(context)
                        } else {
                            val intent = Intent(
                                    Intent.ACTION_PICK,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                            )
                            startActivityForResult(intent, requestCode)
                        }
                    }
                })

    }

    /**
     * Confirming opens the app permission page through XXPermissions; cancelling dismisses the
     * popup and finishes the host activity.
     */
    private fun gotoSysSetting(context: Context) {
        val mMaterialPopup = MaterialPopup(activity)
        mMaterialPopup.setTitle("权限申请")
        mMaterialPopup.setMessage("由于定位权限被永久拒绝授权，需要您跳转设置页面进行授权")
        mMaterialPopup.setPositiveButton("确定") {
            XXPermissions.startPermissionActivity(activity)
            mMaterialPopup.dismiss()
        }
        mMaterialPopup.setNegativeButton("取消") {
            mMaterialPopup.dismiss()
            activity?.finish()
        }
        mMaterialPopup.showPopupWindow()
    }

    /**
     * 提交信息
     */
    private fun postRefresh() {
        // Every field is a String; optional tag groups are added only when that flow has a
        // selection, so the server sees absent keys rather than empty values.
        val params = HashMap<String, String>()

        val name: String = mEtKhName.text.toString().trim()
        params["userName"] = name
        val phone: String = mEtKhPhone.text.toString().trim()
        params["phone"] = phone
        params["userSex"] = sex
        // Always sends "1" for userVip.
        params["userVip"] = 1.toString()
        if(mFlvFlow1.selectedList.isNotEmpty()){
            var selectList=ArrayList<String>()
            // Walks the label array in its own order, so the joined text follows array order, not
            // the order tags were tapped.
            for ((index, i) in qyList.withIndex()){
                if (mFlvFlow1.selectedList.indexOf(index)!=-1){
                    selectList.add(i)
                }
            }
            // Strips the brackets from the list's toString and then every space, for example [武昌,
            // 汉阳] becomes 武昌,汉阳.
            var selectStr=selectList.toString().substring(1, selectList.toString().length - 1)
            params["userSelectArea"]=selectStr.replace(" ", "")
        }
        if(mFlvFlow2.selectedList.isNotEmpty()){
            var selectList=ArrayList<String>()
            for ((index, i) in hxList.withIndex()){
                if (mFlvFlow2.selectedList.indexOf(index)!=-1){
                    selectList.add(i)
                }
            }
            var selectStr=selectList.toString().substring(1, selectList.toString().length - 1)
            params["userSelectHouse"]=selectStr.replace(" ", "")
        }
        if(mFlvFlow3.selectedList.isNotEmpty()){
            var selectList=ArrayList<String>()
            for ((index, i) in jgList.withIndex()){
                if (mFlvFlow3.selectedList.indexOf(index)!=-1){
                    selectList.add(i)
                }
            }
            var selectStr=selectList.toString().substring(1, selectList.toString().length - 1)
            params["userSelectPrice"]=selectStr.replace(" ", "")
        }
        if(mFlvFlow4.selectedList.isNotEmpty()){
            var selectList=ArrayList<String>()
            for ((index, i) in ytList.withIndex()){
                if (mFlvFlow4.selectedList.indexOf(index)!=-1){
                    selectList.add(i)
                }
            }
            var selectStr=selectList.toString().substring(1, selectList.toString().length - 1)
            params["userSelectUse"]=selectStr.replace(" ", "")
        }
        // Omitted entirely when nothing is selected.
        if(count>0){
            params["count"]=count.toString()
        }
        // Sends the logged-in user's id, or an empty string when User reports no login.
        params["operationUser"] =if(User.isLogin()){
           User.getInstance().userBean.id
        }else ""

        // Captures the activity once before the request so the success callback finishes that same
        // instance.
        val activity = activity
        X.post(
                NetConfig.SOURCE_INSERT,
                params,
                object : Callback.CommonCallback<String> {
                    override fun onSuccess(result: String?) {
                        activity?.finish()
                    }

                    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                        showFailToast(ex?.message ?: "")
                    }

                    override fun onCancelled(cex: Callback.CancelledException?) {
                    }

                    override fun onFinished() {
                    }
                }
        )
    }

    /**
     * 获取配置信息
     */
    private fun postFindConfig() {
        // Sends an empty parameter map; only the error path has an effect here, showing the
        // exception message (or an empty string) as a failure toast.
        val params = HashMap<String, String>()
        X.post(
                NetConfig.FIND_REPOST_CONFIG,
                params,
                object : Callback.CommonCallback<String> {
                    override fun onSuccess(result: String?) {
                    }

                    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                        showFailToast(ex?.message ?: "")
                    }

                    override fun onCancelled(cex: Callback.CancelledException?) {
                    }

                    override fun onFinished() {
                    }
                }
        )
    }
}
