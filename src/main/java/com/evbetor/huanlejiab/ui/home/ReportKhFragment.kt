/*
 * Collects a customer report (name, gender, phone, ID card, a viewing day plus a two-hour slot,
 * and properties chosen in AddLpReportActivity) and submits it to NetConfig.ADD_REPORT. The phone
 * field keeps the real digits in copy, while the field itself may show positions 3 to 6 as '*'.
 * Its watcher rebuilds copy from each edit, and afterTextChanged stores copy in khPhone.
 * dataChange recomputes lpIds, the hide-number switch and the hint from the checked properties,
 * then rewrites the phone text so the current masking rule is applied again. Submit checks the
 * fields in a fixed order before postRefresh sends them.
 */
package com.evbetor.huanlejiab.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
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
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.bean.ReportLpBean
import com.evbetor.huanlejiab.popup.CluePopup
import com.evbetor.huanlejiab.popup.ClueSucceedPopup
import com.evbetor.huanlejiab.ui.lp.AddLpReportActivity
import com.evbetor.huanlejiab.util.K
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as its own RadioGroup listener for gender and as the shared TextWatcher for the name and ID
 * card fields. The phone field gets its own watcher.
 */
class ReportKhFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener,
    TextWatcher {
    private lateinit var mEtKhName: EditText
    private lateinit var mEtkhPhone: EditText
    private lateinit var mTvHintMsg: TextView
    private lateinit var mEtCard: EditText
    private lateinit var mTvDate: TextView
    private lateinit var mStSwitch: Switch
    private lateinit var mLpList: RecyclerView
    private lateinit var mTvXhFour: TextView
    private lateinit var mRlAddLp: ImageView
    internal lateinit var mTvSubmit: TextView
    private lateinit var mRdGroup: RadioGroup
    private lateinit var pvCustomTime: TimePickerView
    private var lpBean: LpDetailsBean.BodyBean? = null

    private var startTime = ""

    private var endTime = ""

    /**
     * Ids of the checked properties, rebuilt from mlist by dataChange and sent as a JSON array.
     */
    private val lpIds = ArrayList<Int>()

    /**
     * Form values read at submit time; khPhone always holds the unmasked digits from copy, never
     * the field text.
     */
    private var khName = ""
    private var khPhone = ""
    private var cardNumber = ""
    private var sex = ""
    private var checkingTime =  ""

    companion object {
        /**
         * Builds the fragment with an empty argument Bundle; no arguments are read back here.
         */
        @JvmStatic
        fun newInstance(): ReportKhFragment {

            val args = Bundle()


            val fragment = ReportKhFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and initData calls
     * dataChange, which touches mStSwitch and the phone field that initView assigns.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.act_report)
        initView()
        initData()
        initCustomTimePicker()
        initOnClick()
    }


    /**
     * The date picker is only shown from the click lambda, so pvCustomTime just has to be built
     * before the first tap.
     */
    private fun initOnClick() {
        mTvDate.setOnClickListener {
            K.hideSoftInput(activity)
            pvCustomTime.show()
        }

        // Checks run in this order and stop at the first failure: properties, name, gender, phone
        // present, phone length, viewing time.
        mTvSubmit.setOnClickListener {
            L.e("楼盘id==>" + JSON.toJSONString(lpIds))
            if (lpIds.isEmpty()) {
                showFailToast("请添加楼盘")
                return@setOnClickListener
            }
            if (khName.isEmpty()) {
                showFailToast("未填写客户姓名")
                return@setOnClickListener
            }
            if (sex.isEmpty()) {
                showFailToast("未选择性别")
                return@setOnClickListener
            }
            if (khPhone.isEmpty()) {
                showFailToast("未填写客户电话")
                return@setOnClickListener
            }

            // Only a lower bound is enforced: a phone of fewer than 11 characters is rejected.
            if (khPhone.length<11) {
                showFailToast("客户电话格式不正确")
                return@setOnClickListener
            }


            if (checkingTime.isEmpty()) {
                showFailToast("未选择看房时间")
                return@setOnClickListener
            }

            K.hideSoftInput(activity)
            postRefresh()
        }

        // Passes the current list so the picker screen can show earlier choices; the result comes
        // back through onActivityResult with request code 1000.
        mRlAddLp.setOnClickListener {
            K.hideSoftInput(activity)
            val intent = Intent(activity, AddLpReportActivity::class.java)
            intent.putExtra("selectLp", mlist as Serializable)
            startActivityForResult(intent, 1000)
        }

    }

    /**
     * True when every checked property allows a hidden number; the switch listener uses it to
     * decide whether turning the switch on masks the field.
     */
    private var isAllHidden = false

    private fun initView() {
        // Hides the action bar view that this layout contains.
        findViewById<RelativeLayout>(R.id.v_actionbar).visibility = View.GONE
        mEtKhName = findViewById<EditText>(R.id.et_kh_name)
        mEtkhPhone = findViewById<EditText>(R.id.et_kh_phone)
        mTvHintMsg = findViewById<TextView>(R.id.tv_hint_msg)
        mEtCard = findViewById<EditText>(R.id.et_card)
        mTvDate = findViewById<TextView>(R.id.tv_date)
        mStSwitch = findViewById<Switch>(R.id.st_switch)
        mLpList = findViewById<RecyclerView>(R.id.lp_list)
        mTvXhFour = findViewById<TextView>(R.id.tv_xh_four)
        mRlAddLp = findViewById<ImageView>(R.id.rl_add_lp)
        mTvSubmit = findViewById<TextView>(R.id.tv_submit)
        mRdGroup = findViewById<RadioGroup>(R.id.rd_group)
        mRdGroup.setOnCheckedChangeListener(this)
        // Mirrors every edit of the phone field into copy, then rewrites the field from copy with
        // masking when isCain is set.
        mEtkhPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int, before: Int,
                count: Int
            ) {
                // Clearing the field clears copy, so khPhone becomes empty in afterTextChanged.
                if (s.isNullOrEmpty()) {
                    copy.delete(0, copy.length)
                } else {
                    //输入的数据源
                    L.e("当前数据源-------------$s")
                    L.e("start--------" + start + "-----------before------" + before + "-----------count--------" + count + "--------")
                    val buffer = StringBuffer(s);
                    // Pure insertion: a single typed character goes into copy at start; a pasted
                    // run of count characters is copied index by index. For example, typing '5' at
                    // start 2 inserts '5' at copy index 2.
                    if (before == 0) {
                        //此时输入数据
                        for (i in s.indices) {
                            if (start == i && count == 1) {
                                if (copy.length >= start) {
                                    copy.insert(start, s[i])
                                }
                            } else if (i >= start && i < start + count && count > 1) {
                                copy.insert(i, s[i])
                            }
                        }
                    } else if (before == 1) {//删除某个数据
                        copy.deleteCharAt(start)
                        if (count >= 1 && s.isNotEmpty()) {
                            //开始添加数据
                            val addString = s.toString().substring(start, count + start)
                            for (i in addString.indices) {
                                if (copy.length >= start) {
                                    copy.insert(start + i, addString[i])
                                }
                            }
                        }
                    } else if (copy.length != s.length || s.toString() != shownText()) {//类似于输入 复制 1234，再复制1234  and  删除
                        //删除数据
                        copy.delete(start, before + start)
                        // In the multi-character branch, edits are applied only if s differs from
                        // shownText(). When this watcher's own setText re-enters with the masked
                        // form of copy, the texts match and copy is left alone; otherwise the
                        // replaced range was removed and the new characters are inserted here.
                        if (count >= 1 && s.isNotEmpty()) {
                            //开始添加数据
                            val addString = s.toString().substring(start, count + start)
                            for (i in addString.indices) {
                                if (copy.length >= start) {
                                    copy.insert(start + i, addString[i])
                                }
                            }
                        }
                    }

                    //判断非空
                    if (!TextUtils.isEmpty(copy.toString())) {
                        buffer.delete(0, buffer.length)
                        for (c in copy.toString().toCharArray()) {
                            buffer.append(c)
                        }
                    }

                    // Masks indices 3 to 6 inclusive; for example, 13612342662 is shown as
                    // 136****2662.
                    if (isCain) {
                        for (i in 0 until buffer.toString().length) {
                            if (i in 3..6) {
                                buffer.replace(i, i + 1, "*")
                            }
                        }
                    }

                    // setText here calls this watcher again. That nested call sees s equal to the
                    // masked form and leaves copy unchanged, so the loop stops after one round.
                    if (buffer.toString() != s.toString()) {
                        mEtkhPhone.setText(buffer.toString())
                        if (buffer.toString().length <= 11) {
                            mEtkhPhone.setSelection(mEtkhPhone.text.toString().length)
                        }
                    }
                }

            }

            // Runs after every change, including the nested one from setText, so khPhone always
            // follows copy.
            override fun afterTextChanged(s: Editable?) {
                khPhone = copy.toString()
                L.e("------khPhone-----------" + khPhone + "----------------------")
            }
        })

        mEtKhName.addTextChangedListener(this)
        mEtCard.addTextChangedListener(this)

        // Only when every checked property allows hiding (isAllHidden) does the switch turn
        // masking on; in the mixed case the field stays unmasked whatever the switch shows.
        mStSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isAllHidden) {
                if (isChecked) {
                    changeSate(
                        true,
                        "您选择的楼盘可隐号报备,格式为" +
                                "${"#136****2662#"}",
                        "1234567890"
                    )
                } else {
                    changeSate(
                        false,
                        "您选择的楼盘均可隐号报备,您可打开隐号开关," +
                                "进行隐号报备哦",
                        "1234567890"
                    )
                }
            } else {
                if (isChecked) {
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
            // Resetting the text to the real digits makes the phone watcher redraw the field under
            // the new isCain value.
            mEtkhPhone.setText(khPhone)
            mEtkhPhone.setSelection(mEtkhPhone.text.length)
        }
    }

    private fun initData() {
        mLpList.layoutManager = LinearLayoutManager(activity)
        // The adapter is given mlist itself, so replacing or toggling entries in mlist plus
        // notifyDataSetChanged is enough to refresh the rows.
        mAdapter =
            object : BaseQuickAdapter<ReportLpBean, BaseViewHolder>(R.layout.report_add_lp_item, mlist) {
                override fun convert(helper: BaseViewHolder, item: ReportLpBean) {
                    if (item.isChecked) {
                        helper.setImageResource(R.id.iv_img, R.drawable.ic_selct_lp)
                    } else {
                        helper.setImageResource(R.id.iv_img, R.drawable.ic_unselect_lp)
                    }
                    helper.setText(R.id.lp_name, item.buildName)
                    // The tv_cain marker is shown only for properties whose repostType is not 1.
                    helper.setGone(R.id.tv_cain, item.repostType == 1)
                }

            }


        // Tapping a row toggles whether that property is included, then dataChange rebuilds lpIds
        // and the switch state.
        mAdapter.setOnItemClickListener { _, _, i ->
            mlist[i].setChecked(!mlist[i].isChecked)
            mAdapter.notifyDataSetChanged()
            dataChange()
        }

        mLpList.adapter = mAdapter

        // With mlist still empty this only clears lpIds and returns, leaving the switch and hint
        // untouched.
        dataChange()
    }

    private lateinit var mAdapter: BaseQuickAdapter<ReportLpBean, BaseViewHolder>
    var isCheckedz = false
    /**
     * Any other id leaves sex unchanged, and submit rejects an empty value.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_man -> {
                sex = "0"
            }
            R.id.rb_woman -> {
                sex = "1"
            }
        }
    }

    private var iscard = false
    /**
     * Shared by the name and ID card fields, so an edit in either re-reads both trimmed values.
     */
    override fun afterTextChanged(s: Editable?) {
        khName = mEtKhName.text.toString().trim()
        cardNumber = mEtCard.text.toString().trim()
    }

    private fun initCustomTimePicker() {
        val selectedDate: Calendar = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        // Calendar months count from 0, so the range runs from January 1 of the first year to
        // December 31 of the last.
        startDate.set(2020, 0, 1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.set(2050, 11, 31)

        //时间选择器 ，自定义布局
        pvCustomTime = TimePickerBuilder(
            activity
        ) { date, v ->
            checkingTime = getTime(date)+" "+defaultTime
            // checkingTime is the day in yyyy-MM-dd form, a space, then the chosen slot, for
            // example the day followed by 08:00-10:00.
            mTvDate.setText(checkingTime)
        }.setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(
                R.layout.picker_time_view
            ) { v: View ->
                val wheelView: WheelView = v.findViewById(R.id.hours)
                // The custom layout brings its own confirm button; returnData fires the selection
                // callback above before the picker closes.
                val tvSubmit: TextView = v.findViewById(R.id.tv_comment)
                tvSubmit.setOnClickListener {
                    pvCustomTime.returnData()
                    pvCustomTime.dismiss()
                }
                // Only year, month and day columns are enabled (setType); the hour wheel here is
                // replaced by twelve two-hour slots.
                initWheeView(wheelView)
            }.setContentTextSize(18).setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(1.8f).setTextXOffset(
                0,
                0,
                0,
                40,
                0,
                -40
            ).isCenterLabel(false).setDividerColor(-0x2A2A2B).build()
    }

    private fun initWheeView(wheelView: WheelView) {


        val stringList: MutableList<String> = ArrayList()
        stringList.add("00:00-02:00")
        stringList.add("02:00-04:00")
        stringList.add("04:00-06:00")
        stringList.add("06:00-08:00")
        stringList.add("08:00-10:00")
        stringList.add("10:00-12:00")

        stringList.add("12:00-14:00")
        stringList.add("14:00-16:00")
        stringList.add("16:00-18:00")
        stringList.add("18:00-20:00")
        stringList.add("20:00-22:00")
        stringList.add("22:00-00:00")

        wheelView.setCyclic(false)
        wheelView.setLineSpacingMultiplier(1.8f)
        wheelView.setTextSize(18.0f)
        wheelView.setAdapter(
            ArrayWheelAdapter<String>(
                stringList
            )
        )
        // The chosen slot is kept in defaultTime and read only when the picker's selection
        // callback runs.
        wheelView.setOnItemSelectedListener { index -> defaultTime = stringList.get(index) }

    }

    /**
     * Slot used when the wheel was never moved.
     */
    var defaultTime="08:00-10:00"


    /**
     * Formats only the calendar day; the time slot is appended separately.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Parses a yyyy-MM-dd HH:mm string and returns its epoch milliseconds as text; input in any
     * other form makes parse throw ParseException.
     */
    private fun getMsecsTime(str: String): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = formatter.parse(str)
        return date.time.toString()
    }

    /**
     * Submit stays disabled from here until onFinished, so repeated taps cannot send duplicate
     * reports while a request is open.
     */
    private fun postRefresh() {
        showProgressDialog()
        mTvSubmit.isEnabled = false
        val map = HashMap<String, String>()
        // Sent as a JSON array string, for example [3,7] for two checked properties.
        map["lpId"] = JSON.toJSONString(lpIds)
        map["phone"] = khPhone
        // The switch state decides the flag even when the switch is hidden, where dataChange has
        // set it to off.
        map["hiddenNumber"] = if (mStSwitch.isChecked) "1" else "0"
        map["name"] = khName
        map["cardId"] = cardNumber
        map["gender"] = sex
        map["checkingTime"] = checkingTime

        val url = NetConfig.ADD_REPORT
        X.post(url, map, object : MyCallBack<String>(activity) {
            override fun onResponse(result: String?) {
                // On success a popup is shown, and its callback finishes the host activity.
                ClueSucceedPopup(activity, ClueSucceedPopup.CallBack { activity?.finish() }).showPopupWindow()
            }

            override fun onErrorResponse(result: String?) {
                // Parses the error body as BaseBean and shows its errorMsg in a popup.
                CluePopup(activity, New.parse(result, BaseBean::class.java)!!.errorMsg).showPopupWindow()
            }

            // Runs after success or error, undoing the progress dialog and the disabled button
            // from postRefresh.
            override fun onFinished() {
                hideProgressDialog()
                mTvSubmit.isEnabled = true
            }
        })
    }

    /**
     * Properties returned by AddLpReportActivity; each row's isChecked decides whether its id is
     * in lpIds.
     */
    private val mlist = ArrayList<ReportLpBean>()
    private fun dataChange() {
        // With no properties, only lpIds is cleared and the switch, hint and phone field keep
        // their earlier state.
        if (mlist.isEmpty()) {
            lpIds.clear()
            return
        }
        if (lpIds.isNotEmpty()) {
            lpIds.clear()
        }
        // isCainz records any checked property with repostType other than 1; isall records any
        // with repostType 1.
        var isCainz = false
        var isall = false
        for (bean in mlist) {
            if (bean.isChecked) {
                if (bean.repostType != 1) {
                    isCainz = true

                }
                bean.idCardNeed

                isCheckedz = true
                lpIds.add(bean.id)
                if (bean.repostType == 1) {
                    isall = true
                }
            }
        }
        // Mixed selection: the switch shows and is on, but masking is off. isAllHidden is set
        // before isChecked so the switch listener, which this change can trigger, reads the new
        // value; changeSate below then sets the final hint.
        if (isCainz && isall) {
            isAllHidden = false
            mStSwitch.visibility = View.VISIBLE
            mStSwitch.isChecked = true
            changeSate(
                false,
                "您选择的楼盘部分可隐号报备,隐号开关已打开,可隐号楼盘我们将自动隐号哦",
                "1234567890"
            )
        } else if (isCainz && !isall) {
            isAllHidden = true
            mStSwitch.visibility = View.VISIBLE
            mStSwitch.isChecked = true
            changeSate(
                true,
                "您选择的楼盘可隐号报备,格式为" +
                        "${"#136****2662#"}", "1234567890"
            )
        } else {
            mStSwitch.visibility = View.GONE
            mStSwitch.isChecked = false
            changeSate(
                false,
                "您选择的楼盘均需要全号报备,开发商才认可哦",
                "1234567890"
            )
        }

        mTvXhFour.visibility = if (iscard) View.VISIBLE else View.INVISIBLE
        // Rewriting the stored digits makes the phone watcher apply the new masking rule at once.
        mEtkhPhone.setText(khPhone)
        mEtkhPhone.setSelection(mEtkhPhone.text.length)
    }

    /**
     * Sets the masking flag used by the phone watcher and shownText, shows the hint, and limits
     * phone input to the digits 0 to 9.
     */
    private fun changeSate(isAllCain: Boolean, str: String, strInpt: String) {
        if (mTvHintMsg.visibility != View.VISIBLE) {
            mTvHintMsg.visibility = View.VISIBLE
        }
        this.isCain = isAllCain
        mTvHintMsg.text = str
        mEtkhPhone.keyListener = DigitsKeyListener.getInstance(strInpt)
    }

    /**
     * When true, the phone field shows indices 3 to 6 of copy as '*'.
     */
    private var isCain = false

    /**
     * The real phone digits, kept in step with the field by the phone watcher.
     */
    var copy = StringBuffer()

    /**
     * The text the field should show for copy. For lengths below 7 the range is cut to the last
     * index, and it is empty below 4 characters.
     */
    private fun shownText(): String {
        val shown = StringBuilder(copy)
        if (isCain) {
            for (i in 3..minOf(6, shown.length - 1)) {
                shown.setCharAt(i, '*')
            }
        }
        return shown.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result is used only when the result code equals the request code, here 1000, and
        // data is present.
        if (requestCode == resultCode && data != null) {
            val serializableExtra = data.getSerializableExtra("newsList")
            // The returned list replaces mlist entirely, so earlier checks survive only if the
            // returned beans carry them.
            val list = serializableExtra as ArrayList<ReportLpBean>
            if (mlist.isNotEmpty()) {
                mlist.clear()
            }
            mlist.addAll(list)
            mAdapter.notifyDataSetChanged()
            dataChange()

        }
    }

    /**
     * Required by TextWatcher; the name and card values are read in afterTextChanged instead.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
