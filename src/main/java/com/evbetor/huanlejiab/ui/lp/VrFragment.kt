/*
 * Shows one preview image with a VR badge for the photo group whose type equals types, and opens
 * PlanDetailsActivity for that photo when tapped. onCreateViewLazy restores the list and type from
 * arguments, inflates the layout, then initView picks the photo and wires the click. id and tilte
 * are filled in initView and read later by the click listener.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.util.X

/**
 * Everything the fragment shows comes from mPhotoList and types, which are passed into the
 * constructor and read back from the arguments when the fragment is recreated.
 */
class VrFragment(var mPhotoList:ArrayList<LpPhotoBean>, var types: String): BaseFragment() {

    /**
     * The framework uses this no-arg constructor when recreating the fragment; the fields start
     * empty and are refilled from arguments.
     */
    constructor() : this(ArrayList(), "")

    companion object {
        @JvmStatic
        fun newInstance(mPhotoList:ArrayList<LpPhotoBean>, type: String): VrFragment {
            val args = Bundle()
            args.putParcelableArrayList("list", mPhotoList)
            args.putString("types", type)
            val fragment = VrFragment(mPhotoList,type)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mIvImg: ImageView
    private lateinit var mVrLogo: ImageView
    private var id: String = ""
    private var tilte: String = ""
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        arguments?.let {
            // A missing key falls back to the current field, so constructor values survive when no
            // arguments were set.
            mPhotoList = it.getParcelableArrayList<LpPhotoBean>("list") ?: mPhotoList
            types = it.getString("types", types)
        }
        setContentView(R.layout.fmf_lp_details_plan)
        initView()
    }

    private fun initView() {
        mIvImg = findViewById(R.id.iv_img)
        mVrLogo = findViewById(R.id.vr_logo)
        mVrLogo.visibility = View.VISIBLE

        // Each matching bean overwrites the image, id and title, so the last match wins; a match
        // needs at least one photo, since element 0 is read. With no match, id and tilte stay
        // empty.
        for (bean in mPhotoList) {
            if (bean.type==types){
                X.setImg(activity, mIvImg, bean.photoList[0].url)
                id = bean.photoList[0].id
                tilte = bean.photoList[0].tilte
            }
        }

        mIvImg.setOnClickListener {
            val intent = Intent(activity, PlanDetailsActivity::class.java)
            intent.putExtra(
                "id",
                id
            )
            // Apart from the target of a fragment in another package, this "2" is the only
            // difference from HouseVrFragment's click.
            intent.putExtra("type", "2")
            intent.putExtra(
                "title",
                tilte
            )
            startActivity(intent)
        }
    }

}
