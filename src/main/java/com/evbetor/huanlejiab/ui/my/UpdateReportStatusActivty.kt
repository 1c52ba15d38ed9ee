/*
 * Lets the user change the status of an existing report: a first-level status, a second-level
 * status, optional photos, a remark and, for purchases, a house type and a customer phone number.
 * onCreate reads the record ids and current type/subtype from the Intent, and getSecondList turns
 * them into the two option lists that initView and the pickers read. Photos go through a
 * permission check, the gallery or camera, compression and upload, and the returned strings
 * collect in mlist. isEndleds enables the save button after every picker choice or text edit, and
 * postRefresh sends the form and closes the screen on success.
 */
package com.evbetor.huanlejiab.ui.my

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mobstat.StatService
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.evbetor.huanlejiab.App
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.adapter.UpdateReportStateAdapter
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.ReportHouseBean
import com.evbetor.huanlejiab.bean.UpLoadBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.popup.PhotoPopup
import com.evbetor.huanlejiab.util.CropUtils
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.biscuit.Biscuit
import com.evbetor.huanlejiab.util.biscuit.CompressException
import com.evbetor.huanlejiab.util.biscuit.CompressListener
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.image_selector.MultiImageSelectorActivity

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * Registered as the TextWatcher for both the remark and phone fields, so one afterTextChanged
 * serves both inputs.
 */
