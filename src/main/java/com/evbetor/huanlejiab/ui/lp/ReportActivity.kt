/*
 * Collects a customer's name, gender, phone, optional ID card number and a viewing slot for one or
 * more selected properties, then posts them as a report. onCreate seeds the property list from the
 * "lpBean" extra. The add button opens AddLpReportActivity, and its result replaces the list.
 * Every list change runs dataChange, which rebuilds lpIds and decides whether phone masking
 * applies. The phone field keeps the real digits in the copy buffer and shows positions 3 to 6 as
 * "*" when masking is on, while khPhone always receives the unmasked digits. Submit checks the
 * fields in a fixed order before postRefresh sends them.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.contrarywind.view.WheelView
import com.gyf.immersionbar.ImmersionBar
import com.baidu.mobstat.StatService
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.ReportLpBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.CluePopup
import com.evbetor.huanlejiab.popup.ClueSucceedPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * 确认报备界面
 */
class ReportActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, TextWatcher {
    private lateinit var mEtKhName: EditText
    private lateinit var mEtkhPhone: EditText
    private lateinit var mTvHintMsg: TextView
    private lateinit var mLpList: RecyclerView
    private lateinit var mTvXhFour: TextView
    private lateinit var mRlAddLp: ImageView
    private lateinit var mEtCard: EditText
    private lateinit var mTvDate: TextView
    private lateinit var mStSwitch: Switch

    lateinit var mTvSubmit: TextView
    private lateinit var mRdGroup: RadioGroup

    /**
     * Property passed in by the caller; when it is null the list starts empty.
     */
    private var lpBean: LpDetailsBean.BodyBean? = null
    /**
     * True only when every checked property has a repostType other than 1; the switch listener
     * uses it to choose its hint.
     */
    private var isAllHidden = false

    private var startTime = ""
    private var endTime = ""

    /**
     * Ids of the checked list items, rebuilt by every dataChange call; must be nonempty to submit
     * and is sent JSON-encoded as lpId.
     */
    private val lpIds = ArrayList<Int>()
    private var khName = ""
    /**
     * Holds the unmasked digits taken from copy, not the possibly masked text shown in mEtkhPhone.
     */
    private var khPhone = ""
    private var cardNumber = ""
    /**
     * "0" or "1" from the radio group; stays empty until one is picked, which blocks submit.
     */
    private var sex = ""
    /**
     * Picked date plus the hour slot, shaped like "yyyy-MM-dd 08:00-10:00".
     */
    private var checkingTime = ""

    /**
     * Backs the adapter and is the list handed to AddLpReportActivity; its result clears and
     * refills it.
     */
    private val mlist = ArrayList<ReportLpBean>()
    private lateinit var mAdapter: BaseQuickAdapter<ReportLpBean, BaseViewHolder>
    private var iscard = false
    /**
     * Set to true in dataChange once any item is checked; nothing in this class sets it back to
     * false.
     */
    var isCheckedz = false
    /**
     * Built in initCustomTimePicker, which must run before the date field can be tapped.
     */
    private lateinit var pvCustomTime: TimePickerView

    //复制
    var copy = StringBuffer()

