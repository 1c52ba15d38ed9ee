/*
 * Handles a withdrawal request against a balance that the caller passes as the "amount" extra. The
 * amount field is limited by InputFilterMinMax with "0" and that balance as bounds, and the
 * confirm button is enabled whenever the field is not empty. The "all" button fills in the full
 * balance. Confirm checks the typed amount against the balance, then posts the withdrawal; on
 * success it posts a "提现成功" event and closes the screen.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.util.InputFilterMinMax
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.EventBus

class WithdrawActivity : BaseActivity() {
    /**
     * Mirrors the current text of the amount field and is refreshed on every edit; postAdd reads
     * only this value.
     */
    private var mEtAmountStr: String? = ""
    private var mEtAmount: EditText? = null
    private var mTvBalance: TextView? = null
    private var mTvAllWithdraw: TextView? = null
    private var mTvConfirm: TextView? = null

    private var amount: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_withdraw)
        // The "amount" extra is required, because the !! throws when the intent lacks it.
        amount = intent.getStringExtra("amount")!!
        initView()
        initData()
    }

    private fun initView() {
        setLeft()
        setTitle("提现")
        setRightText("提现记录")

        mEtAmount = findViewById<EditText>(R.id.et_amount)
        mTvBalance = findViewById<TextView>(R.id.tv_balance)
        mTvAllWithdraw = findViewById<TextView>(R.id.tv_all_withdraw)
        mTvConfirm = findViewById<TextView>(R.id.tv_confirm)

        mEtAmount!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                mEtAmountStr = mEtAmount!!.text.toString()
                // Any non-empty text enables the button, including "0".
                mTvConfirm!!.isEnabled = mEtAmountStr!!.isNotEmpty()
            }
        })
        mTvBalance!!.text = "可提现金额 $amount"
        mEtAmount!!.filters = arrayOf<InputFilter>(InputFilterMinMax("0", amount))
        // Fills in the balance string exactly as received, so it goes through the same filter and
        // watcher as typed input.
        mTvAllWithdraw!!.setOnClickListener { v -> mEtAmount!!.setText(amount) }
        mTvConfirm!!.setOnClickListener { v -> postAdd() }
    }

    override fun onRightClick(v: View?) {
        startActivity(Intent(this, TxRecordActivity::class.java))
    }

    private fun initData() {

    }

    /**
     * 提交提现申请
     */
    private fun postAdd() {
        // compare as numbers where possible, so that e.g. "9" is not taken as larger than "10"
        val input = mEtAmountStr!!.toBigDecimalOrNull()
        val balance = amount!!.toBigDecimalOrNull()
        // If either string fails to parse, the fallback compares text, so "9" versus "10" counts
        // as too large. When both parse, BigDecimal ordering ignores scale, so "10.0" against "10"
        // is allowed.
        val tooLarge = if (input != null && balance != null) input > balance else mEtAmountStr!!.compareTo(amount!!) > 0
        if (tooLarge) {
            showFailToast("提现金额不能大于余额!")
            return
        }
        val map = HashMap<String, String>()
        // The amount is sent exactly as typed, together with the fixed order type "bankpay".
        map["amount"] = mEtAmountStr!!
        map["orderType"] = "bankpay"
        X.post(NetConfig.WITHDRAW, map, object : MyCallBack<String?>(this) {
            override fun onResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java) as BaseBean
                showSuccessToast("提现申请已提交")
                // The event is posted before onBackPressed, so subscribers receive it while this
                // screen is still closing.
                EventBus.getDefault().post(EventMessage<Any?>("提现成功", ""))
                onBackPressed()
            }

            override fun onErrorResponse(result: String?) {
                val bean = New.parse(result, BaseBean::class.java) as BaseBean
                showFailToast(bean.errorMsg)
            }
        })
    }
}
