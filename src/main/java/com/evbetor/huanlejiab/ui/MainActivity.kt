package com.evbetor.huanlejiab.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.EventMessage
import com.evbetor.huanlejiab.bean.TabEntity
import com.evbetor.huanlejiab.ui.home.HomeReportActivty
import com.evbetor.huanlejiab.ui.home.NewHomepagerFrament
import com.evbetor.huanlejiab.ui.home.NullFragment
import com.evbetor.huanlejiab.ui.lp.LpFragment
import com.evbetor.huanlejiab.ui.my.UserCenterFragment
import com.evbetor.huanlejiab.ui.news.MessageFrgment
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.view.tablayout.CommonTabLayout
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener
import com.evbetor.huanlejiab.view.tablayout.widget.MsgView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity :BaseActivity() {

    private var doubleBackToExitPressedOnce: Boolean = false
    private var mTabBottom: CommonTabLayout? = null
    private var selectTab: Boolean = false
    private val mFragments = ArrayList<Fragment>()

    /**
     * 默认选中首页
     */
    private var defauIndex = 0
    /**
     * Titles, both icon arrays and mFragments are matched by index and must keep the same length
     * and order; index 2 has icon id 0.
     */
    private val mTitles = arrayOf("首页", "楼盘", "我要报备", "消息", "我的")
    private val mIconUnselectIds = intArrayOf(
        R.drawable.ic_1_normal,
        R.drawable.ic_2_normal,
        0,
        R.drawable.ic_3_normal,
        R.drawable.ic_4_normal
    )
    private val mIconSelectIds = intArrayOf(
        R.drawable.ic_1_selected, R.drawable.ic_2_selected,  0,R.drawable.ic_3_selected,
        R.drawable.ic_4_selected

    )
    private val mTabEntities = ArrayList<CustomTabEntity>()

    var instance: Context? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true,0.2f)
            keyboardEnable(false)
            init()
        }.init()
        setContentView(R.layout.act_new_main)

        initView()
        initData()
        instance = this
    }

    private fun initView(){
        mTabBottom = findViewById(R.id.tab_bottom)
    }

    private fun initData(){
        mFragments.add(NewHomepagerFrament.newInstance())
        mFragments.add(LpFragment.newInstance()!!)
        mFragments.add(NullFragment.newInstance())
        mFragments.add(MessageFrgment.newInstance()!!)
        mFragments.add(UserCenterFragment.newInstance()!!)



        for (i in mTitles.indices) {
            mTabEntities.add(
                TabEntity(
                    mTitles[i],
                    mIconSelectIds[i],
                    mIconUnselectIds[i]
                )
            )
        }

        // mFragments is passed with the fl_change container and lines up with mTabEntities by
        // index.
        mTabBottom?.setTabData(mTabEntities,this,R.id.fl_change,mFragments)


        mTabBottom?.currentTab = defauIndex
        mTabBottom?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Index 2 is the report entry, not a page: the bar returns to the last real tab
                // and the report screen opens, so taps never store 2 in defauIndex.
                if (position == 2) {
                    mTabBottom!!.currentTab = defauIndex
                    startActivity(Intent(applicationContext, HomeReportActivty::class.java))
                } else {
                    defauIndex = position
                }
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    override fun onBackPressed() {
        // super.onBackPressed();不要调用父类的方法
        if (doubleBackToExitPressedOnce) {
            finish()
            return
        }
        this.doubleBackToExitPressedOnce = true
        showToast("再按一次退出程序")
        // 2秒内没按返回键，则取消
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    override fun onResume() {
        super.onResume()
        if (selectTab) {
            selectTab = false
            mTabBottom?.currentTab = defauIndex
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun switchTab(i :Int){
        mTabBottom?.currentTab = i
    }

    /**
     * POSTING delivers on the sender's thread, so these view changes need events posted from the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: EventMessage<Int>) {
        when (event.key) {
            "selectTab" -> {
                // Unlike a tap, this stores the value as given, including 2.
                defauIndex = event.value
                switchTab(defauIndex)
            }
            "updateMsg" -> setMsgStyle(event.value)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    private fun setMsgStyle(num:Int) {
        // The badge sits on index 3, the messages tab.
        val msgView: MsgView = mTabBottom!!.getMsgView(3)
        msgView.visibility = if (num > 0) View.VISIBLE else View.GONE
        val params = RelativeLayout.LayoutParams(
            DensityUtils.dp2px(20F),
            DensityUtils.dp2px(20F)
        )
        // The badge is 20dp square, 3dp from the top and 10dp from the right edge of its parent.
        params.setMargins(
            0,
            DensityUtils.dp2px(3F),
            DensityUtils.dp2px(10F),
            0
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        msgView.gravity = Gravity.CENTER
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        // Counts above 99 show as "99+", so 150 shows "99+"; a count of 0 or less hides the badge.
        if(num > 99){
            msgView.text = "99+"
        }else{
            msgView.text = num.toString()
        }

        msgView.layoutParams = params
    }


}
