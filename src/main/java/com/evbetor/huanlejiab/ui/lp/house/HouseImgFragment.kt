/*
 * Shows the first photo of the matching photo group and opens PhotoActivity with every photo URL
 * of that group when tapped. onCreateViewLazy restores the list and type from arguments before
 * initView fills imgPic, which the click listener later sends as a serializable list.
 */
package com.evbetor.huanlejiab.ui.lp.house

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.ui.PhotoActivity
import com.evbetor.huanlejiab.util.X

class HouseImgFragment(var mPhotoList: ArrayList<LpPhotoBean>, var types: String): BaseFragment() {

    /**
     * The framework uses this no-arg constructor on recreation; the real values come from
     * arguments.
     */
    constructor() : this(ArrayList(), "")

    companion object {
        @JvmStatic
        fun newInstance(mPhotoList:ArrayList<LpPhotoBean>,type: String): HouseImgFragment {
            val args = Bundle()
            args.putParcelableArrayList("list", mPhotoList)
            args.putString("types", type)
            val fragment = HouseImgFragment(mPhotoList,type)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mIvImg: ImageView
    private val imgPic:ArrayList<String> = ArrayList()
    private var index:Int = 0
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        arguments?.let {
            // A missing key keeps the value the constructor set.
            mPhotoList = it.getParcelableArrayList<LpPhotoBean>("list") ?: mPhotoList
            types = it.getString("types", types)
        }
        setContentView(R.layout.fmf_lp_details_plan)
        initView()
    }

    private fun initView() {
        mIvImg = findViewById(R.id.iv_img)
        // For each bean whose type equals types, the image is set from its first photo and all its
        // trimmed URLs are appended. If two beans match, imgPic holds both groups in list order
        // while the image shows the last.
        for ((i,bean) in mPhotoList.withIndex()) {
            if (bean.type==types){
                X.setImg(activity, mIvImg, bean.photoList[0].url)
                for (bean in bean.photoList){
                    imgPic.add(bean.url.trim())
                }
                index = i ;
            }
        }

        mIvImg.setOnClickListener {
            val intent = Intent(activity, PhotoActivity::class.java)
            //序列化
            var bundle: Bundle = Bundle()
            bundle.putSerializable("IMAGE", imgPic)
            // The viewer starts at position 0, the first URL in imgPic.
            bundle.putInt("CURRENT", 0)
            intent.putExtras(bundle)

            startActivity(intent)
        }
    }


}
