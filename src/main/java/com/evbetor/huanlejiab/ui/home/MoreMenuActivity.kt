/*
 * Lets the user choose which home menu entries are shown, and in what order, using two five-column
 * grids: one for the chosen entries and one for the rest. onCreate reads a JSON array of chosen
 * entries from the "menu" extra. initDefaultList splits a built-in list of five entries between
 * the two lists, and initData binds each list to its own adapter. Tapping the right title button,
 * or long-pressing an item, toggles edit mode. While editing, taps move entries between the grids,
 * and the chosen grid is wired for drag reordering. Leaving edit mode posts the chosen list as
 * JSON to the server.
 */
package com.evbetor.huanlejiab.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.HomeMenuBean
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.NetConfig

class MoreMenuActivity : BaseActivity() {

    /**
     * 默认list
     */
    private lateinit var defaultMenuDatas: MutableList<HomeMenuBean>

    /**
     * Chosen entries, in display order. This list backs mMenuAdapter, and postAddCustom serializes
     * it.
     */
    private lateinit var menuDatas: MutableList<HomeMenuBean>
    /**
     * Entries not chosen. This list backs mOtherMenuAdapter.
     */
    private lateinit var otherMenuDatas: MutableList<HomeMenuBean>
    private lateinit var mMenuAdapter: BaseQuickAdapter<HomeMenuBean, BaseViewHolder>
    private lateinit var mOtherMenuAdapter: BaseQuickAdapter<HomeMenuBean, BaseViewHolder>
    /**
     * Both adapters read this flag in convert to show or hide the corner badge, so both must be
     * refreshed whenever it flips.
     */
    private var isEdit: Boolean = false
    private lateinit var mRvMenu: RecyclerView
    private lateinit var mRvAllMenu: RecyclerView

    /**
     * Chosen entries as a JSON array from the launching intent. An empty value makes
     * initDefaultList use the default split.
     */
    private var menuJson: String = ""

    private fun initViews() {
        setTitle("我的功能")
        setRightText("编辑")
        setLeft()
        mRvMenu = findViewById(R.id.rv_menu)
        mRvAllMenu = findViewById(R.id.rv_all_menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_more_menu)
        val intent = intent.getStringExtra("menu")
        // A missing extra becomes empty, so initDefaultList only has to test one case.
        menuJson = if (intent.isNullOrEmpty()) "" else intent
        // Order matters here. initData needs the RecyclerViews found by initViews, and
        // initDefaultList inside it needs menuJson already set.
        initViews()
        initData()
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        initEdit()
    }

    /**
     * The right button is disabled during the switch and re-enabled after it. When leaving edit
     * mode, the chosen list is posted before the text is reset. notifyDataSetChanged on both
     * adapters rebinds every item so convert sees the new isEdit.
     */
    private fun initEdit() {
        if (isEdit) {
            right.isEnabled = false
            isEdit = false
            postAddCustom()
            setRightText("编辑")
            mMenuAdapter.notifyDataSetChanged()
            mOtherMenuAdapter.notifyDataSetChanged()
            right.isEnabled = true
        } else {
            right.isEnabled = false
            isEdit = true
            setRightText("完成")
            mMenuAdapter.notifyDataSetChanged()
            mOtherMenuAdapter.notifyDataSetChanged()
            right.isEnabled = true
        }

    }

    /**
     * Serializes the chosen entries into a JSON array, sends it under modelContent to
     * NetConfig.EDIT_CUSTOM, and passes the same string to PostAddCustomCallback.
     */
    private fun postAddCustom() {
        val params = HashMap<String, String>()
        val oldMenuJson = JSON.toJSONString(menuDatas)
        val editNameTrim = JSON.toJSONString(menuDatas)
        params["modelContent"] = editNameTrim
        X.post(
            NetConfig.EDIT_CUSTOM,
            params,
            PostAddCustomCallback(
                this,
                oldMenuJson
            )
        )
    }

