/*
 * Collects a bank card number, bank name and phone number, and submits them in two rounds to the
 * add-bankcard endpoint. The first post has no code; when it succeeds, the code row appears and
 * isNext flips. The second post adds the code, parses the reply, broadcasts an EventMessage and
 * leaves the screen. The activity is itself the TextWatcher for the name, phone and code fields
 * and decides whether the confirm button is enabled. The card field has its own watcher that
 * regroups the digits into blocks of four and feeds the same check.
 */
package com.evbetor.huanlejiab.ui.my

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.AddBankCardBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.EventBus

class BindingBankCardActivity:BaseActivity(),TextWatcher{
    lateinit var mBean:AddBankCardBean
    private lateinit var mTvBankCard: TextView
    private lateinit var mTvBankName: TextView
    private lateinit var mTvBankPhone: TextView
    private lateinit var mTvCode: TextView
    lateinit var mRlCode: RelativeLayout
    lateinit var mTvConfirm: TextView
    private lateinit var mEtBankcard: EditText
    private lateinit var mEtBankname: EditText
    private lateinit var mEtBankphone: EditText
    lateinit var mEtCode: EditText
    /**
     * False means the next post is the first round, with no code. A successful first round sets it
     * to true, and an error resets it. It decides both whether code is sent and whether
     * onTextChanged requires a 6-character code.
     */
    var isNext =false
    private var name=""
    private var idCrad=""
    /**
     * The card number with spaces removed; only the card field's watcher writes it, on every
     * change.
     */
    private var bankCrad=""
    private var bankName=""
    private var bankPhone=""
    private var code=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_binding_bank_card)
        ImmersionBar.with(this).apply {
            keyboardEnable(false)//解决软键盘与底部输入框冲突问题，默认为false
            init()
        }.init()
        setTitle("绑定银行卡")
        initView()
    }

    private fun initView() {
        mTvBankCard = findViewById(R.id.tv_bank_card)
        mTvBankName = findViewById(R.id.tv_bank_name)
        mTvBankPhone = findViewById(R.id.tv_bank_phone)
        mTvCode = findViewById(R.id.tv_code)
        setDoubleColor(mTvBankCard)
        setDoubleColor(mTvBankName)
        setDoubleColor(mTvBankPhone)
        setDoubleColor(mTvCode)
        mRlCode = findViewById(R.id.rl_code)
        mEtCode = findViewById(R.id.et_code)
        mEtBankcard = findViewById(R.id.et_bankcard)
        mEtBankname = findViewById(R.id.et_bankname)
        mEtBankphone = findViewById(R.id.et_bankphone)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mEtBankname.addTextChangedListener(this)
        mEtBankphone.addTextChangedListener(this)
        mEtCode.addTextChangedListener(this)

        /////下一步
        mTvConfirm.setOnClickListener {
            postNext()

        }
        // The card field is not registered with the activity's watcher, so its edits reach the
        // enable check only through the call inside this watcher.
        spaceDivide(mEtBankcard)
    }

    private fun postNext() {
        val activity=this
        val map: MutableMap<String, String> = HashMap()
        map["name"]=name
        map["idCard"]=idCrad
        map["openingBank"]=bankName
        map["bankCard"]=bankCrad
        map["phone"]=bankPhone
        // The code is added only in the second round, after the server accepted the first.
        if(isNext){
            map["code"]=code
        }
        X.post(NetConfig.ADD_BANKCARD,map, object : MyCallBack<String>(this){
            override fun onResponse(result: String) {
                hideSoftKeyBoard()
                if(!isNext){
                    showSuccessToast("请输入验证码")
                    mRlCode.visibility=View.VISIBLE
                    mTvConfirm.text="提交"
                    // The button stays disabled until a 6-character code is typed, since
                    // onTextChanged now requires it.
                    mTvConfirm.isEnabled=false
                    isNext=true
                    mEtCode.isFocusable=true
                    mEtCode.isFocusableInTouchMode=true
                    mEtCode.requestFocus()
                }else{
                    mBean=New.parse(result, AddBankCardBean::class.java)
                    EventBus.getDefault().post(EventMessage("绑定银行卡",""))
                    activity.onBackPressed()
                }
            }
            // Any error puts the flow back to the first round and hides the code row. The button
            // stays disabled until the next edit runs onTextChanged again.
            override fun onErrorResponse(result: String) {
                hideSoftKeyBoard()
                val bean: BaseBean = New.parse(result, BaseBean::class.java)
                showFailToast(bean.errorMsg)
                mRlCode.visibility=View.GONE
                mTvConfirm.text="下一步"
                mTvConfirm.isEnabled=false
                isNext=false
            }
        })
    }


    /////字体方位颜色
    private fun setDoubleColor(mTvName: TextView) {
        val string = SpannableString(mTvName.text.toString())
        // The span covers only the final character of the label's text, from length - 1 to length.
        string.setSpan(ForegroundColorSpan(Color.parseColor("#FD594C")), string.length - 1, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvName.text = string
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Re-reads all fields on any edit and enables the button only when every rule holds. For
     * example, a 16-digit card, any non-empty bank name and an 11-digit phone pass in the first
     * round; the second round also needs exactly 6 code characters.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        bankName = mEtBankname.text.toString()
        bankPhone = mEtBankphone.text.toString()
        code = mEtCode.text.toString()
        if (isNext) {
            mTvConfirm.isEnabled =
                bankCrad.isNotEmpty() &&  bankName.isNotEmpty() && bankPhone.isNotEmpty()
                        && bankCrad.length >= 16 && bankPhone.length==11 && code.length==6
        }else{
            mTvConfirm.isEnabled =
                bankCrad.isNotEmpty() &&  bankName.isNotEmpty() && bankPhone.isNotEmpty()
                        && bankCrad.length >= 16 && bankPhone.length==11
        }

    }
    private fun spaceDivide(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            private val buffer: StringBuffer = java.lang.StringBuffer()
            private lateinit var tempChar: CharArray
            var konggeNumberB = 0
            var beforeTextLength = 0
            var onTextLength = 0
            var isChanged = false
            var location = 0 // 记录光标的位置
            // Records the length and number of spaces before the edit and empties the buffer, so
            // afterTextChanged can compare the old and new space counts.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                beforeTextLength = s.length
                if (buffer.isNotEmpty()) {
                    buffer.delete(0, buffer.length)
                }
                konggeNumberB = 0
                for (i in s.indices) {
                    if (s[i] == ' ') konggeNumberB++
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                bankCrad = mEtBankcard.getText().toString().replace(" ", "")
                onTextLength = s.length
                buffer.append(s.toString())
                // isChanged acts as a toggle. A real length change on text longer than 3 chars
                // sets it and runs the enable check. The re-entrant call caused by setText in
                // afterTextChanged then finds it set and clears it, so the reformatting does not
                // loop.
                if (onTextLength != beforeTextLength) {
                    if (onTextLength > 3) {
                        if (!isChanged) {
                            isChanged = true
                            this@BindingBankCardActivity.onTextChanged(s, start, before, count)
                        } else {
                            isChanged = false
                        }
                    } else {
                        isChanged = false
                    }
                } else {
                    isChanged = false
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (isChanged) {
                    // The cursor position is taken before the text is rebuilt, so it can be
                    // shifted by any spaces added.
                    location = editText.selectionEnd
                    var index = 0
                    // The index advances only when no space was removed, so runs of spaces are all
                    // deleted.
                    while (index < buffer.length) {
                        if (buffer[index] == ' ') {
                            buffer.deleteCharAt(index)
                        } else {
                            index++
                        }
                    }
                    index = 0
                    var konggeNumberC = 0
                    // The checks run against the growing buffer, so each insertion shifts the
                    // later digits. For example, "123456789" becomes "1234 56789" at index 4, then
                    // "1234 5678 9" at index 9, giving groups of four.
                    while (index < buffer.length) {
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ')
                            konggeNumberC++
                        }
                        index++
                    }
                    // The cursor moves only forward. For example, typing a fifth digit into "1234"
                    // gives 0 spaces before and 1 after, so the cursor goes from 5 to 6, behind
                    // the new digit.
                    if (konggeNumberC > konggeNumberB) {
                        location += konggeNumberC - konggeNumberB
                    }
                    tempChar = CharArray(buffer.length)
                    buffer.getChars(0, buffer.length, tempChar, 0)
                    val str = buffer.toString()
                    // Clamps the cursor into the rebuilt text so setSelection gets a valid offset.
                    if (location > str.length) {
                        location = str.length
                    } else if (location < 0) {
                        location = 0
                    }
                    // setText fires this watcher again, and the isChanged toggle above stops that
                    // call from reformatting a second time.
                    editText.setText(str)
                    //设置光标的位置
                    val selection = editText.text as Spannable
                    Selection.setSelection(selection, location)
                    isChanged = false
                }
            }
        })
    }
}
