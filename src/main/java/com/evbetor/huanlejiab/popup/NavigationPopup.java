/*
 * Offers the map apps installed on the device as a list and starts navigation to the given
 * latitude, longitude and title in the app the user picks. The list is built once at construction
 * by asking MapJumpUtils which apps are installed. Each label is both the row text and the key of
 * the switch in the click handler, so the two must match exactly. A row tap or the cancel text
 * closes the popup, which slides up from the bottom.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.util.MapJumpUtils;
import com.evbetor.huanlejiab.util.New;

import java.util.List;


public class NavigationPopup extends BasePopupWindow {


    private RecyclerView mRvList;
    private TextView mTvCancel;
    private List<String> mList;
    private BaseQuickAdapter mAdapter;


    public NavigationPopup(final Context context, final double Latitude, final double Longitude, final String tilte) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mTvCancel = findViewById(R.id.tv_cancel);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        // Draws a thin 0.5dp line between rows in goods_line_color.
        RecyclerViewDivider.with(context)
                .color(context.getResources().getColor(R.color.goods_line_color))
                .size(DensityUtils.dp2px(0.5f))
                .build()
                .addTo(mRvList);
        // If no supported app is installed, the list stays empty and only the cancel text is
        // useful.
        mList = New.list();
        // The order of these checks sets the row order.
        if (MapJumpUtils.isTencentMapInstalled()) {
            mList.add("腾讯地图");
        }
        if (MapJumpUtils.isBaiduMapInstalled()) {
            mList.add("百度地图");
        }
        if (MapJumpUtils.isGdMapInstalled()) {
            mList.add("高德地图");
        }
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup_navi, mList) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final String item) {
                helper.setText(R.id.tv_text, item);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The switch matches the exact label string. A label with no matching case falls
                // to default and the row only closes the popup.
                switch (mList.get(position)) {
                    case "腾讯地图":
                        // Each branch passes the same destination coordinates and title through
                        // unchanged; only the opener method differs.
                        MapJumpUtils.openTencentMap(context, 0, 0, null, Latitude, Longitude, tilte);
                        break;
                    case "百度地图":
                        MapJumpUtils.openBaiDuNavi(context, 0, 0, null, Latitude, Longitude, tilte);
                        break;
                    case "高德地图":
                        MapJumpUtils.openGaoDeNavi(context, 0, 0, null, Latitude, Longitude, tilte);
                        break;
                    default:
                        break;
                }
                // Placed after the switch, this closes the popup after any row tap, including the
                // default case.
                dismiss();
            }
        });

        mRvList.setAdapter(mAdapter);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }


    @Override
    protected Animation onCreateShowAnimation() {

        AnimationSet set = new AnimationSet(false);
        // Same slide-in as the other bottom sheets: Y goes from one full height of the view below
        // its place to its final place over 400 ms.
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
        return getDismissAnimation();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_navi);
    }


}