class UpdateReportStatusActivty : BaseActivity(), TextWatcher {

 
    private lateinit var mRvList: RecyclerView
    private lateinit var mTvState: TextView
    private lateinit var mTvTwoState: TextView
    private lateinit var mTvSave: TextView
    /**
     * Row holding the customer phone input; it is shown only for the "已购房" status when no clientId
     * was passed in.
     */
    private lateinit var mLlWxxx: LinearLayout
    private lateinit var mEtKhdh: EditText
    /**
     * Row holding the house-type picker; it is shown only while the first-level status is "已购房".
     */
    private lateinit var mLlHouse: LinearLayout
    private lateinit var mTvHouseState: TextView
    private lateinit var mEtUpdateBz: EditText
    /**
     * Shown when the second-level status is "报备失败" or "报备已过保护期"; while visible, isEndleds requires
     * a non-empty remark.
     */
    private lateinit var mTvBzXh: TextView
    lateinit var mAdapte: UpdateReportStateAdapter
    /**
     * Strings returned by the upload call, one per photo slot, joined with commas into imageUrl
     * when saving.
     */
    var mlist = ArrayList<String>()
    private lateinit var pvCustomOptions: OptionsPickerView<String> //条件选择器
    private var id = ""
    private var houseId = ""
    var reportType = -1 //1报备，2带看,3认购,4签约
    /**
     * Kept at its Intent value; it picks the option lists, and -1 sends an empty reportSubType on
     * save.
     */
    private var reportSubType = -1
    private var remark = ""
    private var buildId = ""
    /**
     * Filled by getHouse; the same index in mNewsHouseList holds its label, which lets the picker
     * index look up the house id.
     */
    var mHouseList = emptyList<ReportHouseBean.BodyBean>()
    var mNewsHouseList = ArrayList<String>()
    /**
     * Trimmed phone text, refreshed on every edit; it must be exactly 11 characters when the phone
     * row is shown.
     */
    private var khPhone = ""
    private var clientId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_update_report)
        // The three string extras are required; a missing one throws here.
        id = intent.getStringExtra("id")!!
        clientId = intent.getStringExtra("clientId")!!
        buildId = intent.getStringExtra("buildId")!!
        reportType = intent.getIntExtra("reportType", -1)
        reportSubType = intent.getIntExtra("reportSubType", -1)

        L.e(reportType.toString())
        L.e(reportSubType.toString())
        // Must run before initView, which reads newsList[0] and newsTwoList[0] to fill the two
        // status labels.
        getSecondList(reportType, reportSubType)
        initView()
        initData()
        initOnClick()
        // Asynchronous; until it returns, mNewsHouseList is empty and tapping the house picker
        // does nothing.
        getHouse()
    }

    private fun initData() {
        mRvList.layoutManager = LinearLayoutManager(this)
        mAdapte = UpdateReportStateAdapter(this, mlist)
        // A tap on a photo cell remembers its position in indexs so the uploaded result replaces
        // that slot or is appended after the last one.
        mAdapte.setOnItemClickLitener(object : UpdateReportStateAdapter.OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                indexs = position
                getPermission(view!!.context)
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }
        })
        mRvList.adapter = mAdapte
        mAdapte.notifyDataSetChanged()
    }

    /**
     * First-level and second-level choices for the pickers, rebuilt by getSecondList; the first
     * item of each is the default label.
     */
    private var newsList = ArrayList<String>()
    private var newsTwoList = ArrayList<String>()

    private fun initView() {
        setLeft()
        setTitle("更新报备信息")
        mRvList = findViewById(R.id.rv_list)
        mTvState = findViewById(R.id.tv_state)
        mTvTwoState = findViewById(R.id.tv_two_state)
        mTvSave = findViewById(R.id.tv_save)
        mLlWxxx = findViewById(R.id.ll_wxxx)
        mEtKhdh = findViewById(R.id.et_khdh)
        mLlHouse = findViewById(R.id.ll_house)
        mTvHouseState = findViewById(R.id.tv_house_state)
        mEtUpdateBz = findViewById(R.id.ed_update_bz)
        mTvBzXh = findViewById(R.id.tv_bz_xh)
        // Both fields feed afterTextChanged, which re-reads both texts whichever one changed.
        mEtUpdateBz.addTextChangedListener(this)
        mEtKhdh.addTextChangedListener(this)
        mTvState.text = newsList[0]
        mTvTwoState.text = newsTwoList[0]
        // The house row and phone row start in the state matching the first option; for example,
        // an initial list starting with "已购房" and an empty clientId shows both rows.
        mLlHouse.visibility = if (mTvState.text.toString().trim() == "已购房") View.VISIBLE else View.GONE
        mLlWxxx.visibility = if (mTvState.text.toString().trim() == "已购房") {
            if (clientId.isNotEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            View.GONE
        }
        // Sets the initial enabled state of the save button from the visibility just applied.
        isEndleds()

    }


    private fun initOnClick() {
        mTvState.setOnClickListener {
            hideSoftKeyBoard()
            // getSecondList with the Intent values resets newsList to the original first-level
            // options, since a previous pick may have replaced it; the current second list is put
            // back so the second picker keeps matching the second label.
            val currentTwoList = newsTwoList
            getSecondList(reportType, reportSubType)
            newsTwoList = currentTwoList
            ShowAutoQX(newsList, "选择状态", mTvState, 1)
        }

        mTvTwoState.setOnClickListener {
            hideSoftKeyBoard()
            ShowAutoQX(newsTwoList, "选择状态", mTvTwoState, 2)
        }

        // The house picker opens only after getHouse has produced at least one label.
        mTvHouseState.setOnClickListener {
            if (mNewsHouseList.isNotEmpty()) {
                hideSoftKeyBoard()
                ShowAutoQX(mNewsHouseList, "选择户型", mTvHouseState, 3)
            }
        }


        mTvSave.setOnClickListener {
            hideSoftKeyBoard()
            postRefresh()
        }


    }

    /**
     * Builds a new picker over zxList each time; i selects the target: 1 is the first-level
     * status, 2 the second-level status, 3 the house type.
     */
    private fun ShowAutoQX(zxList: List<String>, tilte: String, tv: TextView, i: Int) {
        pvCustomOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
            val s = zxList[options1]
            //修改了状态二
            if (i == 1 && s != tv.text.toString().trim()) {
                // A changed first-level status rebuilds the second list with the original subtype.
                // For example, type 1 and subtype 15, then picking "已认购": getRePortInt gives 3, 15
                // matches no type-3 branch, so the second list becomes "已认筹", "已认购", "认购失败" and
                // the label shows "已认筹".
                getSecondList(getRePortInt(s), reportSubType)
                mTvTwoState.text = newsTwoList[0]
            }
            tv.text = s
            // Both status pickers use this title; any other title means the house picker, where
            // options1 indexes mHouseList directly.
            if (tilte == "选择状态") {
                if (i == 1) {
                    mLlHouse.visibility = if (s == "已购房") View.VISIBLE else View.GONE
                    mLlWxxx.visibility = if (s == "已购房") {
                        if (clientId.isNotEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    } else {
                        View.GONE
                    }
                } else if (i == 2) {
                    // INVISIBLE rather than GONE keeps its space in the layout while hidden.
                    mTvBzXh.visibility = if (s == "报备失败" || s == "报备已过保护期") View.VISIBLE else View.INVISIBLE
                }
            } else {
                // Relies on mNewsHouseList being built from mHouseList in the same order.
                houseId = mHouseList[options1].id
            }

            // Each selection can change row visibility or the house label, so the save button is
            // rechecked.
            isEndleds()
        }.setLayoutRes(R.layout.layout_tilelbar) { v ->
            val tvComment = v.findViewById<View>(R.id.tv_comment) as TextView
            (v.findViewById<View>(R.id.tv_titles) as TextView).text = tilte
            // The custom title bar's confirm text calls returnData, which runs the selection
            // callback above, then closes the picker.
            tvComment.setOnClickListener {
                pvCustomOptions.returnData()
                pvCustomOptions.dismiss()
            }

        }
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(18)
            .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
            .build<String>()
        pvCustomOptions.setPicker(zxList)
        // The field always holds the picker built just above, so this guard applies only to that
        // new instance.
        if (!pvCustomOptions.isShowing) {
            pvCustomOptions.show()
        }
    }

    /**
     * Output location for the camera shot, set before launching the camera and read back in
     * onActivityResult.
     */
    var backUri: Uri? = null
    var indexs = 0
    private val PHOTO_REQUESTCODE = 273
    val CAMERA_REQUESTCODE = 546
    /**
     * With camera and both storage permissions granted it goes straight to the photo chooser;
     * otherwise it shows an explanation popup first and only requests the permissions after the
     * user confirms it.
     */
    fun getPermission(context: Context) {
        if (XXPermissions.isGranted(
                context, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            showPopup() //直接进入下一步操作
        } else {
            val android8Popup = MaterialPopup(context)
            android8Popup.setTitle(resources.getString(R.string.author_explain))
            android8Popup.setMessage(resources.getString(R.string.permissions_explains))
            android8Popup.setPositiveButton(
                "我知道了"
            ) {
                android8Popup.dismiss()
                XXPermissions.with(context)
                    .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            showPopup()
                        }

                        // Only a permanent denial leads to the settings prompt; a plain denial
                        // just ends the flow.
                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                gotoSysSetting(context)
                            }
                        }
                    })
            }
            android8Popup.showPopupWindow()
        }
    }

    /**
     * 禁止授权，引导到系统设置界面
     */
    fun gotoSysSetting(context: Context) {
        // Confirm opens the app's permission settings; on return, onActivityResult sees
        // XXPermissions.REQUEST_CODE and runs the permission check again.
        val popup = MaterialPopup(this)
        popup.setTitle("权限申请")
        popup.setMessage("由于相机权限被拒绝，需要您跳转设置页面进行授权")
        popup.setPositiveButton("确定") {
            XXPermissions.startPermissionActivity(this)
            popup.dismiss()
        }
        popup.setNegativeButton("取消") {
            popup.dismiss()
        }
        popup.showPopupWindow()
    }

    /**
     * The gallery path opens the image selector without its own camera and in mode 0; the camera
     * path asks for the camera permission again before launching capture.
     */
    fun showPopup() {
        PhotoPopup(this, object : PhotoPopup.CallBack {
            override fun toPhoto() {
                val intent = Intent(this@UpdateReportStatusActivty, MultiImageSelectorActivity::class.java)
                // 是否显示拍摄图片
                intent.putExtra("show_camera", false)
                // 选择模式
                intent.putExtra("select_count_mode", 0)
                startActivityForResult(intent, PHOTO_REQUESTCODE)
            }

            override fun toCamera() {
                XXPermissions.with(this@UpdateReportStatusActivty)
                    .permission(Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // Capture starts only when every requested permission was granted; a
                            // partial grant does nothing.
                            if (all) {
                                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                backUri = CropUtils.buildUri()
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, backUri)
                                startActivityForResult(intent, CAMERA_REQUESTCODE)
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            if (never) {
                                gotoSysSetting(this@UpdateReportStatusActivty)
                            }
                        }
                    })
            }
        }).showPopupWindow()
    }


    /**
     * Both image paths end in imgCompress; a cancelled or failed result leaves mlist unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //获取图片列表
        if (requestCode == PHOTO_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected path is used, even if the selector returns several.
                val path = data!!.getStringArrayListExtra("select_result")
                if (path == null || path.size == 0) return
                imgCompress(Uri.fromFile(File(path[0])).path!!)
            }
        } else if (requestCode == CAMERA_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the file that the capture intent wrote to backUri.
                imgCompress(backUri!!.path!!)
            }
        } else if (requestCode == XXPermissions.REQUEST_CODE) {
            // Returning from the system permission page re-runs the permission check, which opens
            // the photo popup if access is now granted.
            getPermission(this)
        }
    }

    /**
     * Compresses the image into App.ImgPath, uploads the result with type "report", and stores the
     * returned body in slot indexs of mlist.
     */
    private fun imgCompress(path: String) {
        Biscuit.with(this)//用于传递的Context对象
            .path(path)//用于压缩的图片路径
            .loggingEnabled(true)//是否启用log
            .targetDir(App.ImgPath)//目标目录
            .listener(object : CompressListener {
                override fun onSuccess(compressedPath: String) {
                    val file = File(compressedPath)
                    val mapHost = New.map<String?>()
                    mapHost["type"] = "report"
                    X.upLoad(
                        NetConfig.UP_LOAD,
                        mapHost,
                        file,
                        object : MyCallBack<String?>(this@UpdateReportStatusActivty) {
                            override fun onResponse(result: String?) {
                                val bean = New.parse(result, UpLoadBean::class.java)
                                // Replaces an existing slot or appends: with two items, indexs 1
                                // overwrites the second and indexs 2 adds a third.
                                if (mlist.size > indexs) {
                                    mlist[indexs] = bean.body
                                } else {
                                    mlist.add(bean.body)
                                }
                                mAdapte.notifyDataSetChanged()
                            }

                            // Upload failure shows the server's errorMsg; compression failure
                            // shows a fixed retry message.
                            override fun onErrorResponse(result: String?) {
                                val bean = New.parse(result, BaseBean::class.java)
                                showFailToast(bean.errorMsg)

                            }
                        })
                }

                override fun onError(e: CompressException) {
                    showFailToast("图片上传失败，请重新选择图片!")
                }
            })
            .ignoreLessThan(200)//忽略大小
            .build()
            .asyncCompress();
    }

    /**
     * 更新报备信息
     */
    private fun postRefresh() {
        // Sends the selected labels converted back to codes, the photo list, remark, house id and
        // phone; houseId and phone stay empty unless set through the house picker and phone field.
        val mapHost = HashMap<String, String>()
        mapHost["id"] = id
        mapHost["buildId"] = buildId
        // An original type of -1 sends an empty value; otherwise the current first-level label is
        // mapped, e.g. "已认购" becomes "3".
        mapHost["reportType"] = if (reportType == -1) "" else getRePortInt(mTvState.text.toString().trim()).toString() //1报备，2带看,3认购,4签约
        mapHost["reportSubType"] = if (reportSubType == -1) "" else U.getRePortNumToString(mTvTwoState.text.toString().trim())
        if (mlist.isNotEmpty()) {
            var s = ""
            for (item in mlist) {
                s = "$s$item,"
            }
            // Each item is followed by a comma and the last one is cut off: ["a","b"] becomes
            // "a,b,", then "a,b".
            mapHost["imageUrl"] = if (s.isEmpty()) "" else s.substring(0, s.length - 1)
        }
        mapHost["remark"] = remark
        mapHost["houseId"] = houseId
        mapHost["phone"] = khPhone

        // On success it notifies other screens over EventBus, shows a toast, logs a statistics
        // event and finishes; on failure it stays open with the server message.
        X.post(NetConfig.UPDATE_REPORT_STATE, mapHost, object : MyCallBack<String?>(this) {
            override fun onResponse(result: String?) {
                EventBus.getDefault().post(EventMessage("更新报备状态", ""))
                showFailToast("保存成功")
                val mapStat: MutableMap<String?, String?> =
                    HashMap()
                // The statistics label comes from the reportType received in the Intent, not from
                // the newly chosen status.
                mapStat["报备状态"] = getRePortType(reportType)
                val name = User.getInstance().userBean.realName
                mapStat["处理人"] = name
                StatService.onEvent(
                    this@UpdateReportStatusActivty,
                    "dispose_report",
                    "处理报备",
                    1,
                    mapStat
                )
                finish()
            }

            override fun onErrorResponse(result: String?) {

                val bean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)

            }
        })
    }

    /**
     * 匹配楼盘下已选房源
     */
    private fun getHouse() {
        // Loads the houses selected under buildId and builds one label per house for the
        // house-type picker.
        val mapHost = HashMap<String, String?>()
        mapHost["buildId"] = buildId
        X.get(
            NetConfig.FIND_SELECT_HOUSE,
            mapHost,
            object : MyCallBack<String>(this@UpdateReportStatusActivty) {
                override fun onResponse(result: String) {
                    val bean = New.parse(result, ReportHouseBean::class.java)
                    if (bean != null) {
                        mHouseList = bean.body
                        // Labels are appended, so the list index always matches mHouseList only
                        // while this runs once per screen.
                        if (mHouseList.isNotEmpty()) {
                            for (bean in mHouseList) {
                                // For houseType "A", bedroom 3, room 2 and an empty toilet the
                                // label is "A户型3室2厅"; a non-empty toilet adds its value followed
                                // by "卫".
                                mNewsHouseList.add(
                                    "${bean.houseType}户型${bean.bedroom}室${bean.room}厅${
                                        if (bean.toilet.isNullOrEmpty()) "" else "${bean.toilet}卫"
                                    }"
                                )
                            }
                        }
                    }
                }

                override fun onErrorResponse(result: String) {
                    val bean = New.parse(result, BaseBean::class.java)
                    showFailToast(bean.errorMsg)

                }
            })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Refreshes both cached inputs and re-evaluates the save button on every edit to either field.
     */
    override fun afterTextChanged(s: Editable?) {
        remark = mEtUpdateBz.text.toString().trim()
        khPhone = mEtKhdh.text.toString().trim()
        isEndleds()
    }


    /**
     * 根据状态选中改变按键是否可编辑
     */
    fun isEndleds() {
        // Checked in priority order: house and phone rows need a house label and an 11-character
        // phone, the house row alone needs a house label, a visible remark hint needs a remark,
        // and anything else enables saving.
        if (mLlHouse.visibility == View.VISIBLE && mLlWxxx.visibility == View.VISIBLE) {
            mTvSave.isEnabled = mTvHouseState.text.toString().trim().isNotEmpty()&&khPhone.isNotEmpty()&&khPhone.length==11
        } else if (mLlHouse.visibility == View.VISIBLE) {
            mTvSave.isEnabled = mTvHouseState.text.toString().trim().isNotEmpty()
        } else if (mTvBzXh.visibility == View.VISIBLE) {
            mTvSave.isEnabled = remark.trim().isNotEmpty()
        } else {
            mTvSave.isEnabled = true
        }
    }


    /**
     * @param reportType 状态 0报备中，1已报备，2已带看，3已认购，4已购房，5报备失效',6报备失败',99已推荐,'
     * @param reportSubType 子状态
     */
    private fun getSecondList(reportType: Int, reportSubType: Int) {
        // Each branch fills both lists for one type/subtype pair; type 0 is handled only with
        // subtype 0, and other unmatched pairs leave both lists as they were.
        if (reportType == 0 && reportSubType == 0) {
            newsList = arrayListOf("已报备", "已带看", "已认购", "已购房")
            newsTwoList = arrayListOf("已报备", "报备审核中", "报备成功", "报备失败", "报备已过保护期")
        }

        // For type 1, subtypes 11 to 14 drop leading second-level options, 11 dropping one and 14
        // leaving only the last; 15 moves the choices on to the type-2 options.
        if (reportType == 1) {
            if (reportSubType == 15) {
                newsList = arrayListOf("已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("已初访", "初访失败", "已复访", "复访审核成功", "复访审核失败")
            } else if (reportSubType == 11) {
                newsList = arrayListOf("已报备", "已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("报备审核中", "报备成功", "报备失败", "报备已过保护期")
            } else if (reportSubType == 12) {
                newsList = arrayListOf("已报备", "已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("报备成功", "报备失败", "报备已过保护期")
            } else if (reportSubType == 13) {
                newsList = arrayListOf("已报备", "已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("报备失败", "报备已过保护期")
            } else if (reportSubType == 14) {
                newsList = arrayListOf("已报备", "已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("报备已过保护期")
            } else {
                newsList = arrayListOf("已报备", "已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("已报备", "报备审核中", "报备成功", "报备失败", "报备已过保护期")
            }
        }

        // Type 2 follows the same pattern: 21 to 24 shorten the second list step by step, and 25
        // moves on to the type-3 options.
        if (reportType == 2) {
            if (reportSubType == 25) {
                newsList = arrayListOf("已认购", "已购房")
                newsTwoList = arrayListOf("已认筹", "已认购", "认购失败")
            } else if (reportSubType == 21) {
                newsList = arrayListOf("已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("初访失败", "已复访", "复访审核成功", "复访审核失败")
            } else if (reportSubType == 22) {
                newsList = arrayListOf("已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("已复访", "复访审核成功", "复访审核失败")
            } else if (reportSubType == 23) {
                newsList = arrayListOf("已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("复访审核成功", "复访审核失败")
            } else if (reportSubType == 24) {
                newsList = arrayListOf("已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("复访审核失败")
            } else {
                newsList = arrayListOf("已带看", "已认购", "已购房")
                newsTwoList = arrayListOf("已初访", "初访失败", "已复访", "复访审核成功", "复访审核失败")
            }
        }

        // Subtype 33 leaves only "已购房" with "已网签"; 31 and 32 shorten the second list, and other
        // subtypes get the full type-3 list.
        if (reportType == 3) {
            if (reportSubType == 33) {
                newsList = arrayListOf("已购房")
                newsTwoList = arrayListOf("已网签")
            } else if (reportSubType == 31) {
                newsList = arrayListOf("已认购", "已购房")
                newsTwoList = arrayListOf("已认购", "认购失败")
            } else if (reportType == 3 && reportSubType == 32) {
                newsList = arrayListOf("已认购", "已购房")
                newsTwoList = arrayListOf("认购失败")
            } else {
                newsList = arrayListOf("已认购", "已购房")
                newsTwoList = arrayListOf("已认筹", "已认购", "认购失败")
            }

        }

        // Only the second list is replaced here; newsList keeps whatever an earlier call assigned.
        if (reportType == 4) {
            newsTwoList = arrayListOf("已网签")
        }

    }

    /**
     * Turns a type code into its label, with "" for any code not listed; postRefresh uses it for
     * the statistics event.
     */
    fun getRePortType(type: Int): String {
        return when (type) {
            1 -> {
                "已报备"
            }

            2 -> {
                "已带看"
            }

            3 -> {
                "已认购"
            }

            4 -> {
                "已购房"
            }

            0 -> {
                "报备中"
            }

            5 -> {
                "报备失效"
            }

            6 -> {
                "报备失败"
            }

            99 -> {
                "已推荐"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Inverse of getRePortType: a label becomes its code, and any other text, including
     * second-level labels not in the table, gives -1.
     */
    fun getRePortInt(type: String): Int {
        return when (type) {
            "已报备" -> {
                1
            }
            "已带看" -> {
                2
            }
            "已认购" -> {
                3
            }
            "已购房" -> {
                4
            }
            "报备中" -> {
                0
            }
            "报备失效" -> {
                5
            }
            "报备失败" -> {
                6
            }
            "已推荐" -> {
                99
            }
            else -> {
                -1
            }
        }
    }
}