    /**
     * initView binds the views before initData runs, because dataChange touches the switch, hint
     * and phone field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.fitsSystemWindows(true).statusBarColorInt(Color.parseColor("#FF4A00"))
            .statusBarDarkFont(false, 0.2f).keyboardEnable(false)
        immersionBar.init()
        immersionBar.init()
        setContentView(R.layout.act_report)
        val serializableExtra = intent.getSerializableExtra("lpBean") as LpDetailsBean.BodyBean?
        lpBean = serializableExtra
        if (serializableExtra != null) {
            // Stays empty when rabateDetail is null or its price is empty.
            var rabatePrice = ""
            if (lpBean!!.rabateDetail != null) {
                if (!TextUtils.isEmpty(lpBean!!.rabateDetail.rabatePrice)) {
                    rabatePrice = lpBean!!.rabateDetail.rabatePrice
                }
            }
            // The seeded item is created checked (last argument true), so the first dataChange
            // puts its id into lpIds.
            mlist.add(
                ReportLpBean(
                    lpBean!!.id.toInt(),
                    lpBean!!.buildName,
                    lpBean!!.dist,
                    rabatePrice,
                    lpBean!!.idcardNeed,
                    lpBean!!.repostRule,
                    lpBean!!.repostType,
                    true
                )
            )
        }

        initView()
        initData()
        initCustomTimePicker()
        initOnClick()
    }


    private fun initOnClick() {
        // Hides the keyboard first so it does not cover the picker.
        mTvDate.setOnClickListener {
            hideSoftKeyBoard()
            pvCustomTime.show()
        }
        mTvSubmit.setOnClickListener {
            // Checks run in order and the first failure shows its toast and stops; with no
            // properties and no name, only the property message appears.
            if (lpIds.isEmpty()) {
                showFailToast("请添加楼盘")
                return@setOnClickListener
            }
            if (khName.isEmpty()) {
                showFailToast("未填写客户姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(sex)) {
                showFailToast("未选择客户性别")
                return@setOnClickListener
            }
            if (khPhone.isEmpty()) {
                showFailToast("未填写客户电话")
                return@setOnClickListener
            }
            // khPhone holds raw digits, so masking does not change its length; only a minimum is
            // checked, so 10 digits are rejected but longer input passes.
            if (khPhone.length < 11) {
                showFailToast("客户电话格式不正确")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(checkingTime)) {
                showFailToast("未选择看房时间")
                return@setOnClickListener
            }
            hideSoftKeyBoard()
            postRefresh()
        }

        mRlAddLp.setOnClickListener {
            hideSoftKeyBoard()
            val intent = Intent(this, AddLpReportActivity::class.java)
            // Request code 1000; onActivityResult accepts the reply only when resultCode equals
            // it.
            intent.putExtra("selectLp", mlist as Serializable)
            startActivityForResult(intent, 1000)
        }
    }

    private fun initView() {
        val content = findViewById<RelativeLayout>(R.id.v_actionbar)
        content.setBackgroundColor(Color.parseColor("#FF4A00"))
        val vOperateRight = findViewById<TextView>(R.id.v_left)
        val back = resources.getDrawable(R.drawable.ic_back_white)
        vOperateRight.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null)
        vOperateRight.setOnClickListener {
            finish()
        }
        val title = findViewById<TextView>(R.id.v_title)
        title.text = "报备"
        title.visibility = View.VISIBLE
        title.setTextColor(resources.getColor(R.color.white))

        mEtKhName = findViewById(R.id.et_kh_name)
        mEtkhPhone = findViewById(R.id.et_kh_phone)
        mEtkhPhone.inputType = InputType.TYPE_CLASS_PHONE
        mTvHintMsg = findViewById(R.id.tv_hint_msg)
        mEtCard = findViewById(R.id.et_card)

        mTvDate = findViewById(R.id.tv_date)
        mStSwitch = findViewById(R.id.st_switch)
        mLpList = findViewById(R.id.lp_list)
        mTvXhFour = findViewById(R.id.tv_xh_four)
        mRlAddLp = findViewById(R.id.rl_add_lp)
        mTvSubmit = findViewById(R.id.tv_submit)

        mRdGroup = findViewById<RadioGroup>(R.id.rd_group);
        mRdGroup.setOnCheckedChangeListener(this)
        mEtkhPhone.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Runs after onTextChanged, so khPhone picks up the real digits copy has just been
                // updated to.
                khPhone = copy.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //当editext内容改变，但内容为null或空时，将copy内容也清空
                if (s == null || s.isEmpty()) {
                    copy.delete(0, copy.length)
                    return
                }
                //新输入的内容
                val stringBuffer = StringBuffer(s)
                // Pure insertion. One keystroke inserts s[start] at start; a multi-character
                // insert puts every character of s from start to the end into copy.
                if (before == 0) {       //添加内容
                    for (i in s.indices) {
                        if (start == i && count == 1) { //打字输入，新输入内容在EditText末尾正常输入
                            if (copy.length >= start) copy.insert(start, s[i])
                        } else if (i >= start && count > 1) {  //一次性打字输入多个字符
                            copy.insert(i, s[i])
                        }
                    }
                } else if (before == 1) {    //删除一个内容
                    // One character was removed at start; any replacing characters (count of them)
                    // are then inserted into copy at the same spot, as when a selected digit is
                    // typed over.
                    copy.deleteCharAt(start)
                    if (count >= 1 && !s.isEmpty()) {
                        for (i in s.toString().substring(start, start + count).indices) {
                            if (copy.length >= start) copy.insert(
                                start + i,
                                s.toString().substring(start, start + count)[i]
                            )
                        }
                    }
                } else {     //删除多个内容
                    // Multi-character replacement. It is skipped when lengths match, as on this
                    // watcher's own setText of a masked string. Typing a 4th digit gives "1364",
                    // the field is reset to "136*", and that pass has start 0, before 4 and count
                    // 4, so copy stays "1364".
                    if (copy.length != s.length) {  //判断是否全删
                        copy.delete(start, start + before)
                        if (count >= 1 && !TextUtils.isEmpty(s)) {
                            for (i in s.toString().substring(start, start + count).indices) {
                                if (copy.length >= start) copy.insert(
                                    start + i,
                                    s.toString().substring(start, start + count)[i]
                                )
                            }
                        }
                    }
                }

                //move text to stringbuffer
                if (!TextUtils.isEmpty(copy.toString())) {
                    // The displayed string is rebuilt from copy, not from s, so "*" already on
                    // screen never becomes data.
                    stringBuffer.delete(0, stringBuffer.length)
                    val charArray = copy.toString().toCharArray()
                    for (c in charArray) {
                        stringBuffer.append(c)
                    }
                }
                //use stringbuffer to replace unnormal str

                if (isCain) {
                    // Positions 3 to 6 are masked; with masking on, "13612342662" shows as
                    // "136****2662".
                    for (i in 0 until stringBuffer.toString().length) {
                        if (i in 3..6) {
                            stringBuffer.replace(i, i + 1, "*")
                        }
                    }
                }
                //判断最终结果是否一致
                if (stringBuffer.toString() != s.toString()) {
                    // setText re-enters this method; the second pass builds the same string, so no
                    // further setText follows.
                    mEtkhPhone.setText(stringBuffer.toString())
                    //光标后移
                    if (stringBuffer.toString().length <= 11) {
                        // The cursor is moved to the end only while the text is 11 characters or
                        // fewer.
                        mEtkhPhone.setSelection(mEtkhPhone.text.toString().length)
                    }
                }
            }

        })
        // Name and card share the activity's own watcher, which reads both fields.
        mEtKhName.addTextChangedListener(this)
        mEtCard.addTextChangedListener(this)
        // Only the first branch turns masking on; the other three leave isCain false and change
        // the hint text only.
        mStSwitch.setOnCheckedChangeListener { _, checked ->
            if (isAllHidden) {
                if (checked) {
                    changeSate(true, "您选择的楼盘可隐号报备,格式为#136****2662#", "1234567890")
                } else {
                    changeSate(
                        false,
                        "您选择的楼盘均可隐号报备,您可打开隐号开关,进行隐号报备哦",
                        "1234567890"
                    )
                }
            } else {
                if (checked) {
                    changeSate(
                        false,
                        "您选择的楼盘部分可隐号报备,隐号开关已打开,可隐号楼盘我们将自动隐号哦",
                        "1234567890"
                    )
                } else {
                    changeSate(
                        false,
                        "您选择的楼盘部分可隐号报备,您可打开隐号开关,可隐号楼盘我们将自动隐号哦",
                        "1234567890"
                    )
                }
            }
            // Re-setting khPhone makes the watcher redraw the digits under the new isCain value.
            mEtkhPhone.setText(khPhone)
            mEtkhPhone.setSelection(mEtkhPhone.text.length)
        }
    }

    private fun initData() {
        mLpList.layoutManager = LinearLayoutManager(this)
        mAdapter = object :
            BaseQuickAdapter<ReportLpBean, BaseViewHolder>(R.layout.report_add_lp_item, mlist) {
            // The icon reflects isChecked, and the tv_cain label is hidden for items whose
            // repostType is 1.
            override fun convert(holder: BaseViewHolder, item: ReportLpBean) {
                if (item.isChecked) {
                    holder.setImageResource(R.id.iv_img, R.drawable.ic_selct_lp);
                } else {
                    holder.setImageResource(R.id.iv_img, R.drawable.ic_unselect_lp);
                }
                holder.setText(R.id.lp_name, item.buildName)
                holder.setGone(R.id.tv_cain, item.repostType == 1)
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            mlist[position].isChecked = !mlist[position].isChecked
            mAdapter.notifyDataSetChanged()
            dataChange()
        }
        mLpList.adapter = mAdapter
        // Runs once at start so the seeded item's id and masking state are applied.
        dataChange()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_man -> sex = "0"
            R.id.rb_woman -> sex = "1"
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads both fields whichever one changed, trimmed of surrounding spaces.
        khName = mEtKhName.text.toString().trim()
        cardNumber = mEtCard.text.toString().trim()
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


    private fun initCustomTimePicker() {
        // Calendar months are zero-based, so 0 and 11 mean January and December. Only year, month
        // and day wheels are shown; the hour slot comes from the custom WheelView.
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        startDate.set(2020, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2050, 11, 31)

        pvCustomTime = TimePickerBuilder(
            this
        )//时间选择器
        { date, v ->// 选中事件回调
            checkingTime = getTime(date) + " " + defaultTime
            mTvDate.text = checkingTime;
        }

            .setDate(selectedDate)
            .setRangDate(startDate, endDate)

            .setLayoutRes(
                R.layout.picker_time_view
            ) { v ->
                val hours: WheelView = v.findViewById(R.id.hours);
                val tvHourse: TextView = v.findViewById(R.id.tv_comment);
                // The custom confirm button calls returnData, which fires the selection callback
                // above, then closes the picker.
                tvHourse.setOnClickListener {
                    pvCustomTime.returnData()
                    pvCustomTime.dismiss();
                }
                initWheeView(hours)
            }


            .setContentTextSize(18)
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(1.8f)
            .setTextXOffset(0, 0, 0, 40, 0, -40)

            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setDividerColor(-0x2A2A2B)
            .build()

    }

    /**
     * Last slot chosen on the hour wheel. It starts at "08:00-10:00" and carries over between
     * picker openings.
     */
    var defaultTime = "08:00-10:00"
    private fun initWheeView(hours: WheelView) {
        val mOptionsItems = ArrayList<String>()
        mOptionsItems.add("00:00-02:00")
        mOptionsItems.add("02:00-04:00")
        mOptionsItems.add("04:00-06:00")
        mOptionsItems.add("06:00-08:00")
        mOptionsItems.add("08:00-10:00")
        mOptionsItems.add("10:00-12:00")
        mOptionsItems.add("12:00-14:00")
        mOptionsItems.add("14:00-16:00")
        mOptionsItems.add("16:00-18:00")
        mOptionsItems.add("18:00-20:00")
        mOptionsItems.add("20:00-22:00")
        mOptionsItems.add("22:00-00:00")
        hours.setCyclic(false) //是否无限滚动
        hours.setLineSpacingMultiplier(1.8f) //设置item高度


        hours.setTextSize(18f) //设置文字大小

        hours.adapter = ArrayWheelAdapter(mOptionsItems)
        // The wheel index maps straight into the list; index 5 gives "10:00-12:00".
        hours.setOnItemSelectedListener { i -> defaultTime = mOptionsItems[i] }
    }


