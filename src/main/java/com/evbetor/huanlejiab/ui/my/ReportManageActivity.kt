/*
 * Shows two report lists, built from MyReportUnprocessedFragment and MyReportProcessedFragment,
 * and switches between them through two tab labels. onCreate reads the "type" extra into index,
 * then initView binds the views, initData builds the fragment list and FragmentChangeManager, and
 * initOnClick wires the labels. That order matters because initData and the click handlers use
 * views and fram set up earlier. The right-side action opens ExceptionFlowActivity with the id
 * from User.
 */
package com.evbetor.huanlejiab.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.User
import com.evbetor.huanlejiab.ui.lp.ScreenActivity
import com.evbetor.huanlejiab.view.tablayout.utils.FragmentChangeManager

class ReportManageActivity : BaseActivity() {
    /**
     * Position in this list is the tab index: 0 for the unprocessed fragment, 1 for the processed
     * one.
     */
    private val mFragments: ArrayList<Fragment> = arrayListOf()
    private lateinit var fram: FragmentChangeManager
    private lateinit var mTvDCL: TextView
    private lateinit var mTvYCL: TextView
    private lateinit var mTvSx: TextView
    private lateinit var mVRight: TextView
    /**
     * Starting tab, taken from the "type" extra and defaulting to 0 when the extra is absent.
     */
    private var index = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_report_manage)
        index = intent.getIntExtra("type", 0)
        initView()
        initData()
        initOnClick()
    }

    override fun onRightClick(v: View?) {
        startActivity(Intent(this, ExceptionFlowActivity::class.java).apply {
            putExtra("id", User.getInstance().userBean.id)
            putExtra("tilte", "报备管理")
        })
    }

    private fun initOnClick() {
        mTvDCL.setOnClickListener {
            // Label state and fragment index are updated together so the highlighted label matches
            // the index given to fram.
            toggleBtn(0)
            fram.setFragments(0)
        }
        mTvYCL.setOnClickListener {
            toggleBtn(1)
            fram.setFragments(1)
        }
        mTvSx.setOnClickListener {
            startActivity(Intent(this, ScreenActivity::class.java))
        }
    }

    private fun initView() {
        setLeft()
        setTitle("报备管理")
        mVRight = findViewById(R.id.v_right)
        mVRight.text = "异常报备"
        mVRight.setTextColor(resources.getColor(R.color.text_reds))
        mVRight.visibility = View.VISIBLE
        mTvDCL = findViewById(R.id.tv_dcl)
        mTvYCL = findViewById(R.id.tv_ycl)
        mTvSx = findViewById(R.id.tv_sx)
    }

    private fun initData() {
        mFragments.add(MyReportUnprocessedFragment.newInstance("待处理"))
        mFragments.add(MyReportProcessedFragment.newInstance("已处理"))
        fram = FragmentChangeManager(supportFragmentManager, R.id.fl_content, mFragments)
        // toggleBtn treats 0 as the first tab and any other value as the second, so a "type" extra
        // of 1 highlights tv_ycl and passes 1 to setFragments.
        toggleBtn(index)
        fram.setFragments(index)
    }

    /**
     * Exactly one of the two labels is selected after each call.
     */
    private fun toggleBtn(i: Int) {
        if (i == 0) {
            mTvDCL.isSelected = true
            mTvYCL.isSelected = false
        } else {
            mTvDCL.isSelected = false
            mTvYCL.isSelected = true
        }
    }
}
