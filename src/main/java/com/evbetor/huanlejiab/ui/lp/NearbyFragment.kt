/*
 * Shows one page of nearby PoiItem results inside LpDetailsActivity. onCreateViewLazy restores the
 * list and page index from the arguments and hands an inflated view to the activity's mVpNearby
 * for that index. It then builds the list with NearbyAdapter and reports the list's laid-out
 * height once over EventBus.
 */
package com.evbetor.huanlejiab.ui.lp

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.EventMessage
import org.greenrobot.eventbus.EventBus

class NearbyFragment(var poiItem: ArrayList<PoiItem>, var postion: Int) : BaseFragment() {

    /**
     * The no-argument constructor lets the system recreate the fragment, and the data then comes
     * only from the arguments set in newInstance.
     */
    constructor() : this(ArrayList(), 0)

    private var poiItems = ArrayList<PoiItem>()
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<PoiItem, BaseViewHolder>
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        arguments?.let {
            // getParcelableArrayList gives null when the key is missing, so the constructor's list
            // is kept.
            poiItem = it.getParcelableArrayList<PoiItem>("poit") ?: poiItem
            postion = it.getInt("index", postion)
        }

        val inflate: View = inflater.inflate(R.layout.fmf_nearby_list, null)

        // The host must be LpDetailsActivity, or the cast on the next line throws
        // ClassCastException.
        setContentView(R.layout.fmf_nearby_list)
        (activity as LpDetailsActivity).mVpNearby.setObjectForPosition(inflate, postion)
        poiItems = poiItem
        initView()
        initHeight()
    }

    private fun initHeight() {

        mRvList.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {

                    // 将列表高度发送一次后移除监听
                    EventBus.getDefault().post(EventMessage("height", mRvList.height))
                    // Later layout passes therefore post nothing, even if the list height changes.
                    mRvList.viewTreeObserver.removeOnGlobalLayoutListener(this)

                }
            })

    }

    private fun initView() {
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(activity)
        // The adapter shares the same ArrayList object as poiItem, not a copy.
        mAdapter = NearbyAdapter(poiItems)
        mRvList.adapter = mAdapter
    }

    companion object {
        @JvmStatic
        fun newInstance(poiItem: ArrayList<PoiItem>, index: Int): NearbyFragment {
            val args = Bundle()
            args.putParcelableArrayList("poit", poiItem)
            args.putInt("index", index)
            // The list and index reach the fragment through the constructor and are read back
            // from the arguments when the fragment is recreated.
            val fragment = NearbyFragment(poiItem, index)
            fragment.arguments = args
            return fragment
        }
    }
}
