/*
 * A WebView that creates its own progress bar as a child view and drives it from the chrome
 * client's progress callback. The bar is hidden once loading reaches 100.
 */
package com.evbetor.huanlejiab.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView with JavaScript on and a thin horizontal progress bar along its top while a page
 * loads.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3 dp converted to pixels and truncated, e.g. density 2.75 gives 8.25, so the bar is 8 px
        // high.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The bar is added as a child of the WebView itself, not of a surrounding layout.
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any value below 100 makes the bar visible again, so a new page load brings it
                // back.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                // The superclass callback still runs once the bar has been updated.
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