    /**
     * Keeps only the date part; the slot is added by the picker callback.
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    @Throws(ParseException::class)
    private fun getMsecsTime(str: String): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str).time.toString() + ""
    }


    /**
     * Submit stays disabled while the request is pending and is re-enabled only on error; success
     * closes the screen through the popup callback.
     */
    private fun postRefresh() {
        showProgressDialog()
        mTvSubmit.setEnabled(false)
        // Ids 12 and 34 become "[12,34]".
        val userIdStr = JSON.toJSONString(lpIds)
        val params: MutableMap<String, String> = HashMap()

        params["lpId"] = userIdStr
        params["phone"] = khPhone
        // hiddenNumber follows the switch state, not isCain, so mixed lists send "1" while showing
        // full digits.
        params["hiddenNumber"] = if (mStSwitch.isChecked) "1" else "0"
        params["name"] = khName
        params["cardId"] = cardNumber
        params["gender"] = sex
        params["checkingTime"] = checkingTime
        // reportUser is sent empty when nobody is logged in.
        val uid = if (User.isLogin()) User.getInstance().userBean.id else ""
        params["reportUser"] = uid

        X.post(
            NetConfig.ADD_REPORT,
            params,
            object : MyCallBack<String>(this) {
                override fun onResponse(result: String?) {
                    hideProgressDialog()
                    StatService.onEvent(this@ReportActivity, "report", "报备");
                    ClueSucceedPopup(
                        this@ReportActivity,
                        ClueSucceedPopup.CallBack {
                            // The activity closes only when the success popup calls back.
                            finish()
                        }
                    ).showPopupWindow()

                }

                override fun onErrorResponse(result: String?) {
                    hideProgressDialog()
                    // The error body is parsed as BaseBean to get errorMsg for the popup.
                    val bean = New.parse(result, BaseBean::class.java)
                    CluePopup(this@ReportActivity, bean!!.errorMsg)
                        .showPopupWindow()
                    mTvSubmit.setEnabled(true)
                }
            })
    }