    private fun initData() {
        // initDefaultList must run before the adapters are built, because it creates menuDatas and
        // otherMenuDatas, which the adapters are constructed with.
        mRvMenu.layoutManager = GridLayoutManager(this, 5)
        initDefaultList()
        mMenuAdapter = object :
            BaseQuickAdapter<HomeMenuBean, BaseViewHolder>(R.layout.item_home_menu, menuDatas),
            DraggableModule {
            // Types 1 to 6 each select an icon; any other type sets none.
            override fun convert(holder: BaseViewHolder, data: HomeMenuBean) {
                holder.setText(R.id.tv_name, data.name)
                when (data.type) {
                    1 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_task)
                    2 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_map)
                    3 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_news)
                    4 -> holder.setBackgroundResource(
                        R.id.iv_icon,
                        R.drawable.ic_home_menu_calculator
                    )
                    5 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_school)
                    6 -> holder.setBackgroundResource(
                        R.id.iv_icon,
                        R.drawable.ic_home_menu_finance
                    )
                }
                // Position 0 never shows the delete badge, and the click handler also skips it, so
                // the first chosen entry cannot be moved out.
                if (holder.adapterPosition != 0) {
                    holder.setGone(R.id.iv_top, !isEdit)
                    holder.setImageResource(R.id.iv_top, R.drawable.ic_home_menu_delect)
                } else {
                    holder.setGone(R.id.iv_top, true)
                }
            }
        }
        // The draggable module is enabled and handed to ItemTouchHelperCallback, and the resulting
        // ItemTouchHelper is attached to the chosen grid.
        val baseDraggableModule = BaseDraggableModule(mMenuAdapter)
        baseDraggableModule.isDragEnabled = true

        (mMenuAdapter as DraggableModule).addDraggableModule(mMenuAdapter)
        val itemTouchHelper: ItemTouchHelper.Callback = ItemTouchHelperCallback(baseDraggableModule)
        val mItemTouchHelper = ItemTouchHelper(itemTouchHelper)
        mItemTouchHelper.attachToRecyclerView(mRvMenu)

        // In edit mode a tap moves the entry to the end of the other list, except at position 0.
        // The entry is read before remove, because remove shifts later items down.
        mMenuAdapter.setOnItemClickListener { _, _, position ->
            if (isEdit && position != 0) {
                mOtherMenuAdapter.addData(menuDatas[position])
                mMenuAdapter.remove(position)
            }
        }
        // Outside edit mode a long press enters it and consumes the event. In edit mode it returns
        // false, so the press is not consumed.
        mMenuAdapter.setOnItemLongClickListener { _, _, _ ->
            if (!isEdit) {
                initEdit()
                return@setOnItemLongClickListener true
            }
            return@setOnItemLongClickListener false
        }
        mRvMenu.adapter = mMenuAdapter
        mRvAllMenu.layoutManager = GridLayoutManager(this, 5)

        mOtherMenuAdapter = object :
            BaseQuickAdapter<HomeMenuBean, BaseViewHolder>(R.layout.item_home_menu, otherMenuDatas) {
            override fun convert(holder: BaseViewHolder, data: HomeMenuBean) {
                holder.setText(R.id.tv_name, data.name)
                when (data.type) {
                    1 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_task)
                    2 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_map)
                    3 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_news)
                    4 -> holder.setBackgroundResource(
                        R.id.iv_icon,
                        R.drawable.ic_home_menu_calculator
                    )
                    5 -> holder.setBackgroundResource(R.id.iv_icon, R.drawable.ic_home_menu_school)
                    6 -> holder.setBackgroundResource(
                        R.id.iv_icon,
                        R.drawable.ic_home_menu_finance
                    )
                }
                // Unlike the chosen grid, every item here shows the add badge in edit mode, since
                // any entry may be added.
                holder.setGone(R.id.iv_top, !isEdit)
                holder.setImageResource(R.id.iv_top, R.drawable.ic_home_menu_add_b)

            }
        }
        // In edit mode a tap appends the tapped entry to the chosen list and drops it from this
        // one.
        mOtherMenuAdapter.setOnItemClickListener { _, _, position ->
            if (isEdit) {
                mMenuAdapter.addData(otherMenuDatas[position])
                mOtherMenuAdapter.remove(position)
            }
        }
        mOtherMenuAdapter.setOnItemLongClickListener { _, _, _ ->
            if (!isEdit) {
                initEdit()
                return@setOnItemLongClickListener true
            }
            return@setOnItemLongClickListener false
        }
        mRvAllMenu.adapter = mOtherMenuAdapter
    }

    /**
     * Builds the five built-in entries, then divides them between menuDatas and otherMenuDatas
     * depending on menuJson.
     */
    private fun initDefaultList() {
        defaultMenuDatas = ArrayList()
        defaultMenuDatas.add(
            HomeMenuBean(
                "主题活动",
                1
            )
        )
        defaultMenuDatas.add(
            HomeMenuBean(
                "地图找房",
                2
            )
        )
        defaultMenuDatas.add(
            HomeMenuBean(
                "资讯",
                3
            )
        )
        defaultMenuDatas.add(
            HomeMenuBean(
                "商学院",
                5
            )
        )


        defaultMenuDatas.add(
            HomeMenuBean(
                "金融服务",
                6
            )
        )
        menuDatas = ArrayList()
        otherMenuDatas = ArrayList()
        val defaultIterator = defaultMenuDatas.iterator()
        // Without saved JSON, "金融服务" and "商学院" go to the other list and the remaining defaults go
        // to the chosen list. For example, default types 1, 2, 3, 5, 6 give chosen 1, 2, 3 and
        // other 5, 6.
        if (TextUtils.isEmpty(menuJson)) {
            while (defaultIterator.hasNext()) {
                val next = defaultIterator.next()
                if (next.name != "金融服务" && next.name != "商学院") {
                    menuDatas.add(next)
                } else {
                    otherMenuDatas.add(next)
                }
                if (next.name == "房贷计算器") {
                    defaultIterator.remove()
                }
            }
        } else {
            // With saved JSON, the chosen list is exactly the parsed array. Each default whose
            // name matches a parsed entry is dropped, so the other list gets only the defaults not
            // already chosen. For example, a saved list holding "主题活动" and "资讯" leaves "地图找房",
            // "商学院" and "金融服务". Matching is by name only.
            val list = JSON.parseArray(menuJson, HomeMenuBean::class.java)
            menuDatas = list
            while (defaultIterator.hasNext()) {
                val next = defaultIterator.next()
                for (menuBean in menuDatas) {
                    if (menuBean.name == next.name) {
                        defaultIterator.remove()
                    }
                    if (next.name == "房贷计算器") {
                        defaultIterator.remove()
                    }
                }
            }
            otherMenuDatas.addAll(defaultMenuDatas);
        }
    }
}
