/*
 * Base fragment built on LazyFragment, with the same EventBus lifecycle and helpers as
 * BaseActivity. It registers in onCreateViewLazy and unregisters in onDestroyViewLazy, and its
 * toasts and progress popup use getActivity(), so they need the fragment to be attached.
 */
package com.evbetor.huanlejiab.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.evbetor.huanlejiab.popup.ProgressPopup;
import com.evbetor.huanlejiab.view.ToastCommom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends LazyFragment {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The check skips a second register if the lazy view is created again while still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }

    @Override
    protected void onDestroyViewLazy() {
        //注销事件
        EventBus.getDefault().unregister(this);
        super.onDestroyViewLazy();
    }


    /**
     * With empty text, the no-text success toast is shown, unlike BaseActivity, which passes a
     * default message.
     */
    public void showSuccessToast(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastCommom.createToastConfig().toastSuccessShow(getActivity());
        } else {
            ToastCommom.createToastConfig().toastSuccessShow(getActivity(), content);
        }
    }

    private ProgressPopup mProgressPopup;

    public void showProgressDialog() {
        if (mProgressPopup == null) {
            mProgressPopup = new ProgressPopup(getActivity());
            mProgressPopup.showPopupWindow();
        } else {
            mProgressPopup.showPopupWindow();
        }
    }

    public void hideProgressDialog() {
        // Waits 600 ms, then dismisses and drops the popup, so a later show builds a new
        // ProgressPopup.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mProgressPopup != null) {
                    mProgressPopup.dismiss();
                    mProgressPopup = null;
                }
            }
        }, 600);

    }

    public void showSuccessToast() {
        ToastCommom.createToastConfig().toastSuccessShow(getActivity());
    }

    public void showFailToast() {
        ToastCommom.createToastConfig().toastFailShow(getActivity());
    }

    public void showFailToast(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastCommom.createToastConfig().toastFailShow(getActivity());
        } else {
            ToastCommom.createToastConfig().toastFailShow(getActivity(), content);
        }


    }


    public <T extends View> T find(int id) {
        return (T) super.findViewById(id);
    }


    @Subscribe
    public void onEventMainThread(String event) {

    }
}
