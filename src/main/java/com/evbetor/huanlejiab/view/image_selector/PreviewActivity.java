/*
 * Shows a swipeable full-screen preview of the image paths passed in the launching Intent,
 * starting at a given index, and lets the user add or remove each image from a selection list
 * capped at nine. One shared checkbox reflects whether the current page's path is in resultList
 * and shows its 1-based order. The select label flips that checkbox, and the checkbox listener is
 * the only place that edits resultList and refreshes the submit button. Tapping an image slides
 * the title and bottom bars away or back. Back and commit both return the two lists through
 * setResult using the static resultCode.
 */
package com.evbetor.huanlejiab.view.image_selector;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseActivity;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.view.photoview.PhotoView;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    private Intent intent;

    private ArrayList<String> paths;
    private ArrayList<String> resultList;

    private TextView mSubmitButton;
    private TextView mTvIndex;
    private TextView mTvSelect;

    private int index;

    private ViewPager mViewPager;

    private CheckBox mCheckBox;

    private RelativeLayout mRlTitle;
    private RelativeLayout mRlBottom;

    private boolean isVisibility = true;


    /**
     * Static, so it outlives instances; onCreate resets it to 0 (RESULT_CANCELED) and only
     * onCommit sets it to RESULT_OK (-1).
     */
    public static int resultCode;//0 ：取消   -1：确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_act_preview);

        // Without this reset, a commit in an earlier preview would make a plain back press here
        // report OK.
        resultCode = 0;

        intent = getIntent();
        // Both extras must be present: paths.size() and resultList.contains are called without
        // null checks, and index must lie within paths.
        paths = intent.getStringArrayListExtra("paths");
        resultList = intent.getStringArrayListExtra("resultList");

        index = intent.getIntExtra("index", 0);

        mTvIndex = (TextView) findViewById(R.id.tv_index);
        // Shown 1-based, e.g. index 0 of 5 paths gives "1/5".
        mTvIndex.setText((index + 1) + "/" + paths.size());
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        // Only flips the checkbox; the list change happens in the checkbox listener, which
        // setChecked triggers.
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCheckBox.isChecked()) {
                    mTvSelect.setTextColor(getResources().getColor(R.color.item_text_3));
                    mCheckBox.setChecked(false);
                } else {
                    mTvSelect.setTextColor(getResources().getColor(R.color.item_text_1));
                    mCheckBox.setChecked(true);
                }
            }
        });

        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);

        mCheckBox = (CheckBox) findViewById(R.id.cb);
        // Runs before the checkbox listener is attached, so setChecked here does not add to
        // resultList again. The number shown is the path's order in the selection, e.g. third
        // selected shows "3".
        if(resultList.contains(paths.get(index))) {
            mCheckBox.setChecked(true);
            mCheckBox.setBackgroundResource(R.drawable.shape_image_slt);
            mCheckBox.setText((resultList.indexOf(paths.get(index)) + 1)+"");
            mTvSelect.setTextColor(getResources().getColor(R.color.item_text_1));
        }

        mViewPager = (ViewPager) findViewById(R.id.vp);
        mSubmitButton = (TextView) findViewById(R.id.commit);
        updateDoneText(resultList);

        // Keeps up to three pages on each side alive instead of recreating them while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(DensityUtils.dp2px(10));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // index must be updated first, because setChecked below can fire the checkbox
                // listener, which reads paths.get(index). When the state changes, the listener
                // only recolours the label, since the list already matches the checked state.
                index = position;
                if(resultList.contains(paths.get(position))) {
                    mCheckBox.setChecked(true);
                    mCheckBox.setBackgroundResource(R.drawable.shape_image_slt);
                    mCheckBox.setText((resultList.indexOf(paths.get(position)) + 1)+"");
                } else {
                    mCheckBox.setText("");
                    mCheckBox.setChecked(false);
                    mCheckBox.setBackgroundResource(R.drawable.ic_photo_slt_off);
                }
                // During selection getCurrentItem() equals position, so this matches the "n/total"
                // form used in onCreate.
                mTvIndex.setText((mViewPager.getCurrentItem() + 1)+"/"+paths.size());
            }
        });
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new PhotoView; destroyItem removes it, and isViewFromObject
                // relies on this same instance being returned.
                final PhotoView view = new PhotoView(PreviewActivity.this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PreviewActivity.this)
                        .load(paths.get(position))
                        .into(view);

                // enable() on the PhotoView is deferred by 500 ms after the page is created.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.enable();
                    }
                }, 500);

                container.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isVisibility records which way the next tap animates. When hiding, the
                        // title moves up by its own height and the bottom bar moves down by the
                        // title's height, not its own.
                        if(isVisibility) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mRlTitle, "translationY", 0f, -mRlTitle.getHeight());
                            animator.setDuration(300);
                            animator.start();

                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRlBottom, "translationY", 0f, mRlTitle.getHeight());
                            animator2.setDuration(300);
                            animator2.start();
                        } else {
                            // Reverses the hide animation, moving both bars from their offset
                            // positions back to translation 0.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mRlTitle, "translationY", -mRlTitle.getHeight(), 0f);
                            animator.setDuration(300);
                            animator.start();

                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRlBottom, "translationY", mRlTitle.getHeight(), 0f);
                            animator2.setDuration(300);
                            animator2.start();
                        }
                        isVisibility = !isVisibility;
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // The starting page's checkbox state was already set above, so it does not depend on
        // onPageSelected firing for this call.
        mViewPager.setCurrentItem(index);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle always applies to the page currently shown, via the index kept by
                // onPageSelected.
                String s = paths.get(index);
                if(isChecked) {
                   mTvSelect.setTextColor(getResources().getColor(R.color.item_text_1));
                    if(!resultList.contains(s)) {
                        // At nine selections the check is undone. That setChecked(false) re-enters
                        // this listener with isChecked false, and since s is not in the list, it
                        // only resets the label colour.
                        if (resultList.size()==9) {
                            mCheckBox.setChecked(false);
                            showFailToast("超过最大允许上传数量");
                            return;
                        }
                        resultList.add(s);
                        updateDoneText(resultList);
                        mCheckBox.setBackgroundResource(R.drawable.shape_image_slt);
                        // A new entry is appended, so its order equals the list size, e.g. the
                        // fourth selection shows "4".
                        mCheckBox.setText(resultList.size()+"");
                    }
                } else {
                    mTvSelect.setTextColor(getResources().getColor(R.color.item_text_3));
                    if(resultList.contains(s)) {
                        // Other selected paths shift down. Their numbers are recomputed with
                        // indexOf when their pages are next selected.
                        resultList.remove(s);
                        updateDoneText(resultList);
                        mCheckBox.setBackgroundResource(R.drawable.ic_photo_slt_off);
                        mCheckBox.setText("");
                    }
                }
            }
        });
    }

    private void updateDoneText(ArrayList<String> resultList) {
        // The count is 0 when the list is empty or null, which also disables the button. The label
        // is formatted from the done text, the selected count and the total number of paths.
        int size = 0;
        if (resultList == null || resultList.size() <= 0) {
            mSubmitButton.setText(R.string.mis_action_done);
            mSubmitButton.setEnabled(false);
        } else {
            size = resultList.size();
            mSubmitButton.setEnabled(true);
        }
        mSubmitButton.setText(getString(R.string.mis_action_button_string,
                getString(R.string.mis_action_done), size, paths.size()));
    }

    @Override
    public void onBackPressed() {
        // Returns both lists whether the user cancelled or committed; the caller tells them apart
        // by resultCode.
        Intent intent = new Intent();
        intent.putExtra("resultList",resultList);//传递已经选择的图片集合
        intent.putExtra("paths",paths);//传递所有的图片集合
        setResult(resultCode,intent);
        finish();
        // Called after finish() with zero resources so the activity closes without a transition
        // animation.
        overridePendingTransition(0,0);
    }

    /**
     * 返回
     * @param v
     */
    public void onBack(View v){
        onBackPressed();
    }

    /**
     * 确定
     * @param v
     */
    public void onCommit(View v){
        // Sets the OK code first, because onBackPressed reads the static field when calling
        // setResult.
        resultCode = RESULT_OK;
        onBackPressed();
    }
}
