/*
 * Shows, in a MyViewPager, one image page for each photo group whose type equals types, and opens
 * LpPhotoActivity with the whole list when a page is tapped. onCreateViewLazy restores the list
 * and type from the arguments, builds the ImageViews into pageview, then attaches mPagerAdapter,
 * which serves those views directly.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.view.MyViewPager

class PhotoFragment(var mPhotoList: ArrayList<LpPhotoBean>, var types: String) : BaseFragment() {

    /**
     * Used when the system recreates the fragment, and the list and type then come only from the
     * arguments.
     */
    constructor() : this(ArrayList(), "")

    /**
     * Filled once in onCreateViewLazy; the adapter's count and pages come straight from it.
     */
    private val pageview = ArrayList<View>()
    private lateinit var vp_photo: MyViewPager
    /**
     * Ends as the list position of the last matching group, and it is the position that every tap
     * sends.
     */
    private var index: Int = 0

    var mPagerAdapter = object : PagerAdapter() {
        override fun getCount(): Int {
            return pageview.size
        }

        override fun destroyItem(container: View, position: Int, `object`: Any) {
            (container as MyViewPager).removeView(pageview.get(position))
        }

        override fun instantiateItem(container: View, position: Int): Any {
            (container as MyViewPager).addView(pageview.get(position))
            (pageview.get(position) as ImageView).setOnClickListener {
                val intent =
                    Intent(activity, LpPhotoActivity::class.java)
                intent.putExtra("list", mPhotoList)
                intent.putExtra("position", index)
                // activity!! throws if the fragment is detached when the tap arrives.
                activity!!.startActivity(intent)
            }
            return pageview.get(position)
        }

        // instantiateItem returns the page view itself, so an identity comparison is enough.
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        arguments?.let {
            mPhotoList = it.getParcelableArrayList<LpPhotoBean>("list") ?: mPhotoList
            types = it.getString("types", types)
        }

        setContentView(R.layout.fmf_lp_details_photo)
        // With an empty list the range 0..-1 is empty and the pager has no pages.
        for (i in 0..mPhotoList.size - 1) {
            if (mPhotoList.get(i).type == types) {
                val img = ImageView(activity)
                // Each matching group needs at least one photo, since photoList.get(0) throws on
                // an empty list.
                X.setImg(
                    activity,
                    img,
                    (mPhotoList.get(i).photoList.get(0) as LpPhotoBean.PhotoBean).url
                )
                index = i
                pageview.add(img)
            }

        }

        initView()
    }

    private fun initView() {
        vp_photo = findViewById<MyViewPager>(R.id.vp_photo)
        vp_photo.adapter = mPagerAdapter
    }

    companion object {
        @JvmStatic
        fun newInstance(mPhotoList: ArrayList<LpPhotoBean>, types: String): PhotoFragment {
            val args = Bundle()
            // The list and type travel through the constructor and are read back from the
            // arguments when the fragment is recreated.
            args.putParcelableArrayList("list", mPhotoList)
            args.putString("types", types)
            val fragment = PhotoFragment(mPhotoList, types)
            fragment.arguments = args
            return fragment
        }
    }
}
