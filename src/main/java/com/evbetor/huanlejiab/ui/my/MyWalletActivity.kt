/*
 * Shows the wallet screen: the account balance and the bound bank card, both fetched from the
 * account endpoint. onCreate sets up the status bar, binds the views and attaches click handlers,
 * then calls postInfo. The postInfo callback switches the screen between an empty-card image and a
 * card panel. mBean keeps the last parsed wallet response. EventBus messages about binding a bank
 * card or a successful withdrawal trigger a fresh postInfo, so the screen reflects the change.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.AccountStatusBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.MyWalletBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.util.BarConfig
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyWalletActivity : BaseActivity() {
    private lateinit var mStatusBar: View
    private lateinit var mTvBack: TextView
    private lateinit var mTvRight: TextView
    lateinit var mTvAmount: TextView
    private lateinit var mTvWithdraw: TextView
    lateinit var mIvBankcardEmpty: ImageView
    lateinit var mTvCardNum: TextView
    lateinit var mTvBankName: TextView
    lateinit var mTvStatus: TextView
    lateinit var mRlBankcard: RelativeLayout
    lateinit var mTvManageBank: TextView


    /**
     * The order matters: the layout must be inflated before initView's findViewById calls, and
     * every lateinit view must be bound before initData and postInfo touch it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_wallet)
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(false)
        mImmersionBar.transparentStatusBar()
        mImmersionBar.statusBarView(R.id.v_status)
        mImmersionBar.fitsSystemWindows(false)
        mImmersionBar.init()
        mImmersionBar.init()
        //声明定义
        initView()
        // initData attaches listeners to the views bound by initView, and postInfo's response
        // callback writes into them. Calling either before initView would throw an uninitialized
        // lateinit exception.
        initData()
        postInfo()
    }




    //声明定义
    private fun initView() {
        mTvBack = findViewById(R.id.tv_back)
        mTvRight = findViewById(R.id.tv_right)
        mTvAmount = findViewById(R.id.tv_amount)
        mTvWithdraw = findViewById(R.id.tv_withdraw)
        mIvBankcardEmpty = findViewById(R.id.iv_bankcard_empty)
        mTvCardNum = findViewById(R.id.tv_card_num)
        mTvBankName = findViewById(R.id.tv_bank_name)
        mTvStatus = findViewById(R.id.tv_status)
        mRlBankcard = findViewById(R.id.rl_bankcard)
        mTvManageBank = findViewById(R.id.tv_manage_bank)
        // mStatusBar has to be bound here, because setStatusBarHeight reads its layoutParams right
        // after.
        mStatusBar = findViewById(R.id.v_status)
        setStatusBarHeight()
    }
    //状态栏高度
    private fun setStatusBarHeight() {
        val config = BarConfig(this)
        /**
         * 获取statusbar高度，动态设置statusbar layout高度
         */
        val statusBarLayoutParams: ViewGroup.LayoutParams = mStatusBar.layoutParams
        // LayoutParams.height is in pixels, so the value from BarConfig is used as a pixel height
        // for the spacer view.
        statusBarLayoutParams.height = config.getStatusBarHeight()
        // Assigning layoutParams back makes the view re-lay out. Changing the height field alone
        // would not be picked up.
        mStatusBar.layoutParams = statusBarLayoutParams
    }

    //设置点击事件
    private fun initData() {
        mTvBack.setOnClickListener {
            onBackPressed()
        }
        // The right-hand text and the withdraw button only show a failure toast saying the feature
        // is under development. No request is made.
        mTvRight.setOnClickListener {
            showFailToast("正在开发中,暂不可操作")

        }
        mTvWithdraw.setOnClickListener {
            showFailToast("正在开发中,暂不可操作")

        }
        mTvManageBank.setOnClickListener {

        }
        mIvBankcardEmpty.setOnClickListener {

        }
    }

    /**
     * Null until the first postInfo response is parsed. Each later response replaces it, including
     * the refetches started by onEvent.
     */
    var mBean: MyWalletBean? = null

    private fun postAccountStatus() {
        val params = HashMap<String, String>()
        val userId = User.getInstance().getUserBean().id
        params["userId"] = userId
        val url: String = NetConfig.ACCOUNT_STATUS
        X.get(url, params, object : MyCallBack<String?>(this) {
            override fun onResponse(response: String?) {

                mInfoBean = New.parse(response, AccountStatusBean::class.java)
                mInfoBean?.let { infoBean ->
                    when (infoBean.body.status) {
                        0 -> {
                            startActivity(Intent(this@MyWalletActivity, VerifiedActivity::class.java))
                        }
                        1 -> {
                            startActivity(Intent(this@MyWalletActivity, BindingBankCardActivity::class.java))
                        }
                        2 -> {
                            showSuccessToast("签约信息审核中")
                        }
                        else -> {
                            showFailToast(mInfoBean!!.errorMsg)
                        }
                    }
                }
            }

            override fun onErrorResponse(response: String?) {
                val bean = New.parse(response, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

    private fun postRemove() {
        val params = HashMap<String, String>()
        val id = mBean!!.getBody().userCard.id
        params["id"] = id
        val url: String = NetConfig.REMOVE_BANKCARD
        X.get(url, params, object : MyCallBack<String?>(this@MyWalletActivity) {
            override fun onResponse(response: String?) {
                val bean = New.parse(response, BaseBean::class.java)
                showSuccessToast()
                mIvBankcardEmpty.setVisibility(View.VISIBLE)
                mRlBankcard.setVisibility(View.GONE)
                mTvManageBank.setVisibility(View.GONE)
                mTvStatus.setVisibility(View.GONE)
            }

            override fun onErrorResponse(response: String?) {
                val bean = New.parse(response, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }

    private fun postInfo() {
        val params = HashMap<String, String>()
        val url: String = NetConfig.FIND_ACCOUNT
        // The request sends no parameters.
        X.get(url, params, object : MyCallBack<String?>(this@MyWalletActivity) {
            override fun onResponse(response: String?) {
                // If parsing yields null, the let block below is skipped, and every view keeps its
                // previous state.
                mBean = New.parse(response, MyWalletBean::class.java)
                val bean = mBean
                bean?.let { mBean ->
                    mTvAmount.setText(mBean.getBody().amount.toString())
                    val userCard = mBean.getBody().userCard
                    // A missing userCard goes to the run branch below and shows the same
                    // empty-card state as a card with no opening bank.
                    userCard?.let { status ->
                        val openingBank = userCard.openingBank
                        // A card counts as bound only if openingBank has text. A userCard whose
                        // openingBank is null or "" is treated as having no card.
                        if (openingBank.isNullOrEmpty()) {
                            mIvBankcardEmpty.setVisibility(View.VISIBLE)
                            mRlBankcard.setVisibility(View.GONE)
                            mTvManageBank.setVisibility(View.GONE)
                            mTvStatus.setVisibility(View.GONE)
                        } else {
                            mIvBankcardEmpty.setVisibility(View.GONE)
                            mRlBankcard.setVisibility(View.VISIBLE)
                            mTvManageBank.setVisibility(View.VISIBLE)
                            // The status label appears only when status is 1, and then reads
                            // "under review". For any other status, it is hidden and its text
                            // cleared, so a stale label from an earlier response cannot remain.
                            mTvStatus.setVisibility(if (userCard.status == 1) View.VISIBLE else View.GONE)
                            mTvStatus.setText(if (userCard.status == 1) "审核中" else "")
                            // U.hideCardNo produces the masked card number. The full number is not
                            // written to the view.
                            mTvCardNum.text = U.hideCardNo(userCard.bankCard)
                            mTvBankName.text = userCard.openingBank
                        }
                    } ?: run {
                        // No userCard at all: show the empty-card image and hide the card panel,
                        // the manage link and the status label.
                        mIvBankcardEmpty.setVisibility(View.VISIBLE)
                        mRlBankcard.setVisibility(View.GONE)
                        mTvManageBank.setVisibility(View.GONE)
                        mTvStatus.setVisibility(View.GONE)
                    }
                }

            }

            // On failure, the error body is parsed as a BaseBean and its errorMsg shown in a
            // toast. Views and mBean are left unchanged.
            override fun onErrorResponse(response: String?) {
                val bean = New.parse(response, BaseBean::class.java)
                showFailToast(bean.errorMsg)
            }
        })
    }


    var mInfoBean: AccountStatusBean? = null

    /**
     * POSTING mode is needed here, because EventBus allows cancelEventDelivery only from a
     * subscriber running in the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(eventMessage: EventMessage<Any>) {
        // Matched keys are "bind bank card" and "withdrawal succeeded". Each refetches the wallet
        // and stops the event from reaching lower-priority subscribers. Any other key is ignored
        // and keeps being delivered.
        when (eventMessage.key) {
            "绑定银行卡" -> {
                postInfo()
                //事件由当前订阅者停止分发
                EventBus.getDefault().cancelEventDelivery(eventMessage);
            }
            "提现成功" -> {
                postInfo()
                //事件由当前订阅者停止分发
                EventBus.getDefault().cancelEventDelivery(eventMessage);
            }
            else -> {

            }
        }
    }


}
