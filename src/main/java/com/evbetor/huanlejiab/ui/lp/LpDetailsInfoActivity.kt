/*
 * Shows a read-only details page for one property listing, using the LpDetailsBean passed in the
 * launching Intent under the key "mBean". onCreate sets the layout, reads the bean, calls initView
 * to look up every TextView, then calls initData to fill them. That order matters because initData
 * writes to lateinit fields that only initView assigns. A null or empty value is shown as the
 * placeholder "暂无". Other values are shown as they are, formatted as a number with a unit, or
 * mapped through the U lookup helpers.
 */
package com.evbetor.huanlejiab.ui.lp

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.U
import java.text.SimpleDateFormat
import java.util.Date

class LpDetailsInfoActivity : BaseActivity() {
    /**
     * Stays null when the Intent has no "mBean" extra; initData then writes nothing and the layout
     * keeps its default texts.
     */
    private var mBean: LpDetailsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since every findViewById there searches this
        // content view.
        setContentView(R.layout.act_lp_details_infos)
        // The nullable cast turns a missing extra into null instead of throwing; the bean must be
        // Serializable to be carried in the Intent.
        mBean = intent.getSerializableExtra("mBean") as LpDetailsBean?
        initView()
        // Must run after initView, because reading a lateinit TextView before it is assigned
        // throws UninitializedPropertyAccessException.
        initData()
    }

    /**
     * 初始化
     */
    private lateinit var mTvAddr: TextView // 地址
    /**
     * Each lateinit view in this block is assigned exactly once in initView and written only in
     * initData.
     */
    private lateinit var mTvKpjg: TextView //开盘价格
    private lateinit var mTvWylx: TextView //物业类型
    private lateinit var mTvSmhx: TextView //售卖户型
    private lateinit var mTvGhcw: TextView  //规划车位
    private lateinit var mTvGhld: TextView // 规划楼栋
    private lateinit var mTvDecorateType: TextView //装修状态
    private lateinit var mTvDevelopers: TextView  // 开发商
    private lateinit var mTvQy: TextView //区域
    private lateinit var mTvJclx: TextView // 建筑类型
    private lateinit var mZdmj: TextView// 占地面积
    private lateinit var mTvJzmj: TextView// 建筑面积
    private lateinit var mGhhs: TextView// 规划户数
    private lateinit var mTvCqnx: TextView // 产权年限
    private lateinit var mTvGr: TextView// 绿化率
    private lateinit var mTvRjl: TextView// 容积率
    private lateinit var mTvSxwy: TextView// 实习物业
    private lateinit var mTvCarRate: TextView// 停车比例
    private lateinit var mTvWaterType: TextView// 供水类型
    private lateinit var mTvElectricType: TextView// 供电类型
    private lateinit var mTvGasType: TextView// 供气类型
    private lateinit var mTvGnfs: TextView// 供暖方式

    private lateinit var mSellStatus: TextView// 售卖状态
    private lateinit var mSellBuild: TextView// 最近售卖楼栋
    /**
     * Filled from body.recentHouse, converted to a date, while mSellBuild is filled from
     * body.recentSelf.
     */
    private lateinit var mRecentSelf: TextView// 最近售卖时间

    /**
     * Every id must exist in act_lp_details_infos; a missing one makes findViewById return null,
     * and assigning that to a non-null TextView field fails at runtime.
     */
    private fun initView() {
        setLeft()
        setTitle("楼盘详情")
        mTvAddr = findViewById(R.id.tv_addr)
        mTvKpjg = findViewById(R.id.tv_kpjg)
        mTvWylx = findViewById(R.id.tv_wylx)
        mTvDecorateType = findViewById(R.id.tv_decorate_type)
        mTvDevelopers = findViewById(R.id.tv_developers)
        mTvQy = findViewById(R.id.tv_qy)
        mTvJclx = findViewById(R.id.tv_jclx)
        mZdmj = findViewById(R.id.zdmj)
        mTvJzmj = findViewById(R.id.tv_jzmj)
        mGhhs = findViewById(R.id.ghhs)
        mTvCqnx = findViewById(R.id.tv_cqnx)
        mTvGr = findViewById(R.id.tv_gr)
        mTvRjl = findViewById(R.id.tv_rjl)
        mTvSxwy = findViewById(R.id.tv_sxwy)
        mTvCarRate = findViewById(R.id.tv_car_rate)
        mTvWaterType = findViewById(R.id.tv_water_type)
        mTvElectricType = findViewById(R.id.tv_electric_type)
        mSellStatus = findViewById(R.id.tv_sell_status)
        mSellBuild = findViewById(R.id.tv_sell_build)
        mRecentSelf = findViewById(R.id.tv_recent_self)
        mTvSmhx = findViewById(R.id.tv_smhx)
        mTvGhcw = findViewById(R.id.tv_ghcw)
        mTvGhld = findViewById(R.id.tv_ghld)
        mTvGasType = findViewById(R.id.tv_gastype)
        mTvGnfs = findViewById(R.id.tv_gnfs)
    }

    /**
     * Writes one value into each view; the whole method does nothing when mBean or its body is
     * null.
     */
    private fun initData() {

        // 绑定数据
        if (mBean != null) {
            // Every line inside reads mBean!!.body, so this guard alone keeps those reads from
            // hitting a null body.
            if (mBean!!.body != null) {
                //地址
                mTvAddr.setText(if (mBean!!.body.addr.isNullOrEmpty()) "暂无" else mBean!!.body.addr)
                //mTvQy
                mTvQy.setText(if (mBean!!.body.dist.isNullOrEmpty()) "暂无" else mBean!!.body.dist)
                // 开盘价格
                mTvKpjg.setText("${BigDecimalUtils.doubleToString(mBean!!.body.price) + "元/㎡"}")
                // 物业类型
                mTvWylx.setText(
                    if (TextUtils.isEmpty(
                            mBean!!.body.wyType
                        )
                    ) "暂无" else U.getWy(mBean!!.body.wyType)
                )
                // 售卖户型
                mTvSmhx.setText(if (mBean!!.body.sellHouse.isNullOrEmpty()) "暂无" else mBean!!.body.sellHouse)
                //  规划车位
                mTvGhcw.setText(if (mBean!!.body.projectCar.isNullOrEmpty()) "暂无" else mBean!!.body.projectCar)
                // 规划楼栋
                mTvGhld.setText(if (mBean!!.body.projectBuild.isNullOrEmpty()) "暂无" else mBean!!.body.projectBuild)
                // 装修状态
                mTvDecorateType.setText(
                    if (mBean!!.body.decorType.isNullOrEmpty()) "暂无" else U.getDecorState(
                        mBean!!.body.decorType
                    )
                )
                // 开发商
                mTvDevelopers.setText(if (mBean!!.body.developers.isNullOrEmpty()) "暂无" else mBean!!.body.developers)
                // 建筑类型
                if (mBean!!.body.buildingType.isNullOrEmpty()) {
                    // Chosen for both a null and an empty string, so an absent building type looks
                    // the same as a blank one.
                    mTvJclx.setText("暂无")
                } else {
                    // buildingType may hold JSON array text, which is parsed and joined with
                    // commas; any other string is shown verbatim. For example ["A","B"] gives the
                    // list A, B, and the buffer becomes "A,B,". Cutting the last character leaves
                    // "A,B".
                    if (mBean!!.body.buildingType.startsWith("[") && mBean!!.body.buildingType.endsWith(
                            "]"
                        )
                    ) {
                        // Only strings that both start with [ and end with ] reach here; text that
                        // has the brackets but is not valid JSON makes fastjson throw.
                        var lists = JSON.parseArray(mBean!!.body.buildingType, String::class.java)
                        // Collects every item followed by a comma, so a non-empty result always
                        // ends with one extra comma that is removed below.
                        val total = StringBuffer()
                        lists.forEach {
                            total.append(it)
                            // For "[]" the loop never runs, the buffer stays empty, and the check
                            // below shows 暂无 instead of calling substring with length -1.
                            total.append(",")

                        }
                        // 去掉末尾的逗号，空数组时显示暂无
                        mTvJclx.text = if (total.isEmpty()) "暂无" else total.substring(0, total.toString().length - 1)
                    } else {
                        // Plain text such as a single type name is displayed unchanged.
                        mTvJclx.setText(mBean!!.body.buildingType)

                    }


                }

                // 占地面积
                mZdmj.setText(if (mBean!!.body.floorArea.isNullOrEmpty()) "暂无" else BigDecimalUtils.doubleToString(
                    mBean!!.body.floorArea.trim().toString()
                ) + "㎡")
                // 建筑面积
                mTvJzmj.setText(if (mBean!!.body.area.isNullOrEmpty()) "暂无" else BigDecimalUtils.doubleToString(
                    mBean!!.body.area
                ) + "㎡")
                // 规划户数
                mGhhs.setText(if (mBean!!.body.planCount.isNullOrEmpty()) "暂无" else mBean!!.body.planCount + "户")
                // 产权年限
                mTvCqnx.setText(if (mBean!!.body.ownYear.isNullOrEmpty()) "暂无" else mBean!!.body.ownYear + "年")
                // 绿化率
                mTvGr.setText(if (mBean!!.body.greenRate.isNullOrEmpty()) "暂无" else BigDecimalUtils.doubleToString(
                    mBean!!.body.greenRate
                ) + "%")
                //容积率
                mTvRjl.setText(if (mBean!!.body.buildRate.isNullOrEmpty()) "暂无" else BigDecimalUtils.doubleToString(
                    mBean!!.body.buildRate
                ))
                // 实习物业
                mTvSxwy.setText(if (mBean!!.body.companyNameWy.isNullOrEmpty()) "暂无" else mBean!!.body.companyNameWy)
                // 停车比例
                mTvCarRate.setText(if (mBean!!.body.carRate.isNullOrEmpty()) "暂无" else mBean!!.body.carRate)
                // 供水类型
                mTvWaterType.setText(
                    if (mBean!!.body.waterType.isNullOrEmpty()) "暂无" else U.getWater(
                        mBean!!.body.waterType
                    )
                )
                // 供电类型
                mTvElectricType.setText(
                    if (mBean!!.body.electricType.isNullOrEmpty()) "暂无" else U.getElectric(
                        mBean!!.body.electricType
                    )
                )
                // gastype
                mTvGasType.setText(if (mBean!!.body.gasType.isNullOrEmpty()) "暂无" else U.getGas(mBean!!.body.gasType))

                //供暖方式
                mTvGnfs.setText(if (mBean!!.body.warmType.isNullOrEmpty()) "暂无" else U.getWarm(mBean!!.body.warmType))
                //售卖状态
                mSellStatus.setText(
                    when (mBean!!.body.sellStatus) {
                        // sellStatus is an integer code: 1 is shown as on sale, 2 as awaiting
                        // sale, and 3 as sold out. Any other value, 0 included, falls to 暂无.
                        1 -> "在售"
                        2 -> "待售"
                        3 -> "售罄"
                        else -> "暂无"
                    }
                )
                //最近售卖楼栋
                mSellBuild.setText(if (mBean!!.body.recentSelf.isNullOrEmpty()) "暂无" else mBean!!.body.recentSelf)
                //最近售卖时间
                mRecentSelf.setText(
                    if (mBean!!.body.recentHouse.isNullOrEmpty()) "暂无" else getDateToString(
                        mBean!!.body.recentHouse.toLong()
                    )
                )


            }
        }
    }

    // 时间转换
    private fun getDateToString(milsecond: Long): String {

        // The argument is taken as milliseconds since the epoch; the caller gets it from
        // recentHouse via toLong, so that string has to be a plain decimal number.
        val date =
            Date(milsecond)
        // Months and days are zero-padded, so month 3 day 5 prints as 03月05日. The formatter uses
        // the device's default time zone, so the same timestamp can land on a different calendar
        // day in another zone.
        val sdf = SimpleDateFormat("yyyy年MM月dd日")

        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between calls.
        return sdf.format(date)
    }
}
