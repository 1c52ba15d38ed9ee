/*
 * Shows a property's photo album as a swipeable, zoomable image pager split into two groups. The
 * Intent's "list" extra is scanned for "图片" entries, whose urls are sorted by tilte into
 * realityList and renderList and then joined into mImgList, so the pages run through the
 * realityList urls first and the renderList urls after. Each page loads its image into a
 * SubsamplingScaleImageView, reading Glide's disk cache directly before downloading. The two label
 * views act as tabs: tapping one jumps to the first page of its group, and page changes recolour
 * the labels through switchBG.
 */
package com.evbetor.huanlejiab.ui.lp

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.EmptySignature
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.wang.avi.AVLoadingIndicatorView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.LpPhotoBean
import com.evbetor.huanlejiab.util.DensityUtils
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.OriginalKey
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity
import java.io.File

class LpPhotoActivity : BaseActivity() {
    private lateinit var mTvQjt: TextView
    private lateinit var mTvXgt: TextView
    private lateinit var mTvtitle: TextView
    private lateinit var mTvPager: TextView
    private lateinit var mGuideIndicator: FixedIndicatorView
    private lateinit var mIndicatorViewPager: IndicatorViewPager
    private lateinit var mViewPager: ViewPager
    private var mVpage: ViewPager? = null //viewpager

    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    private var mPhotoList: ArrayList<LpPhotoBean>? = null

    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Position of the current page, shared by the page listener and the label click handlers;
     * starts at 0, the first realityList url when one exists.
     */
    private var index: Int = 0
    /**
     * Both lists are filled once in initView and fix the page split: positions below
     * realityList.size belong to realityList, the rest to renderList.
     */
    private val renderList = ArrayList<String>()
    private val realityList = ArrayList<String>()
    private val mImgList = mutableListOf<String>()
    private var isHave = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_lp_photo)
        // May be null when the extra is absent; initView then leaves mImgList empty and the pager
        // shows no pages.
        mPhotoList = intent.getParcelableArrayListExtra<LpPhotoBean>("list")
        initView()
        initOnClick()
    }

    private fun initView() {
        setLeft()
        setTitle("楼盘相册")

        mTvQjt = findViewById(R.id.tv_qjt)

        mTvXgt = findViewById(R.id.tv_xgt)



        if (mPhotoList != null) {
            for (bean in mPhotoList!!) {
                // Only beans typed "图片" contribute; within them, entries whose tilte is neither
                // "实景图" nor "效果图" are skipped.
                if (bean.type == "图片") {
                    for (i in bean.photoList.indices) {
                        if (bean.photoList[i].tilte == "实景图") {
                            realityList.add(bean.photoList[i].url)
                        } else if (bean.photoList[i].tilte == "效果图") {
                            renderList.add(bean.photoList[i].url)
                        }
                    }
                    if (!realityList.isNullOrEmpty()) {
                        mFragments.add(LphotoFragment.newInstance(realityList))
                        mTitles.add("实景图(${realityList.size})")
                    }
                    if (!renderList.isNullOrEmpty()) {
                        mFragments.add(LphotoFragment.newInstance(renderList))
                        mTitles.add("效果图(${renderList.size})")
                    }

                }
            }
            L.e("-----实景图-------${realityList.size}------------")
            L.e("-----效果图-------${renderList.size}------------")
            // Emptied before refilling so mImgList holds exactly the realityList urls followed by
            // the renderList urls.
            if (!mImgList.isNullOrEmpty()) {
                mImgList.clear()
            }
            // A group with no urls has its label hidden, so only non-empty groups offer a tab.
            if (realityList.isNullOrEmpty()) {
                mTvQjt.visibility = View.GONE
            }
            if (renderList.isNullOrEmpty()) {
                mTvXgt.visibility = View.GONE
            }
            // Order matters: realityList goes first, which lets onPageSelected and the click
            // handlers treat realityList.size as the first renderList page. With 3 and 2 urls,
            // pages 0 to 2 are 实景图 and pages 3 to 4 are 效果图.
            if (!realityList.isNullOrEmpty()) {
                for (s in realityList) {
                    mImgList.add(s)
                }
            }
            if (!renderList.isNullOrEmpty()) {
                for (s in renderList) {
                    mImgList.add(s)
                }
            }

        }
        L.e("------------${mImgList.size}------------")
        mTvtitle = findViewById(R.id.tv_title)
        mTvPager = findViewById(R.id.tv_pager)
        mViewPager = findViewById(R.id.vp_content)
        mGuideIndicator = findViewById(R.id.guide_indicator)
        mIndicatorViewPager = IndicatorViewPager(mGuideIndicator, mViewPager)
        // Sets the pager's offscreen limit, keeping up to four pages on each side of the current
        // one built, so nearby images are not reloaded on every swipe.
        mIndicatorViewPager.setPageOffscreenLimit(4)  //设置viewpager缓存页数
        mIndicatorViewPager.setPageMargin(DensityUtils.dp2px(10f))
        mIndicatorViewPager.setAdapter(object : IndicatorViewPager.IndicatorViewPagerAdapter() {
            override fun getCount(): Int {

                return mImgList!!.size
            }

            override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {

                var convertView = convertView
                if (convertView == null) {
                    convertView = U.getView(R.layout.view_dot, container)
                }
                return convertView
            }

            override fun getViewForPage(position: Int, convertView: View?, container: ViewGroup?): View {
                var convertView = convertView

                // Inflates item_photo only when no recycled view is offered; a reused view gets a
                // new listener and tag below, replacing the old page's.
                if (convertView == null) {
                    convertView = U.getView(R.layout.item_photo, container)
                }
                val photoView = convertView!!.findViewById<SubsamplingScaleImageView>(R.id.pv_photo)

                val loadView = convertView.findViewById<View>(R.id.av_load) as AVLoadingIndicatorView

                // Every outcome, success or any load error, hides the loading spinner, so it never
                // stays up once loading ends.
                photoView.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
                    override fun onReady() {
                        loadView.visibility = View.GONE
                    }

                    override fun onImageLoaded() {
                        loadView.visibility = View.GONE
                    }

                    override fun onPreviewLoadError(e: Exception) {
                        loadView.visibility = View.GONE

                    }

                    override fun onImageLoadError(e: Exception) {
                        loadView.visibility = View.GONE

                    }

                    override fun onTileLoadError(e: Exception) {
                        loadView.visibility = View.GONE

                    }

                    override fun onPreviewReleased() {
                        loadView.visibility = View.GONE

                    }
                })
                val url = mImgList!![position]
                // The tag records which url this view currently shows; the download callback
                // compares against it, so a view reused for another page is not overwritten by a
                // late download.
                photoView.tag = url
                // Urls starting with "http" go through Glide's cache; anything else is passed
                // straight to ImageSource.uri as a local path or uri.
                if (url.startsWith("http")) {
                    L.e("11111")
                    // Reads Glide's photo cache directory directly, keyed by OriginalKey(url,
                    // EmptySignature), so a file Glide already stored is used without a new
                    // request; 250 MB is the size handed to the cache wrapper.
                    val cacheFile =
                        DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(this@LpPhotoActivity), 250L * 1024 * 1024)
                            .get(OriginalKey(url, EmptySignature.obtain()))

                    if (null == cacheFile) {
                        //缓存没有获取到才去下载
                        Glide.with(this@LpPhotoActivity)
                            .load(url)
                            .downloadOnly(object : SimpleTarget<File>() {
                                override fun onResourceReady(
                                    resources: File,
                                    transition: Transition<in File>?
                                ) {
                                    if (photoView.tag == url) {
                                        photoView.setImage(ImageSource.uri(resources.path))
                                    }
                                }
                            })

                    } else {
                        //缓存若获取到了，就直接使用
                        photoView.setImage(ImageSource.uri(cacheFile.path))

                    }

                } else {
                    photoView.setImage(ImageSource.uri(url))
                }

                return convertView
            }

            // Returning POSITION_NONE marks every page as stale on a data-set change, so all pages
            // are rebuilt rather than kept.
            override fun getItemPosition(s: Any) = PagerAdapter.POSITION_NONE


        })
        // The dot strip built by getViewForTab is hidden; the two labels serve as the group tabs
        // instead.
        mGuideIndicator.visibility = View.GONE
        mViewPager.currentItem = index
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                index = position

                // Labels are only recoloured when both groups exist; with one group, the
                // switchBG(true) state set at the end of initView stays.
                if (!realityList.isNullOrEmpty() && !renderList.isNullOrEmpty()) {

                    // With 3 realityList urls, position 3 or higher is a renderList page, so the
                    // 效果图 label is highlighted.
                    if (index >= realityList.size) {
                        switchBG(false)

                    } else {
                        switchBG(true)

                    }
                }
            }
        })
        // Sets the starting highlight for page 0, which is the first realityList page when any
        // exist.
        switchBG(true)
    }


    private fun initOnClick() {
        mTvQjt.setOnClickListener {
            // Ignored unless both groups exist, since otherwise there is only one group to show.
            if (!realityList.isNullOrEmpty() && !renderList.isNullOrEmpty()) {

                index = 0
                mViewPager!!.currentItem = index
            }

        }
        mTvXgt.setOnClickListener {
            if (!realityList.isNullOrEmpty() && !renderList.isNullOrEmpty()) {

                // realityList.size is the index of the first renderList page in mImgList; with 3
                // realityList urls this jumps to page 3.
                index = realityList.size
                mViewPager!!.currentItem = index
            }

        }
    }

    /**
     * Writes the labels' text with their group counts and colours the active group white and the
     * other smll_text_color; first being true means a realityList page is showing. When one list
     * is empty, only the other group's label is set.
     */
    fun switchBG(first: Boolean) {
        if (first) {
            if (realityList.isNullOrEmpty()) {
                mTvXgt.setText("效果图(${renderList.size})")
                mTvXgt.setTextColor(resources.getColor(R.color.white))
            } else if (renderList.isNullOrEmpty()) {
                mTvQjt.setText("实景图(${realityList.size})")
                mTvQjt.setTextColor(resources.getColor(R.color.white))
            } else {
                mTvQjt.setText("实景图(${realityList.size})")
                mTvQjt.setTextColor(resources.getColor(R.color.white))
                mTvXgt.setText("效果图(${renderList.size})")
                mTvXgt.setTextColor(resources.getColor(R.color.smll_text_color))
            }

        } else {

            if (realityList.isNullOrEmpty()) {
                mTvXgt.setText("效果图(${renderList.size})")
                mTvXgt.setTextColor(resources.getColor(R.color.white))
            } else if (renderList.isNullOrEmpty()) {
                mTvQjt.setText("实景图(${realityList.size})")
                mTvQjt.setTextColor(resources.getColor(R.color.smll_text_color))
            } else {
                mTvQjt.setText("实景图(${realityList.size})")
                mTvQjt.setTextColor(resources.getColor(R.color.smll_text_color))
                mTvXgt.setText("效果图(${renderList.size})")
                mTvXgt.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

}
