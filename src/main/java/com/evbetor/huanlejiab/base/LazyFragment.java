/*
 * Splits view creation from the fragment lifecycle. onCreateView only returns an empty
 * FrameLayout; the subclass's real content is put into it later through setContentView, called
 * from onCreateViewLazy. The isInit flag records whether that lazy step has run for the current
 * view. onResumeLazy and onPauseLazy fire only when the fragment is both resumed and has its
 * visible hint set, whichever of the two comes last. The lifecycle overrides are final, so
 * subclasses work only through the *Lazy hooks.
 */
package com.evbetor.huanlejiab.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is made when it first becomes visible to the user (its user-visible hint is
 * set, as ViewPager adapters do, or it is resumed), and whose *Lazy callbacks follow that view.
 */
public class LazyFragment extends Fragment {
    protected LayoutInflater inflater;
    private FrameLayout root;
    private View contentView;
    private Bundle savedState;
    /**
     * True from init() until onDestroyView(); it guards the *Lazy callbacks so none runs for a
     * view that was never created.
     */
    private boolean isInit;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Kept so that a later init(), triggered by the hint or by onResume, can still pass the
        // saved state to onCreateViewLazy.
        this.savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            init();
        }
        return root;
    }

    private void init() {
        isInit = true;
        onCreateViewLazy(savedState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView and after onDestroyView there is no root, so the hint is only
        // recorded by super and acted on at the next onCreateView.
        if (root == null) return;
        if (isVisibleToUser && !isInit) {
            init();
            // If the fragment is already resumed, onResume has passed before the view existed, so
            // the resume hook is sent here instead.
            if (isResumed()) onResumeLazy();
        } else if (isInit && isResumed()) {
            if (isVisibleToUser) onResumeLazy();
            else onPauseLazy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both lines run in order: when the view is not yet made and the fragment is visible,
        // init() makes it, and the second check then sends onResumeLazy in the same call.
        if (!isInit && getUserVisibleHint()) init();
        if (isInit && getUserVisibleHint()) onResumeLazy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isInit && getUserVisibleHint()) onPauseLazy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (isInit) onDestroyViewLazy();
        // Reset so that the next onCreateView starts the lazy cycle again and the old views are
        // not kept by the fragment.
        isInit = false;
        root = null;
        contentView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        // Inflates with root as parent so the layout params resolve, but does not attach; the View
        // overload adds it. Needs inflater and root, so call it only while the view exists, for
        // example from onCreateViewLazy.
        setContentView(inflater.inflate(layoutResID, root, false));
    }

    public void setContentView(View view) {
        // Any earlier content is removed first, so root always holds at most one child.
        root.removeAllViews();
        contentView = view;
        root.addView(view);
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Searches only the content view and returns null before setContentView. The cast is
        // unchecked, so a wrong target type fails at the caller's assignment.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }
}
