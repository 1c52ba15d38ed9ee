/*
 * Popup showing download progress: a progress bar plus two text lines for a progress message and
 * the total size. Callers update all of these through the four setters. Tapping outside does not
 * close it.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


public class DownloadProgressPop extends BasePopupWindow {




    private ProgressBar pb;
    private TextView tv_proess;
    private TextView tv_size;

    public DownloadProgressPop(Context context ) {
        super(context);

        setOutSideDismiss(false);
        pb = (ProgressBar)findViewById(R.id.preview_progressBar);
        tv_proess=findViewById(R.id.tv_proess);
        tv_size=findViewById(R.id.tv_size);

    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.download_progress_pop);
    }

    /**
     * ProgressBar clamps progress to its max, so call setMaxs before the first setCurrentPress.
     * For example, with the default max of 100, setCurrentPress(250) shows 100, and it still shows
     * 100 after setMaxs(1000) until progress is set again.
     */
    public void setCurrentPress(int p) {
        if(pb!=null)
        pb.setProgress(p);
    }

    public void setMaxs(int m) {
        if(pb!=null)
            pb.setMax(m);
    }

    public void setMessage(CharSequence proess) {
        if(tv_proess!=null)
        tv_proess.setText(proess);
    }

    public void setTotalSize(CharSequence t) {
        if(tv_size!=null)
            tv_size.setText(t);

    }
}
