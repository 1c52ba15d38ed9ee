/*
 * Fragment form of the paging image viewer: it shows a list of image sources passed to newInstance
 * in a ViewPager of zoomable images. Its layout is inflated lazily through onCreateViewLazy, which
 * reads the list from the arguments and builds the pager only if the list is non-empty. As in the
 * page adapter, remote "http" sources come from Glide's disk cache when present and are downloaded
 * otherwise, while other strings load directly. Unlike a tappable viewer, its pages have no click
 * handling, and page changes only update `current`.
 */
package com.evbetor.huanlejiab.ui.lp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.wang.avi.AVLoadingIndicatorView;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseFragment;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.util.L;
import com.evbetor.huanlejiab.util.OriginalKey;
import com.evbetor.huanlejiab.util.U;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 查看大图
 */
public class LphotoFragment extends BaseFragment {

    /**
     * Argument key for the Serializable List<String> of image sources.
     */
    public static final String IMAGE = "IMAGE";
    public static final String TILTE = "TILTE";
    public static final String CURRENT = "CURRENT";
    private IndicatorViewPager mIndicatorViewPager;
    private FixedIndicatorView mGuideIndicator;
    private ViewPager mViewPager;
    private List<String> mImgList;
    /**
     * Nothing sets this before initView, so the pager always opens on the first image; afterwards
     * it records the selected page.
     */
    private int current;
    private TextView mTvPager;
    private TextView mTvtitle;


    /**
     * Supplies indicator dots, which end up hidden, and one zoomable image page per list entry.
     */
    private IndicatorViewPager.IndicatorPagerAdapter mAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = U.getView(R.layout.view_dot, container);

            }
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = U.getView(R.layout.item_photo, container);

            }
            final SubsamplingScaleImageView photoView = convertView.findViewById(R.id.pv_photo);
            final AVLoadingIndicatorView avload = convertView.findViewById(R.id.av_load);


            // Any load event, including errors, hides the page's spinner.
            photoView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {
                    avload.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded() {
                    avload.setVisibility(View.GONE);
                }

                @Override
                public void onPreviewLoadError(Exception e) {
                    avload.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoadError(Exception e) {
                    avload.setVisibility(View.GONE);
                }

                @Override
                public void onTileLoadError(Exception e) {
                    avload.setVisibility(View.GONE);
                }

                @Override
                public void onPreviewReleased() {
                    avload.setVisibility(View.GONE);
                }
            });


            String u = mImgList.get(position);

            // "http" also matches "https"; other sources load as plain URIs.
            if (u.startsWith("http")) {

                L.e("11111");


                // Looks up the cached file for this URL in Glide's photo cache directory, a 250
                // MiB cache keyed by OriginalKey with an empty signature; null means it is not
                // cached.
                DiskCache diskLruCache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(getActivity()), 250 * 1024 * 1024);
                File file = diskLruCache.get(new OriginalKey(u, EmptySignature.obtain()));

                if (file == null) {
                    // On a miss, Glide downloads the file and the image is set when the download
                    // completes.
                    Glide.with(getActivity()).load(u).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            photoView.setImage(ImageSource.uri(resource.getPath()));
                        }
                    });
                } else {
                    photoView.setImage(ImageSource.uri(file.getPath()));
                }

            } else {

                photoView.setImage(ImageSource.uri(u));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return mImgList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pages to be rebuilt whenever the adapter's data set changes.
            return PagerAdapter.POSITION_NONE;
        }

    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fmf_lp_photo);
        // The cast is unchecked; the value comes from newInstance.
        mImgList = (List<String>) getArguments().getSerializable(IMAGE);
        // An empty or missing list leaves the fragment with its layout but no pager setup.
        if (U.isEmpty(mImgList)) {
            return;
        }
        initView();
    }

    /**
     * The cast fails at runtime unless the list type is Serializable, as ArrayList is.
     */
    public static LphotoFragment newInstance(List<String> mlist) {
        Bundle args = new Bundle();
        args.putSerializable(IMAGE, (Serializable) mlist);
        LphotoFragment fragment = new LphotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mTvtitle = (TextView) findViewById(R.id.tv_title);
        mTvPager = (TextView) findViewById(R.id.tv_pager);
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        mGuideIndicator = (FixedIndicatorView) findViewById(R.id.guide_indicator);
        mIndicatorViewPager = new IndicatorViewPager(mGuideIndicator, mViewPager);
        //设置预加载数量
        mIndicatorViewPager.setPageOffscreenLimit(4);
        //轮播 fragment 的间隔
        mIndicatorViewPager.setPageMargin(DensityUtils.dp2px(10));
        mIndicatorViewPager.setAdapter(mAdapter);

        // The dot indicator is hidden, so only the pages are visible.
        mGuideIndicator.setVisibility(View.GONE);
        mViewPager.setCurrentItem(current);

        // Only `current` changes on a page change; no counter or title is updated here.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
            }
        });
    }
}
