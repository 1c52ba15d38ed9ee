/*
 * A full-screen payment-method sheet that slides up from the bottom on show and back down on
 * dismiss. Its list is filled in the constructor with one PayWayBean marked as checked. Each row
 * binds the bean's title and icon and shows the im_gx mark only for checked beans. The cancel
 * image closes the sheet.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.PayWayBean;

import java.util.ArrayList;
import java.util.List;


public class PayWayPopup extends BasePopupWindow {

    private RecyclerView mRvList;
    private ImageView mImgeCalcen;

    private List<PayWayBean> mlist = new ArrayList<>();
    private Context mContext;
    private BaseQuickAdapter mAdapter;

    public PayWayPopup(final Activity context) {
        super(context);
        setPopupWindowFullScreen(true);
        setAllowDismissWhenTouchOutside(true);
        mContext = context;
        // This is the only entry, and it is created checked, so its mark shows from the start.
        mlist.add(new PayWayBean(R.drawable.icon_wxzf, "微信支付", true));
        mImgeCalcen = findViewById(R.id.imge_calcen);
        mImgeCalcen.setOnClickListener(view -> dismiss());
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<PayWayBean, BaseViewHolder>(R.layout.item_pay_way_child, mlist) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final PayWayBean item) {
                helper.setText(R.id.tv_type, item.getTilte());
                helper.setImageResource(R.id.im_icon, item.getIcon());
                // setGone hides the view when passed true, so the mark is hidden exactly when the
                // bean is not checked.
                helper.setGone(R.id.im_gx, !item.isCheck());
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

        });

        mRvList.setAdapter(mAdapter);
    }


    @Override
    protected Animation onCreateShowAnimation() {

        AnimationSet set = new AnimationSet(false);
        // Y moves from one full height of the view below its place (1) to its place (0) over 400
        // ms while X stays fixed, so the sheet rises from the bottom.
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
        AnimationSet set = new AnimationSet(false);
        // This mirrors the show animation, moving Y from 0 to 1 so the sheet slides down by its
        // own height over 400 ms.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1);
        animation.setDuration(400);
        set.addAnimation(animation);
        return set;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_pay_way);
    }
}
