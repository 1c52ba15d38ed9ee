/*
 * Full-screen image viewer that pages through a list of image sources passed in the Intent, with
 * an optional list of titles and a starting index. Each page is a zoomable
 * SubsamplingScaleImageView. A source starting with "http" is first looked up in Glide's photo
 * disk cache and is downloaded only on a miss; any other string is loaded directly as a URI. A
 * page listener keeps `current`, the "n/total" counter and the title in step with the visible
 * page. Tapping an image or pressing back closes the screen with no exit animation.
 */
package com.evbetor.huanlejiab.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.gyf.immersionbar.BarHide;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.wang.avi.AVLoadingIndicatorView;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseActivity;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.util.OriginalKey;
import com.evbetor.huanlejiab.util.U;

import java.io.File;
import java.util.List;

/**
 * 查看大图
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Intent keys: TILTE holds an optional List<String> of titles that runs parallel to IMAGE,
     * IMAGE holds the List<String> of image sources, and CURRENT holds the start index, which
     * defaults to 0.
     */
    public static final String TILTE = "TILTE";
    public static final String IMAGE = "IMAGE";
    public static final String CURRENT = "CURRENT";

    private IndicatorViewPager mIndicatorViewPager;
    private FixedIndicatorView mGuideIndicator;
    private ViewPager mViewPager;
    private List<String> mImgList;
    private List<String> mTilteList;
    /**
     * Index of the visible page, seeded from CURRENT and updated on every page change.
     */
    private int current;
    private TextView mTvPager;
    private TextView mTvtitle;

    /**
     * Builds both the indicator dots and the image pages; the dots are built but the indicator is
     * hidden in initView.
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

            // Tapping the image closes the viewer through the same path as the back key.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Every event, success or error, hides the spinner, so a failed load never leaves it
            // spinning.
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
            // The "http" prefix also matches "https" sources.
            if (u.startsWith("http")) {

                // Opens Glide's photo cache directory with a 250 MiB limit (262,144,000 bytes) and
                // looks up the file stored for this URL under an OriginalKey with an empty
                // signature; a miss returns null.
                DiskCache diskLruCache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(PhotoActivity.this), 250 * 1024 * 1024);
                File file = diskLruCache.get(new OriginalKey(u, EmptySignature.obtain()));

                if (file == null) {
                    // On a cache miss, the file is downloaded through Glide and handed to the view
                    // once it is ready.
                    Glide.with(PhotoActivity.this).load(u).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            photoView.setImage(ImageSource.uri(resource.getPath()));
                        }
                    });
                } else {
                    photoView.setImage(ImageSource.uri(file.getPath()));
                }

            } else {

                // Non-http strings are passed as they are, for example a local file path.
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
            // POSITION_NONE makes the pager rebuild every page whenever the adapter's data set
            // changes, instead of keeping stale pages.
            return PagerAdapter.POSITION_NONE;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo);
        // Hides the system bars so the image fills the screen.
        getImmersionBar().reset().hideBar(BarHide.FLAG_HIDE_BAR).init();
        // The extras must be Serializable lists of strings; the title list may be absent and is
        // checked with U.isEmpty before each use.
        mImgList = (List<String>) getIntent().getSerializableExtra(IMAGE);
        mTilteList = (List<String>) getIntent().getSerializableExtra(TILTE);
        current = getIntent().getIntExtra(CURRENT, 0);
        // With no images the screen closes at once, and the return keeps initView from running on
        // an empty list.
        if (U.isEmpty(mImgList)) {
            onBackPressed();
            return;
        }
        initView();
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

        // "isShow" defaults to true; only then does the counter show, and only when there is more
        // than one image. When it is false, the counter keeps the visibility set in the layout.
        if (getIntent().getBooleanExtra("isShow", true)) {
            mTvPager.setVisibility(mImgList.size() > 1 ? View.VISIBLE : View.GONE);
        }

        mGuideIndicator.setVisibility(View.GONE);
        // The listener is added after this call, so it does not see the initial selection; that is
        // why the counter text is also set by hand further down.
        mViewPager.setCurrentItem(current);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                // For example, position 0 of 5 images shows "1/5".
                mTvPager.setText((current + 1) + "/" + mImgList.size());
                // The title list must be at least as long as the image list, or get(position)
                // throws on the later pages.
                if (!U.isEmpty(mTilteList)) {
                    mTvtitle.setText(mTilteList.get(position));
                }
            }
        });

        mTvPager.setText((current + 1) + "/" + mImgList.size());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvPager.getLayoutParams();

        // With no titles the counter is centered; with titles it sits at the right and the title
        // view starts on the start page's title.
        if (U.isEmpty(mTilteList)) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            // The start title uses current, so CURRENT must also be a valid index into the title
            // list.
            mTvtitle.setText(mTilteList.get(current));
        }
        mTvPager.setLayoutParams(lp);


    }

    @Override
    public void onBackPressed() {
        // Removes the transition animation; image taps and the empty-list case in onCreate also
        // close the screen through here.
        overridePendingTransition(0, 0);
        finish();
    }
}
