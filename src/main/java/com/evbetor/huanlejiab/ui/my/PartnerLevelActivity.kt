/*
 * Shows a partner-level screen whose title, id, display name and index come from Intent extras,
 * with an optional three-tab bar above a fragment container. onCreate reads the extras, then
 * initView finds the views and calls initData, which builds the fragment list and hands it to a
 * FragmentChangeManager. Tab clicks mark one tab as selected and pass the same list position to
 * that manager. The right header button opens ExceptionFlowActivity with the same id and title.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.view.tablayout.utils.FragmentChangeManager

class PartnerLevelActivity : BaseActivity(), View.OnClickListener {
    private var tilte = ""
    private var id = ""
    private var cName = ""
    /**
     * Read from the "index" extra (default 0) and only forwarded to PatReportFragment; it does not
     * choose the first selected tab.
     */
    private var index = 0
    private lateinit var mLlPat: LinearLayout
    private lateinit var mTvParRepot: TextView
    private lateinit var mTvParInvite: TextView
    private lateinit var mTvParEntrust: TextView
    /**
     * Order is report 0, entrust 1, invite 2, and the indices in onClick and toggleBtn rely on
     * these positions.
     */
    private val mFragments = ArrayList<Fragment>()
    private lateinit var fram: FragmentChangeManager

    private lateinit var mVRight: TextView

    private fun initView() {
        setLeft()
        setTitle(tilte)

        mVRight = findViewById(R.id.v_right)
        mVRight.text = "异常报备"
        mVRight.setTextColor(resources.getColor(R.color.text_reds))
        mVRight.visibility = View.VISIBLE

        mLlPat = findViewById(R.id.ll_pat)
        mTvParRepot = findViewById(R.id.tv_par_repot)
        mTvParInvite = findViewById(R.id.tv_par_invite)
        mTvParEntrust = findViewById(R.id.tv_par_entrust)
        // Must run after the tab views are found, because initData sets their texts.
        initData()
    }

    private fun initOnClick() {
        mTvParRepot.setOnClickListener(this)
        mTvParInvite.setOnClickListener(this)
        mTvParEntrust.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_par_repot -> {
                toggleBtn(0)
                fram.setFragments(0)
            }
            R.id.tv_par_invite -> {
                // Invite is position 2 because initData adds the entrust fragment before the
                // invite fragment.
                toggleBtn(2)
                fram.setFragments(2)
            }
            R.id.tv_par_entrust -> {
                toggleBtn(1) // 进入委托页面
                fram.setFragments(1)
            }
        }
    }

    override fun onRightClick(v: View) {
        val intent = Intent(this, ExceptionFlowActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("tilte", tilte)
        startActivity(intent)
    }

    private fun initData() {
        mFragments.add(PatReportFragment.newInstance(id, tilte, index))
        // Only this exact title gets three fragments and a visible tab bar; any other title leaves
        // just the report fragment and hides the tabs, so positions 1 and 2 cannot be clicked.
        if ("合伙人下级" == tilte) {
            mTvParRepot.setText(cName + "报备")
            mTvParInvite.setText(cName + "邀请")
            mTvParEntrust.setText(cName + "委托")
            mFragments.add(PatEntrustFragment.newInstance(id))
            mFragments.add(PatInviteFragment.newInstance(id))
            toggleBtn(0)
        }
        mLlPat.setVisibility(if ("合伙人下级" == tilte) View.VISIBLE else View.GONE)
        // Created only after mFragments is complete, so every tab position already has a fragment.
        fram = FragmentChangeManager(supportFragmentManager, R.id.fl_container, mFragments)
    }

    /**
     * Selects exactly one tab for 0, 1 or 2; any other value leaves the selection unchanged.
     */
    private fun toggleBtn(index: Int) {
        when (index) {
            0 -> {
                mTvParRepot.setSelected(true)
                mTvParEntrust.setSelected(false)
                mTvParInvite.setSelected(false)
            }
            1 -> {
                mTvParRepot.setSelected(false)
                mTvParEntrust.setSelected(true)
                mTvParInvite.setSelected(false)
            }
            2 -> {
                mTvParRepot.setSelected(false)
                mTvParEntrust.setSelected(false)
                mTvParInvite.setSelected(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_partner_level)
        // "tilte" and "id" are required, and !! throws NullPointerException when either is absent;
        // a missing or empty "name" becomes "".
        tilte = intent.getStringExtra("tilte")!!
        cName = if (intent.getStringExtra("name").isNullOrEmpty()) "" else intent.getStringExtra("name")!!
        id = intent.getStringExtra("id")!!
        index = intent.getIntExtra("index", 0)
        L.e("--------$tilte-------------")
        // Comes before initOnClick because the listeners are attached to views found in initView.
        initView()
        initOnClick()
    }
}
