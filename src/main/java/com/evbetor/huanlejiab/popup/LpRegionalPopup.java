/*
 * Shows a dropdown-style list of strings with one entry highlighted, and reports the tapped string
 * and its position through ResultsCallBack before closing. The constructor stores the list,
 * highlighted index and callback first and only then calls initView and initData. That order
 * matters because initData reads mRvList, mlist and defautIndex. The popup has a transparent
 * background and uses the dd_menu_in and dd_menu_out animations.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evbetor.huanlejiab.R;

import java.util.ArrayList;
import java.util.List;


public class LpRegionalPopup extends BasePopupWindow {

    private RecyclerView mRvList;
    /**
     * The empty list is only a placeholder; the constructor replaces it with the caller's list.
     */
    private List<String> mlist = new ArrayList<>();
    private ResultsCallBack callBack;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapetr;
    /**
     * The row at this adapter position is drawn in the highlight colour. An index outside the
     * list, such as -1, leaves every row black.
     */
    private int defautIndex = 0;
    private Activity mActivity;

    public LpRegionalPopup(final Activity context, List<String> mlist, int index, ResultsCallBack resultsCallBack) {
        super(context);
        setBackground(R.color.transparent);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mActivity = context;
        this.mlist = mlist;
        callBack = resultsCallBack;
        defautIndex = index;
        initView();
        initData();


    }

    private void initView() {
        mRvList = findViewById(R.id.rv_list);
    }

    private void initData() {
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapetr = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.screen_list_item, mlist) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                TextView tvText = helper.getView(R.id.tv_text);
                tvText.setText(item);
                // Highlighting compares positions, not text, so if the same string appears twice
                // only the row at defautIndex is coloured.
                if (defautIndex == helper.getAdapterPosition()) {
                    tvText.setTextColor(Color.parseColor("#FD594C"));
                } else {
                    tvText.setTextColor(Color.parseColor("#000000"));
                }
            }
        };
        mAdapetr.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // With no callback, a tap is ignored and the popup stays open.
                if (callBack != null) {
                    // Tapping the third row calls resultsCall(mlist.get(2), 2) and then dismisses.
                    callBack.resultsCall(mlist.get(position), position);
                    dismiss();
                }

            }
        });
        mRvList.setAdapter(mAdapetr);


    }


    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out);
    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.popup_lp_report);

    }

    /**
     * Callback that receives the chosen string together with its position in the list passed to
     * the constructor.
     */
    public interface ResultsCallBack {
        void resultsCall(String result, int position);
    }
}
