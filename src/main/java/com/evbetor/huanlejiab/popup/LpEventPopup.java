/*
 * Lists FindHouseBean.BodyBean entries in a full-screen popup through LpAdapter and slides it up
 * from the bottom. Tapping the rl_discount part of a row flips that bean's isCheck flag and
 * redraws the list. Tapping anywhere else in the row opens LpDetailsActivity for that bean's id.
 * The beans come from the caller's list, so toggling changes the caller's own objects.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.adapter.LpAdapter;
import com.evbetor.huanlejiab.bean.FindHouseBean;
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity;

import java.util.List;


public class LpEventPopup extends BasePopupWindow {

    private RecyclerView mRvList;
    private BaseQuickAdapter<FindHouseBean.BodyBean, BaseViewHolder> mAdapter;

    public LpEventPopup(final Activity context, List<FindHouseBean.BodyBean> mlist) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new LpAdapter(context, mlist);
        // Child clicks are delivered only for registered view ids, so this registration is what
        // makes the listener below fire for rl_discount.
        mAdapter.addChildClickViewIds(R.id.rl_discount);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.rl_discount) {
                    // The toggle inverts the current value, so two taps return it to where it
                    // started. notifyDataSetChanged rebinds every row so the new state shows.
                    mlist.get(position).setIsCheck(!mlist.get(position).getIsCheck());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(context, LpDetailsActivity.class);
                // Only the bean's id is passed on, under the extra key "id".
                intent.putExtra("id", mlist.get(position).getId());
                context.startActivity(intent);
            }
        });

        mRvList.setAdapter(mAdapter);
    }


    @Override
    protected Animation onCreateShowAnimation() {

        AnimationSet set = new AnimationSet(false);
        // X stays fixed while Y moves from one full height of the view below its place (1,
        // relative to self) to its final place (0), so the list slides up over 400 ms.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(400);

        set.addAnimation(animation);


        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Dismissal uses the base class's default dismiss animation.
        return getDismissAnimation();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_lp_event);
    }
}
