/*
 * Shows the details of one withdrawal record, fetched from the server by an id that the launching
 * intent must supply. onCreate binds every view, makes the confirm button close the screen, then
 * sends a GET request. The callback parses the reply into mBean and, when that yields an object,
 * initData fills in a masked owner name, the amount and the last four card digits. It also sets up
 * a progress timeline whose dots, lines and colors depend on the status string. Views are bound
 * before the request is sent, so the callback always finds them ready; a failed request only shows
 * a toast.
 */
package com.evbetor.huanlejiab.ui.my

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.DrawRecordDetaBean
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig
import com.evbetor.huanlejiab.view.DividerView

class DepositActivity : BaseActivity() {
    private lateinit var mTvName: TextView
    private lateinit var mTvPrice: TextView
    private lateinit var mTvCarld: TextView
    private lateinit var mImgDot: ImageView
    private lateinit var mTvLine: DividerView
    private lateinit var mTvFqsq: TextView

    private lateinit var mImgDotOne: ImageView
    private lateinit var mLineXtcl: DividerView
    private lateinit var mTvXtcl: TextView

    private lateinit var mImgDotTwo: ImageView
    private lateinit var mImgDotThree: ImageView
    private lateinit var mTvState: TextView

    private lateinit var mLlLaouts: LinearLayout
    private lateinit var mTvTxType: TextView
    private lateinit var mTvTime: TextView

    private lateinit var mTvConfirm: TextView

