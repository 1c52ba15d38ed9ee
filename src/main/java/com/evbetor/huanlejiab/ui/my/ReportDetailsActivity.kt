/*
 * Shows every record returned for one report id, as a customer header above a list of report rows.
 * onCreate reads the "id" and "tilte" extras and binds the RecyclerView, then postRefresh passes
 * the id to X.get; its success callback parses a ReportDetailsBean, replaces mlist and calls
 * initData, which builds a fresh adapter and header from that list. Taps on a row open the status
 * or update screens, offer a call-or-copy popup for a phone, or confirm a quick report that runs
 * postQuick. The shared tilte value changes both display and taps: when it equals 合伙人下级, phones go
 * through U.spiltString and phone taps do nothing. An EventBus message keyed 更新报备状态 repeats the
 * fetch.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.ReportDetailsBean
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.popup.EntrpStaffPopup
import com.evbetor.huanlejiab.popup.MaterialPopup
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportDetailsActivity : BaseActivity() {
    /**
     * Report id sent to FIND_DETAIL; it stays "" when the extra is missing or empty.
     */
    private var id = ""
    /**
     * Value of the "tilte" extra; initData, initHeaderView and every phone click listener compare
     * it with 合伙人下级.
     */
    var tilte = ""
    var mBean: ReportDetailsBean? = null
    /**
     * Rows backing the adapter; postRefresh replaces this reference with the parsed body before
     * initData reads it.
     */
    var mlist = ArrayList<ReportDetailsBean.BodyBean>()
    private lateinit  var mRvList: RecyclerView

    private lateinit var mAdapter: BaseQuickAdapter<ReportDetailsBean.BodyBean, BaseViewHolder>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_report_details)
        // Null and empty extras both collapse to "", so later code never sees a null id or title.
        intent.getStringExtra("id").let {
            id = if (it.isNullOrEmpty()) ""
            else
                it
        }

        intent.getStringExtra("tilte").let {
            tilte = if (it.isNullOrEmpty()) ""
            else
                it
        }
        L.e(tilte)
        initView()
        // Must come after initView, because the response path ends in initData, which uses the
        // lateinit mRvList set there.
        postRefresh()
    }

    private fun initView() {
        setLeft()
        mRvList = findViewById<RecyclerView>(R.id.rv_list)

    }

    /**
     * Runs once per successful refresh, so each refresh swaps in a new adapter and header rather
     * than updating the old ones.
     */
    fun initData() {
        mRvList.layoutManager = LinearLayoutManager(this)
        // Binds one BodyBean into item_report_detaild_lists; empty operator, source, partner and
        // remark names show 无.
        mAdapter = object :
            BaseQuickAdapter<ReportDetailsBean.BodyBean, BaseViewHolder>(R.layout.item_report_detaild_lists, mlist) {
            override fun convert(holder: BaseViewHolder, item: ReportDetailsBean.BodyBean) {
                holder.setText(R.id.tv_lpmc, item.buildName)
                holder.setText(R.id.tv_report_time, getTime(item.createTime))
                holder.setText(R.id.tv_report_user, item.reportUserName)
                holder.setText(R.id.tv_gjr, if (TextUtils.isEmpty(item.operationUserName)) "无" else item.operationUserName)
                holder.setText(R.id.tv_djr, if (TextUtils.isEmpty(item.clientSourceName)) "无" else item.clientSourceName)
                holder.setText(R.id.tv_partner, if (item.employeeName.isNullOrEmpty()) "无" else item.employeeName)
                holder.setText(R.id.tv_bz, if (item.remark.isNullOrEmpty()) "无" else item.remark)


                // Under the 合伙人下级 title all three phone fields pass through U.spiltString;
                // otherwise the raw number is shown, and an empty number shows "" in both cases.
                if (this@ReportDetailsActivity.tilte == "合伙人下级") {
                    holder.setText(
                        R.id.tv_report_hpone,
                        if (item.reportUserPhone.isNullOrEmpty()) "" else U.spiltString(item.reportUserPhone)
                    )
                    holder.setText(
                        R.id.tv_djr_hpone,
                        if (item.partnerPhone.isNullOrEmpty()) "" else U.spiltString(item.partnerPhone)
                    )
                    holder.setText(
                        R.id.tv_partner_hpone,
                        if (item.employeePhone.isNullOrEmpty()) "" else U.spiltString(item.employeePhone)
                    )
                } else {
                    holder.setText(
                        R.id.tv_report_hpone,
                        if (item.reportUserPhone.isNullOrEmpty()) "" else item.reportUserPhone
                    )
                    holder.setText(
                        R.id.tv_djr_hpone,
                        if (item.partnerPhone.isNullOrEmpty()) "" else item.partnerPhone
                    )
                    holder.setText(
                        R.id.tv_partner_hpone,
                        if (item.employeePhone.isNullOrEmpty()) "" else item.employeePhone
                    )
                }
                // A reportType of 4 takes its two labels from commissionType and
                // commissionSubType; any other type uses reportType and reportSubType.
                if (item.reportType == 4) {
                    holder.setText(R.id.tv_report_type, U.getRePortTypYGF(item.commissionType))
                    holder.setText(R.id.tv_smll_type, U.getRePortTypYGFTwo(item.commissionSubType))
                } else {
                    holder.setText(R.id.tv_report_type, U.getRePortTypeOneToString(item.reportType))
                    holder.setText(R.id.tv_smll_type, U.getRePortTypeTwoToString(item.reportSubType))
                }
                holder.setGone(R.id.tv_report_user, item.reportUserName.isNullOrEmpty())
                // Visible only for userType 3 and a reportSubType outside {14, 15, 22, 25, 33,
                // 42}; for example userType 3 with subtype 14 hides the button.
                holder.setVisible(
                    R.id.tv_update,
                    User.getInstance().userBean.userType==3
                            && item.reportSubType != 15
                            && item.reportSubType != 14
                            && item.reportSubType != 22
                            && item.reportSubType != 25
                            && item.reportSubType != 33
                            && item.reportSubType != 42
                )

                // The partner block is shown only when the logged-in user's userType is 3.
                holder.setGone(R.id.ll_partner, User.getInstance().userBean.userType != 3)

                // Hidden for subtypes 14, 22, 25, 33 and 42; subtype 15 may be overridden by the
                // branch below.
                holder.setVisible(
                    R.id.tv_check_state,
                    item.reportSubType != 14 && item.reportSubType != 22 && item.reportSubType != 25 &&
                            item.reportSubType != 33 && item.reportSubType != 42
                )


                // The remark block is shown only for subtypes 14 and 15.
                holder.setGone(
                    R.id.ll_bz,
                    item.reportSubType != 15 && item.reportSubType != 14
                )

                // For subtype 15 the button becomes a quick-report button, and only when
                // updateTime is set. With no updateTime its text and background are left as they
                // were, but it is hidden.
                if (item.reportSubType == 15) {
                    if (!item.updateTime.isNullOrEmpty()) {
                        holder.setBackgroundResource(R.id.tv_check_state, R.drawable.update_state_selecter)
                        holder.setText(R.id.tv_check_state, "快捷报备")
                    }
                    holder.setVisible(R.id.tv_check_state, !item.updateTime.isNullOrEmpty())
                } else {
                    holder.setBackgroundResource(R.id.tv_check_state, R.drawable.ic_look_report)
                    holder.setText(R.id.tv_check_state, "查看状态")
                }

                //更改按钮是否可点击
                holder.setEnabled(
                    R.id.tv_update,
                    item.reportSubType != 15 && item.reportType != 99 && item.reportType != 4
                )

            }
        }
        // Only these five views raise the item-child click callback below.
        mAdapter.addChildClickViewIds(
            R.id.tv_check_state,
            R.id.tv_update,
            R.id.tv_report_hpone,
            R.id.tv_djr_hpone,
            R.id.tv_partner_hpone
        )
        // Each branch reads the tapped row from mlist by the position the adapter passes in.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_check_state -> {

                    // The same test that made the button read 快捷报备 picks the quick-report
                    // confirmation. Every other row opens ReportStausActivity with that row's id.
                    if (mlist[position].reportSubType == 15 && !mlist[position].updateTime.isNullOrEmpty()) {
                        EntrpStaffPopup(this, "是否快捷报备") {
                            postQuick(mlist[position].id)
                        }.showPopupWindow()
                    } else {
                        startActivity(Intent(this, ReportStausActivity::class.java)
                            .apply {
                                putExtra("id", mlist[position].id)
                            })


                    }
                }
                // The three phone branches follow one rule: an empty number or the 合伙人下级 title
                // ends the tap; otherwise the call-or-copy popup opens for that number.
                R.id.tv_report_hpone -> {
                    if (mlist[position].reportUserPhone.isNullOrEmpty()) return@setOnItemChildClickListener
                    if (tilte == "合伙人下级") {
                        return@setOnItemChildClickListener
                    } else {
                        showPopup(mlist[position].reportUserPhone)
                    }

                }
                R.id.tv_partner_hpone -> {
                    if (mlist[position].employeePhone.isNullOrEmpty()) return@setOnItemChildClickListener
                    if (tilte == "合伙人下级") {
                        return@setOnItemChildClickListener
                    } else {
                        showPopup(mlist[position].employeePhone)
                    }

                }
                R.id.tv_djr_hpone -> {
                    if (mlist[position].partnerPhone.isNullOrEmpty()) return@setOnItemChildClickListener
                    if (tilte == "合伙人下级") {
                        return@setOnItemChildClickListener
                    } else {
                        showPopup(mlist[position].partnerPhone)
                    }

                }
                // Passes the row's id, buildId, both type codes and clientId to
                // UpdateReportStatusActivty; a null or empty clientId is sent as "".
                R.id.tv_update -> {
                    // 更新
                    startActivity(Intent(this, UpdateReportStatusActivty::class.java).apply {
                        putExtra("id", mlist[position].id)
                        putExtra("buildId", mlist[position].buildId)
                        putExtra("reportType", mlist[position].reportType)
                        putExtra("reportSubType", mlist[position].reportSubType)
                        putExtra("clientId", if (mlist[position].clientId.isNullOrEmpty()) "" else mlist[position].clientId)
                    })
                }
            }

        }
        // The header is built from mlist as it stands now, so it must be added after postRefresh
        // has replaced the list.
        mAdapter.addHeaderView(initHeaderView())
       mRvList.adapter = mAdapter
    }


    /**
     * Formats epoch milliseconds in the device's default zone; in a UTC zone, 0 gives "1970-01-01
     * 00:00".
     */
    fun getTime(strDate: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(Date(strDate))
    }




    /**
     * Sends only the "id" key. On error, the errorMsg from the body parsed as BaseBean is shown as
     * a fail toast.
     */
    private fun postRefresh() {
        val map = HashMap<String, String>()
        map["id"] = id
        X.get(NetConfig.FIND_DETAIL, map, object : MyCallBack<String?>(this) {
            override fun onResponse(result: String) {
                mBean = New.parse(result, ReportDetailsBean::class.java)

                mBean?.let {
                    // The title comes from the first row's reportId; an empty body leaves the
                    // title unchanged but still rebuilds the list.
                    if (it.body.isNotEmpty()) setTitle(it.body[0].reportId)
                    mlist = it.body as ArrayList<ReportDetailsBean.BodyBean>
                    initData()

                }


            }

            override fun onErrorResponse(result: String) {
                val bean =
                    New.parse(
                        result,
                        BaseBean::class.java
                    )
                showFailToast(bean.errorMsg)
            }
        })
    }

    /**
     * Fills the customer header from the first row only; with an empty list the header's views are
     * left unfilled and get no click listener.
     */
    private fun initHeaderView(): View {
        val itemView: View = U.getView(R.layout.layout_report_details_hade)
        val tvKhName = itemView.findViewById<TextView>(R.id.tv_kh_name)
        val tvKhSex = itemView.findViewById<TextView>(R.id.tv_kh_sex)
        val tvKhPhone = itemView.findViewById<TextView>(R.id.tv_kh_phone)
        val tvKhCard = itemView.findViewById<TextView>(R.id.tv_kh_card)
        if (!mlist.isEmpty()) {
            tvKhName.text = mlist[0].name
            if ("合伙人下级" == tilte) {

                tvKhPhone.text = U.spiltString(mlist[0].phone)
            } else {
                tvKhPhone.text = mlist[0].phone
            }
            // A gender of 0 shows 男 and any other value shows 女.
            tvKhSex.text = if (mlist[0].gender == 0) "男" else "女"
            tvKhCard.text = if (mlist[0].cardId.isNullOrEmpty()) "暂无" else mlist[0].cardId
            // Under the 合伙人下级 title the customer phone tap does nothing; otherwise it opens the
            // call-or-copy popup.
            tvKhPhone.setOnClickListener {
                if ("合伙人下级" == tilte) {
                    return@setOnClickListener
                } else {
                    showPopup(mlist[0].phone)
                }

            }
        }
        return itemView
    }

    /**
     * POSTING runs the handler on the thread that posted the event; only the 更新报备状态 key triggers a
     * refetch, and other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<String?>) {
        when (event.key) {
            "更新报备状态" -> {
                postRefresh()
            }
            else -> {

            }
        }
    }

    /**
     * The popup's two buttons either dial or copy the number, and each one dismisses the popup
     * itself.
     */
    private fun showPopup(phone: String) {
        val materialPopup = MaterialPopup(this)
        materialPopup.setTitle("拨打电话")
        materialPopup.setMessage(phone)
        materialPopup.setPositiveButton("立即拨打") {

            // ACTION_DIAL only pre-fills the dialer with the number, so no call permission is
            // involved.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            materialPopup.dismiss()
        }
        materialPopup.setNegativeButton("复制") {
            U.copyOfClipboard(this, phone)
            showSuccessToast("复制成功")
            materialPopup.dismiss()
        }

        materialPopup.showPopupWindow()
    }


    /**
     * The reportId given here is the row's id field, sent under the "id" key.
     */
    private fun postQuick(reportId:String) {
        val map = HashMap<String, String>()
        map["id"] = reportId
        // When no user is logged in, userId is sent as "".
        map["userId"] = if (User.isLogin()) {
            User.getInstance().userBean.id
        } else {
            ""
        }
        X.get(NetConfig.QUICK_REPOST, map, object : MyCallBack<String?>(this) {
            override fun onResponse(result: String) {
                showToast("报备成功")
                // Tells other subscribers a quick report happened before this screen closes; the
                // empty payload carries no data.
                EventBus.getDefault().post(EventMessage("快捷报备",""))

                finish()
            }

            override fun onErrorResponse(result: String) {
                val base = New.parse(result, BaseBean::class.java)
                showFailToast(base.errorMsg)
            }
        })

    }
}
