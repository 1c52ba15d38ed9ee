/*
 * A single shared helper whose success and failure methods both pass the text to the ToastUtils
 * library and ignore the Context argument. The no-text versions fill in a fixed default message.
 * initView() inflates the custom toast layout once, and it tells ToastUtils to use that layout
 * centered on screen.
 */
package com.evbetor.huanlejiab.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;

public class ToastCommom {

    private Toast toast;
    private View mView;
    private TextView mTvMsg;
    private ImageView mIvIcon;

    private static ToastCommom toastCommom;

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }


    /**
     * 显示操作成功的toast
     *
     * @param context 上下文
     * @param tvString toast显示内容
     */
    public void toastSuccessShow(Context context, String tvString) {
        // Same ToastUtils call as toastFailShow, so success and failure toasts look the same.
        ToastUtils.show(tvString);

    }

    public void toastSuccessShow(Context context) {

        toastSuccessShow(context, "操作成功！");
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        // Inflates only once, so repeat calls keep the first view.
        if (mView != null) {
            return;
        }
        // 创建 View 对象
        mView = LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_toast_commom, null);
        mTvMsg = mView.findViewById(R.id.tv_msg);
        mIvIcon = mView.findViewById(R.id.iv_icon);
        ToastUtils.setView(R.layout.layout_toast_commom);
        // 17 equals Gravity.CENTER, so toasts are centered with no x or y offset.
        ToastUtils.setGravity(17, 0, 0);
    }

    /**
     * 显示操作失败的toast
     *
     * @param context 上下文
     * @param tvString toast显示内容
     */
    public void toastFailShow(Context context, String tvString) {
        ToastUtils.show(tvString);


    }

    public void toastFailShow(Context context) {

        toastFailShow(context, "网络不给力！");
    }

}