    /**
     * Holds the withdrawal id read in onCreate; it is sent as the drawId request parameter.
     */
    private var id = ""
    /**
     * Keeps the last successfully parsed response; initData reads it and assumes it is not null.
     */
    var mBean: DrawRecordDetaBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_deposit)
        // The !! makes a missing "id" extra throw at once, so callers must always pass it.
        id = intent.getStringExtra("id")!!
        initView()
        initOnClick()
        postRefresh()
    }

    private fun initView() {
        setLeft()
        setTitle("提现")
        mTvName = findViewById(R.id.tv_name)
        mTvPrice = findViewById(R.id.tv_price)
        mTvCarld = findViewById(R.id.tv_carld)
        mImgDot = findViewById(R.id.img_dot)
        mTvLine = findViewById(R.id.tv_line)
        mTvFqsq = findViewById(R.id.tv_fqsq)
        mImgDotOne = findViewById(R.id.img_dot_one)
        mLineXtcl = findViewById(R.id.line_xtcl)
        mTvXtcl = findViewById(R.id.tv_xtcl)
        mImgDotTwo = findViewById(R.id.img_dot_two)
        mImgDotThree = findViewById(R.id.img_dot_three)
        mTvState = findViewById(R.id.tv_state)
        mLlLaouts = findViewById(R.id.ll_laouts)
        mTvTxType = findViewById(R.id.tv_tx_type)
        mTvTime = findViewById(R.id.tv_time)
        mTvConfirm = findViewById(R.id.tv_confirm)
    }
    /**
     * Called only from onResponse after the null check on mBean; if the response has no body,
     * nothing on screen changes.
     */
    fun initData(){
        mBean!!.let {
            it.body?.let {
                bodyBean->
                if (bodyBean.bankCardOwner.isNullOrEmpty()){
                    mTvName.text = ""
                }else{
                    // Mask the leading characters of the card owner's name
                    bodyBean.bankCardOwner.let {
                        // Names longer than three characters lose their first two characters,
                        // shorter ones only the first: "Smith" becomes "**ith" and "Li" becomes
                        // "*i".
                        if (it.length>3){
                            mTvName.text = "**"+it.substring(2)
                        }else{
                            mTvName.text = "*"+it.substring(1)
                        }
                    }
                }
                if (bodyBean.amount.isNullOrEmpty()){
                    mTvPrice.text = ""
                }else{
                    // The amount stays a string and is formatted through BigDecimalUtils, then
                    // prefixed with the yuan sign.
                    mTvPrice.text = "¥"+ BigDecimalUtils.doubleToString(bodyBean.amount)
                }
                // Keeps only the last four characters, so "6222021234" shows as "尾号1234";
                // bankCardNo must be non-null and at least four characters long.
                mTvCarld.text = "尾号"+bodyBean.bankCardNo.substring(bodyBean.bankCardNo.length-4,bodyBean.bankCardNo.length)
                // APPLY highlights only the first step. AUDIT_FAIL, AUDIT_SUCC and SUBMIT also
                // light the second dot and dim the first label. SUCCESS and FAIL complete both
                // lines and show the result row. Any other status leaves the layout as the XML
                // defines it.
                when(bodyBean.status){
                    "APPLY"->{
                        mImgDot.setImageResource(R.drawable.shape_oval_bg)
                        mTvLine.setBgColor(Color.parseColor("#ef5350"))
                        mTvFqsq.setTextColor(Color.parseColor("#333333"))
                    }
                    "AUDIT_FAIL","AUDIT_SUCC","SUBMIT"->{
                        mImgDot.setImageResource(R.drawable.shape_oval_bg)
                        mTvLine.setBgColor(Color.parseColor("#ef5350"))
                        mTvFqsq.setTextColor(Color.parseColor("#CECDCE"))

                        mImgDotOne.setImageResource(R.drawable.shape_oval_bg)
                        mTvXtcl.setTextColor(Color.parseColor("#333333"))
                    }
                    "SUCCESS"->{
                        // Final states hide the pending dot and state text and reveal the third
                        // dot together with the result row that holds the type and time texts.
                        mImgDotTwo.visibility = View.GONE
                        mTvState.visibility = View.GONE
                        mImgDotThree.visibility = View.VISIBLE
                        mLlLaouts.visibility = View.VISIBLE

                        mImgDot.setImageResource(R.drawable.shape_oval_bg)
                        mTvLine.setBgColor(Color.parseColor("#ef5350"))
                        mTvFqsq.setTextColor(Color.parseColor("#CECDCE"))

                        mImgDotOne.setImageResource(R.drawable.shape_oval_bg)
                        mLineXtcl.setBgColor(Color.parseColor("#ef5350"))
                        mTvXtcl.setTextColor(Color.parseColor("#CECDCE"))

                        mImgDotThree.setImageResource(R.drawable.ic_success)
                        mTvTxType.text = "提现成功"
                        if (bodyBean.tradeTime.isNullOrEmpty()){
                            mTvTime.text = ""
                        }else{
                            // tradeTime is converted with toLong before it is formatted, so it has
                            // to be a string of digits.
                            mTvTime.text = U.timeFormat2(bodyBean.tradeTime.toLong())
                        }
                    }
                    "FAIL"->{
                        mImgDotTwo.visibility = View.GONE
                        mTvState.visibility = View.GONE
                        mImgDotThree.visibility = View.VISIBLE
                        mLlLaouts.visibility = View.VISIBLE

                        mImgDot.setImageResource(R.drawable.shape_oval_bg)
                        mTvLine.setBgColor(Color.parseColor("#ef5350"))
                        mTvFqsq.setTextColor(Color.parseColor("#CECDCE"))

                        mImgDotOne.setImageResource(R.drawable.shape_oval_bg)
                        mLineXtcl.setBgColor(Color.parseColor("#ef5350"))
                        mTvXtcl.setTextColor(Color.parseColor("#CECDCE"))

                        mImgDotThree.setImageResource(R.drawable.ic_error)
                        mTvTxType.text = "提现失败"
                        // On failure the time field shows the memo instead of a timestamp, and
                        // stays blank when there is none.
                        if (bodyBean.memo.isNullOrEmpty()){
                            mTvTime.text = ""
                        }else{
                            mTvTime.text = bodyBean.memo
                        }
                    }

                }
            }
        }
    }
    private fun initOnClick() {
        // The confirm button only closes the screen; it sends nothing to the server.
        mTvConfirm.setOnClickListener {
            finish()
        }
    }

    private fun postRefresh() {
        val params = HashMap<String, String>()
        params["drawId"] = id
        // The GET carries the single drawId parameter, and this activity is handed to MyCallBack
        // as its context.
        X.get(
            NetConfig.DRAW_DETAIL,
            params,
            object : MyCallBack<String?>(this@DepositActivity) {
                override fun onResponse(result: String?) {
                    // If parsing yields null, initData is skipped and the screen keeps its layout
                    // defaults.
                    mBean = New.parse(result, DrawRecordDetaBean::class.java)
                    if (mBean != null) {
                        initData()
                    }
                }

                override fun onErrorResponse(result: String) {
                    // The error body is parsed as a BaseBean, and its errorMsg becomes the toast
                    // text.
                    val bean = New.parse(result, BaseBean::class.java)
                    showFailToast(bean.errorMsg)
                }
            })
    }
}
