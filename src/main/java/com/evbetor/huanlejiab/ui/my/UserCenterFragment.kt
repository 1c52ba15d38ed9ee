/*
 * Shows a user-center page whose counters, menu and shortcut cards depend on the logged-in user's
 * type. onCreateViewLazy binds the views and an empty list adapter. postInfo then runs on lazy
 * resume, when the fragment is unhidden, or on a "登录成功" event. Its response is stored in mBean and
 * passed through initData to initType, which fills the counters and picks the menu and visible
 * cards. mDatas, mIcons and mBean are shared by the adapter, the click handlers and initType. So
 * views must be bound before any response arrives, and mBean must be set before initType reads it.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.bean.UserCenterBean
import com.evbetor.huanlejiab.popup.InvitationQrcodePopup
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCenterFragment : BaseFragment() {
    private lateinit var mTvSetting: TextView
    private lateinit var mCivAvatar: CircleImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mIvQrcode: ImageView
    private lateinit var mTvUserType: TextView
    private lateinit var mRvList: RecyclerView
    /**
     * Menu labels; index i here pairs with index i in mIcons, and the item click handler routes by
     * the label text itself.
     */
    private lateinit var mDatas: MutableList<String>
    private lateinit var mAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Icon resources parallel to mDatas; both lists are replaced together in initType so their
     * lengths stay equal.
     */
    private lateinit var mIcons: MutableList<Int>
    private lateinit var mLlReport: LinearLayout
    private lateinit var mTvReportNum: TextView
    private lateinit var mLlWallet: LinearLayout
    private lateinit var mTvWalletNum: TextView
    private lateinit var mLlCommission: LinearLayout
    private lateinit var mTvCommissionNum: TextView
    private lateinit var mLlWlkh: LinearLayout
    private lateinit var mTvWlkhNum: TextView
    private lateinit var mLlYqhhr: LinearLayout
    private lateinit var mTvYqhhrNum: TextView
    private lateinit var mTvTilte: TextView
    /**
     * Set only in postInfo's onResponse; reading it earlier throws because the property is
     * lateinit.
     */
    private lateinit var mBean: UserCenterBean
    private lateinit var mTvReport: TextView
    private lateinit var mTvWallet: TextView
    private lateinit var mTvCommission: TextView

    /**
     * The layout must be set before initViews, since every findViewById below looks inside it.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_usercenter)
        initViews()
    }

    private fun initViews() {
        mTvSetting = findViewById(R.id.tv_setting)
        mCivAvatar = findViewById(R.id.civ_avatar)
        mTvName = findViewById(R.id.tv_name)
        mTvPhone = findViewById(R.id.tv_phone)
        mIvQrcode = findViewById(R.id.iv_qrcode)
        mTvUserType = findViewById(R.id.tv_user_type)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context)
        mDatas = ArrayList()
        mIcons = ArrayList()
        // The adapter starts on the empty mDatas list and is refilled later through setList, so
        // reassigning mDatas alone would not refresh the rows.
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_usercenter, mDatas) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_name, item)
                    .setImageResource(R.id.iv_img, mIcons[holder.adapterPosition])

            }
        }
        mRvList.adapter = mAdapter

        mLlReport = findViewById(R.id.ll_report)
        mTvReportNum = findViewById(R.id.tv_report_num)
        mLlWallet = findViewById(R.id.ll_wallet)
        mTvWalletNum = findViewById(R.id.tv_wallet_num)
        mLlCommission = findViewById(R.id.ll_commission)
        mTvCommissionNum = findViewById(R.id.tv_commission_num)
        mLlWlkh = findViewById(R.id.ll_wlkh)
        mTvWlkhNum = findViewById(R.id.tv_wlkh_num)
        mLlYqhhr = findViewById(R.id.ll_yqhhr)
        mTvYqhhrNum = findViewById(R.id.tv_yqhhr_num)
        mTvTilte = findViewById(R.id.tv_tilte)
        mTvReport = findViewById(R.id.tv_report)
        mTvWallet = findViewById(R.id.tv_wallet)
        mTvCommission = findViewById(R.id.tv_commission)
    }

    /**
     * Precondition: mBean must already hold a parsed response, because initType reads it without a
     * check.
     */
    fun initData() {
        if (User.isLogin())
            initType()

    }

    /**
     * Rebuilds the page from mBean and the stored user, and can run many times; setOnClickListener
     * on a view replaces the previous listener rather than adding another.
     */
    private fun initType() {
        mTvReportNum.text = mBean.body.reportCount.toString()
        mTvWalletNum.text = mBean.body.inviteCount.toString()
        mTvCommissionNum.text = mBean.body.sourceCount.toString()
        mTvWlkhNum.text = mBean.body.sourceCount.toString()
        mTvYqhhrNum.text = mBean.body.inviteCount.toString()
        val userBean = User.getInstance().userBean
        // User type 3 gets the service menu and the mLlWlkh and mLlYqhhr cards. Every other value
        // gets the member menu and the report, wallet and commission cards.
        when (userBean.userType) {
            3 -> {
                mTvTilte.text = "我的服务"
                mTvUserType.visibility = View.VISIBLE
                mTvUserType.text = userBean.roleName
                // Example: a type-3 user who taps row 1 gets "楼盘管理", which the click handler below
                // maps to LpManageActivity.
                mDatas = mutableListOf("报备管理","楼盘管理", "关于我们")
                mIcons = mutableListOf(R.drawable.ic_us_1, R.drawable.ic_us_6, R.drawable.ic_us_5)
                // setList hands the new list to the adapter so the rows show the new labels.
                mAdapter.setList(mDatas)
                mLlWlkh.visibility = View.VISIBLE
                mLlYqhhr.visibility = View.VISIBLE
                mLlReport.visibility = View.GONE
                mLlWallet.visibility = View.GONE
                mLlCommission.visibility = View.GONE
            }

            else -> {
                mTvTilte.text = "客户"
                mTvUserType.visibility = View.VISIBLE
                mTvUserType.text = "VIP会员"
                // A null or empty inviter name becomes "", so the first row reads just "会员管家"; a
                // name N gives "会员管家N".
                val inviteUserName = if (mBean.body.inviteUserName.isNullOrEmpty()) "" else mBean.body.inviteUserName
                mDatas = mutableListOf("会员管家" + inviteUserName, "我的佣金", "我的钱包", "关于我们")
                mIcons = mutableListOf(
                    R.drawable.ic_us_1,
                    R.drawable.ic_us_2,
                    R.drawable.ic_us_3,
                    R.drawable.ic_us_5
                )
                mAdapter.setList(mDatas)
                mLlReport.visibility = View.VISIBLE
                mLlWallet.visibility = View.VISIBLE
                mLlCommission.visibility = View.VISIBLE
                mLlWlkh.visibility = View.GONE
                mLlYqhhr.visibility = View.GONE
            }
        }
        // Routing compares the tapped row's label with fixed strings, so changing a label in
        // either menu without changing it here sends that row to the else branch.
        mAdapter.setOnItemClickListener { _, _, i ->
            when (mDatas[i]) {
                "我的佣金" -> {
                    startActivity(Intent(activity, MyCommissionActivity::class.java))
                }

                "我的钱包" -> {
                    startActivity(Intent(activity, MyWalletActivity::class.java))
                }
                "报备管理" -> {
                    startActivity(Intent(activity, ReportManageActivity::class.java))
                }
                "楼盘管理" -> {
                    startActivity(Intent(activity, LpManageActivity::class.java))
                }
                "关于我们" -> {
                    startActivity(Intent(activity, AboutActivity::class.java))
                }
                "我的客户" -> {
                    startActivity(
                        Intent(activity, MyInviteActivity::class.java)
                            .putExtra("title", "我的客户")
                    )
                }
                else -> {
                    // The remaining entry is the member butler: offer to call the inviter
                    val inviteUserPhone = mBean.body.inviteUserPhone
                    if (!inviteUserPhone.isNullOrEmpty()) showPopup(inviteUserPhone)
                }
            }
        }
        // Passes the current user's id along with the "tilte" extra to the opened screen.
        mLlReport.setOnClickListener {
            startActivity(Intent(activity, PartnerLevelActivity::class.java).also {
                it.putExtra("tilte", "我的报备")
                it.putExtra("id", User.getInstance().userBean.id)
            })
        }
        mLlWallet.setOnClickListener {
            startActivity(Intent(activity, PartnerInviteOrEntrusActivity::class.java).also {
                it.putExtra("tilte", "邀请客户")
            })

        }
        mLlCommission.setOnClickListener {
            startActivity(Intent(activity, EntrustCustomerActivity::class.java))

        }
        mLlWlkh.setOnClickListener {
            startActivity(Intent(activity, EntrustClientActivity::class.java))

        }
        mLlYqhhr.setOnClickListener {
            startActivity(
                Intent(activity, MyInviteActivity::class.java)
                    .putExtra("title", "邀请合伙人")
            )

        }
        mIvQrcode.setOnClickListener {
            // Captures userBean from this initType call, so the popup uses the invite code and
            // type read when the page was last filled.
            InvitationQrcodePopup(activity, userBean.inviteCode, userBean.userType).showPopupWindow()
        }
        mTvSetting.setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }
        mCivAvatar.setOnClickListener {
            startActivity(Intent(activity, EditPhotoActivity::class.java))
        }
        // Profile header fields come from the stored user, not from mBean.
        X.setHeadImg(activity, mCivAvatar, userBean.logo)
        mTvName.text = userBean.realName
        mTvPhone.text = userBean.phone
    }

    /**
     * Shows a confirm dialog for the given number; the caller passes it only when it is non-empty.
     */
    private fun showPopup(phone: String) {
        val mPopup = MaterialPopup(activity)
        mPopup.setTitle("拨打电话")
        mPopup.setMessage(phone)
        mPopup.setPositiveButton("立即拨打") {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not
            // place the call by itself.
            startActivity(Intent(Intent.ACTION_DIAL).also {
                it.data = Uri.parse("tel:$phone")
            })

        }
        mPopup.setNegativeButton("取消") {
            mPopup.dismiss()
        }
        mPopup.showPopupWindow()
    }

    /**
     * Refreshes each time the fragment becomes visible again while logged in; hiding it does
     * nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && User.isLogin()) {
            postInfo()
        }
    }

    /**
     * POSTING delivery runs this handler on whatever thread posted the event. The avatar case
     * reloads the logo from the stored user, since no new response is fetched.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.key) {
            "登录成功" -> {
                // After login the whole page is fetched and rebuilt, not just the header.
                postInfo()
            }
            "修改头像" -> {
                X.setHeadImg(activity, mCivAvatar, User.getInstance().userBean.logo)
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use UserCenterFragment.newInstance() without going through Companion;
         * the arguments bundle is empty.
         */
        @JvmStatic
        fun newInstance(): UserCenterFragment {
            val args = Bundle()
            val fragment = UserCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Along with onHiddenChanged, this is one of the two lifecycle points that refetch data for a
     * logged-in user.
     */
    override fun onResumeLazy() {
        super.onResumeLazy()
        if (User.isLogin()) {
            postInfo()
        }
    }

    private fun postInfo() {
        val map = HashMap<String, String>()
        // When logged out, userId is sent as an empty string.
        map["userId"] = if (User.isLogin()) User.getInstance().userBean.id else ""
        X.get(
            NetConfig.SELECT_USER_INFO, map,
            object : MyCallBack<String>(activity) {
                override fun onResponse(result: String) {
                    // Storing the parsed bean before initData is required, because initType reads
                    // mBean straight away.
                    mBean = New.parse(
                        result,
                        UserCenterBean::class.java
                    )
                    initData()
                }

                // On failure mBean is left unchanged, so the page keeps showing whatever it showed
                // before.
                override fun onErrorResponse(result: String) {
                    val parse = New.parse(result, BaseBean::class.java)
                    showFailToast(parse.errorMsg)
                }

            })
    }
}