    //这留做数据处理
    private fun dataChange() {

        // With an empty list this clears lpIds and returns early.
        if (mlist.isEmpty()) {
            lpIds.clear()
            return
        }
        if (lpIds.isNotEmpty()) {
            lpIds.clear()
        }
        // isAllFast becomes true if any checked item has a repostType other than 1, and isNotFast
        // if any has 1. Checked types {1, 2} set both flags, which gives the first branch: switch
        // shown and on, no masking.
        var isAllFast = false
        var isNotFast = false
        for (reportLpBean in mlist) {
            if (reportLpBean.isChecked) {
                isCheckedz = true
                lpIds.add(reportLpBean.id)
                if (reportLpBean.repostType != 1) isAllFast = true
                if (reportLpBean.repostType == 1) isNotFast = true
            }
        }
        if (isAllFast && isNotFast) {
            isAllHidden = false
            mStSwitch.visibility = View.VISIBLE
            mStSwitch.isChecked = true
            changeSate(false, "您选择的楼盘部分可隐号报备,隐号开关已打开,可隐号楼盘我们将自动隐号哦", "1234567890")
        } else if (isAllFast && !isNotFast) {
            isAllHidden = true
            mStSwitch.visibility = View.VISIBLE
            mStSwitch.isChecked = true
            changeSate(true, "您选择的楼盘可隐号报备,格式为#136****2662#", "1234567890")
        } else {
            // Reached when nothing is checked or every checked item has repostType 1; the switch
            // is hidden and forced off.
            mStSwitch.visibility = View.GONE
            mStSwitch.isChecked = false
            changeSate(false, "您选择的楼盘均需要全号报备,开发商才认可哦", "1234567890")
        }
        mTvXhFour.visibility = if (iscard) View.VISIBLE else View.INVISIBLE
        // Redisplays the raw digits so the watcher applies the masking just chosen.
        mEtkhPhone.setText(khPhone)
        mEtkhPhone.setSelection(mEtkhPhone.text.length)
    }

    private var isCain = false
    private fun changeSate(isAllCain: Boolean, str: String, strInpt: String) {
        // Sets the masking flag and hint, and limits typed keys to the digits in strInpt.
        if (mTvHintMsg.visibility != View.VISIBLE) mTvHintMsg.setVisibility(View.VISIBLE)
        isCain = isAllCain
        mTvHintMsg.text = str
        mEtkhPhone.keyListener = DigitsKeyListener.getInstance(strInpt)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code equal to the request code 1000 is accepted; the returned list then
        // replaces mlist entirely.
        if (requestCode == resultCode) {
            if (data != null) {
                val serializableExtra = data.getSerializableExtra("newsList")
                val newsList = serializableExtra as ArrayList<ReportLpBean>?
                if (mlist.isNotEmpty()) mlist.clear()
                mlist.addAll(newsList!!)
                mAdapter.notifyDataSetChanged()
                dataChange()
            }
        }
    }

}
