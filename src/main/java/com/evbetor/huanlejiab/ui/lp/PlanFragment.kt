/*
 * Shows a cover image for one photo category and opens the full photo viewer when it is tapped.
 * The list and the type come either from the constructor or from the arguments set by newInstance,
 * and the arguments win when the view is created. initView shows the first photo of the first
 * entry whose type matches. It also stores that entry's position, which the click handler passes
 * to LpPhotoActivity along with the whole list.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.util.X
import java.io.Serializable

class PlanFragment(var mPhotoList: ArrayList<LpPhotoBean>, var types: String) : BaseFragment() {

    /**
     * The system recreates fragments through this empty constructor, so the real values must then
     * come from the arguments.
     */
    constructor() : this(ArrayList(), "")

    private lateinit var mIvImg: ImageView
    private var index = 0
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        arguments?.let {
            mPhotoList = it.getParcelableArrayList<LpPhotoBean>("list") ?: mPhotoList
            types = it.getString("types", types)
        }
        setContentView(R.layout.fmf_lp_details_plan)
        initView()
    }

    private fun initView() {
        mIvImg = findViewById<ImageView>(R.id.iv_img)

        // Each matching entry needs at least one photo. If nothing matches, the image stays empty
        // and index stays 0, so a tap opens the viewer at position 0.
        for ((index, item) in mPhotoList.withIndex()) {
            if (item.type.equals(types)) {
                X.setImg(activity, mIvImg, item.photoList[0].url)
                this.index = index
                break
            }
        }


        mIvImg.setOnClickListener {
            val intent = Intent(activity, LpPhotoActivity::class.java)
            intent.putExtra("list", mPhotoList as Serializable)
            intent.putExtra("position", index)
            activity!!.startActivity(intent)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(
            mPhotoList: ArrayList<LpPhotoBean>,
            types: String
        ) =
            PlanFragment(mPhotoList, types).apply {
                // The arguments repeat the constructor values so they are still there after the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putParcelableArrayList("list", mPhotoList)
                    putString("types", types)
                }
            }
    }
}
