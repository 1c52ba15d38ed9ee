/*
 * Base activity that screens extend for shared behaviour. onCreate applies the immersion status
 * bar and registers on EventBus, and onDestroy unregisters and hides the keyboard. setContentView
 * looks up the title bar views v_left, v_title, v_right and v_right2. The setters store their
 * value and call resetActionbar, so values set before setContentView are applied once the views
 * are found. It also provides toast and progress popup helpers, and blocks a second launch of the
 * same target within 500 ms.
 */
package com.evbetor.huanlejiab.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.EventMessage;
import com.evbetor.huanlejiab.popup.ProgressPopup;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.util.L;
import com.evbetor.huanlejiab.view.ToastCommom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {

    private int textRes = 0;
    private CharSequence rLeft = "";
    private int rRight = 0;
    private CharSequence sRight = "", sTitle;
    private int resRight = 0;
    private int resRightOrientation = 0;
    private ImageView v_right2;
    private TextView v_left, v_title, v_right;
    private String mActivityJumpTag;
    private long mActivityJumpTime;
    /**
     * Sends the left button to onLeftClick, and both right views to onRightClick, which subclasses
     * override.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.v_left:
                    onLeftClick(v);
                    break;
                case R.id.v_right:
                case R.id.v_right2:
                    onRightClick(v);
                    break;
            }
        }
    };
    private ImmersionBar mImmersionBar;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("当前类名" + getLocalClassName());
        initImmersionBar();
        // The check avoids registering twice; EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Builds the bar lazily if it is asked for before onCreate has set it up.
     */
    public ImmersionBar getImmersionBar() {
        if (mImmersionBar == null) {
            initImmersionBar();
        }
        return mImmersionBar;
    }

    @Override
    protected void onDestroy() {
        //注销事件
        EventBus.getDefault().unregister(this);
        hideSoftKeyBoard();
        super.onDestroy();

    }

    public void onRightClick(View v) {
    }

    private InputMethodManager imm;

    public void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        // The manager is fetched once and cached for later calls.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (view != null && imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);    //页面PV统计所需代码，完成页面PV统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);    //页面PV统计所需代码，完成页面PV统计
    }


    /**
     * Unchecked cast: the type comes from the caller's assignment, and a wrong type fails with
     * ClassCastException there.
     */
    public <T extends View> T find(int id) {
        return (T) findViewById(id);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initActionbar();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.sTitle = title;
        resetActionbar();
    }

    public void setTitleTextColor(int res) {
        this.textRes = res;
        resetActionbar();
    }

    private void initActionbar() {
        v_left = (TextView) find(R.id.v_left);
        v_title = (TextView) find(R.id.v_title);
        v_right = (TextView) find(R.id.v_right);
        v_right2 = (ImageView) find(R.id.v_right2);

        if (v_left != null)
            v_left.setOnClickListener(clickListener);
        if (v_right != null)
            v_right.setOnClickListener(clickListener);
        if (v_right2 != null)
            v_right2.setOnClickListener(clickListener);
        resetActionbar();
    }

    /**
     * Only shows and fills views, and never hides them, so clearing a value later does not hide
     * what was shown. v_left is always made visible when it exists.
     */
    protected void resetActionbar() {
        if (v_title != null && !TextUtils.isEmpty(sTitle)) {
            v_title.setVisibility(View.VISIBLE);
            v_title.setText(sTitle);
        }

        if (v_left != null) {
            if (!TextUtils.isEmpty(rLeft))
                v_left.setText(rLeft);
            v_left.setVisibility(View.VISIBLE);
        }
        if (v_right2 != null && rRight != 0) {
            v_right2.setVisibility(View.VISIBLE);
            v_right2.setImageResource(rRight);
        }
        if (v_right != null && !TextUtils.isEmpty(sRight)) {
            v_right.setVisibility(View.VISIBLE);
            v_right.setText(sRight);
        }


        // Runs only when text, icon and orientation are all set. It draws the icon to the left of
        // the text in the theme colour; orientation only needs to be non-zero. For example,
        // setRightOrRes("Save", icon, 1) gives the icon beside "Save".
        if (v_right != null && !TextUtils.isEmpty(sRight) && resRight != 0 && resRightOrientation != 0) {
            v_right.setVisibility(View.VISIBLE);
            Drawable dr = getResources().getDrawable(resRight);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            v_right.setCompoundDrawables(dr, null, null, null);
            v_right.setCompoundDrawablePadding(DensityUtils.dp2px(1));
            v_right.setTextColor(getResources().getColor(R.color.theme_color));
            v_right.setText(sRight);
        }

        if (v_title != null && textRes != 0) {
            v_title.setTextColor(textRes);
        }
    }


    public void setLeft(CharSequence resId) {
        rLeft = resId;
        resetActionbar();
    }

    public void setLeft() {
        setLeft("返回");
    }


    public void setRightText(CharSequence sright_) {
        sRight = sright_;
        resetActionbar();
    }


    //右侧字体和图标
    public void setRightOrRes(CharSequence sright_, int right_res, int right_res_orientation) {
        sRight = sright_;
        resRight = right_res;
        resRightOrientation = right_res_orientation;
        resetActionbar();
    }

    public void setRightRes(int right_res) {
        rRight = right_res;
        resetActionbar();
    }


    /**
     * v_right is dereferenced directly, so setContentView must already have loaded a layout with
     * v_right; hideTitle and showTitle need v_title in the same way.
     */
    public void setRightClickable(boolean bl) {
        v_right.setClickable(bl);
    }

    public View getLeft() {
        return v_left;
    }

    public TextView getRight() {
        return v_right;
    }

    public void hideTitle() {
        v_title.setVisibility(View.GONE);
    }

    public void showTitle() {
        v_title.setVisibility(View.VISIBLE);
    }

    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hintKeyBoard();
        // Every back press, including one through the title bar's left button, posts this
        // fixed-tag message with an empty payload before the activity closes.
        EventMessage<String> messageEvent = new EventMessage<String>("提交实名认证", "");
        EventBus.getDefault().post(messageEvent);
        super.onBackPressed();
    }

    //显示toast
    public void showToast(String content) {
        ToastUtils.show(content);
    }

    public void showSuccessToast(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastCommom.createToastConfig().toastSuccessShow(this, "操作成功！");
        } else {
            ToastCommom.createToastConfig().toastSuccessShow(this, content);
        }
    }

    public void showSuccessToast() {
        showSuccessToast("");
    }

    public void showFailToast(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastCommom.createToastConfig().toastFailShow(this);
        } else {
            ToastCommom.createToastConfig().toastFailShow(this, content);
        }


    }

    public void showFailToast() {
        showFailToast("");
    }


    //关闭软键盘
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private ProgressPopup mProgressPopup;


    /**
     * Reuses the existing popup if there is one, so repeated calls show the same instance.
     */
    public void showProgressDialog() {
        if (mProgressPopup == null) {
            mProgressPopup = new ProgressPopup(this);
            mProgressPopup.showPopupWindow();
        } else {
            mProgressPopup.showPopupWindow();
        }
    }

    public void hideProgressDialog() {
        // Dismisses after 600 ms and clears the field, so the next showProgressDialog builds a new
        // popup.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mProgressPopup != null) {
                    mProgressPopup.dismiss();
                    mProgressPopup = null;
                }
            }
        }, 600);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity.startActivity routes through this overload, so plain launches are checked as
        // well.
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }


    protected boolean startActivitySelfCheck(Intent intent) {
        boolean allowStartActivity = true;
        String jumpTag = "";

        // The target is identified by its component class name, or by its action otherwise; an
        // intent with neither is always allowed.
        if (intent.getComponent() != null) {
            jumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            jumpTag = intent.getAction();
        } else {
            return true;
        }

        if (jumpTag.equals(mActivityJumpTag)) {
            if (mActivityJumpTime >= SystemClock.uptimeMillis() - 500) {
                allowStartActivity = false;
            }
        }

        // Tag and time are recorded even when blocked, so each tap restarts the window. For
        // example, a launch at 1000 ms and a tap at 1300 ms are blocked (1000 >= 800), and a tap
        // at 1900 ms is allowed (1300 < 1400).
        mActivityJumpTag = jumpTag;
        mActivityJumpTime = SystemClock.uptimeMillis();

        return allowStartActivity;
    }


    @Subscribe
    public void onEventMainThread(String event) {

    }
}
