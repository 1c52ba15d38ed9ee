/*
 * Renders a custom product chat message as the "lp" or the "house" card of layout_custom_view,
 * using MsgTypeBean JSON carried in a DemoCustomProductAttachment. inflateFindView assigns the
 * view fields that bindContentView later fills, so it has to run first. Each bind hides both
 * blocks, parses the payload into the msgTypeBean field, then shows and fills the block named by
 * its type. It also sets a root click listener that opens LpDetailsActivity or
 * HouseDetailsActiviy. Unlike CustomViewHolder, it reads boolean VR and discount flags and derives
 * the house price from the price field.
 */
package com.evbetor.huanlejiab.kf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.LpDetailsBean;
import com.evbetor.huanlejiab.bean.MsgTypeBean;
import com.evbetor.huanlejiab.ui.lp.HouseDetailsActiviy;
import com.evbetor.huanlejiab.ui.lp.LpDetailsActivity;
import com.evbetor.huanlejiab.util.BigDecimalUtils;
import com.evbetor.huanlejiab.util.L;
import com.evbetor.huanlejiab.util.U;
import com.evbetor.huanlejiab.util.X;
import com.evbetor.huanlejiab.view.RoundImageView;
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout;
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter;
import com.evbetor.huanlejiab.view.flowlayout.TagFlowLayout;

public class DemoCustomProductHolder extends UnicornMessageViewHolder {
    private RelativeLayout mRlRoot;
    private RelativeLayout mRlLp;
    private RoundImageView mIvImg;
    private TextView mTvLpmc;
    private ImageView mTvStatus;
    private TextView mTvPrice;
    private ImageView mIvVr;
    private ImageView mIvHot;
    private ImageView mIvDiscount;
    private TagFlowLayout flowLayout;

    //房源信息
    private RelativeLayout mRlHouse;
    private ImageView mIvHouseLogo;
    private ImageView mImgState;
    private TextView mTvHouseMc, mTvHouseType, mTvJzmj, mTvHousePrice;
    /**
     * Kept as a field that the click listener reads when tapped, so a tap uses the bean this
     * holder parsed most recently. It stays null until the first non-empty payload and keeps its
     * old value when a later payload is empty.
     */
    private MsgTypeBean msgTypeBean = null;

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    public void inflateFindView() {
        // Must run before bindContentView, which dereferences every field assigned here.
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mRlLp = findViewById(R.id.rl_lp);
        mIvImg = findViewById(R.id.iv_img);
        mTvLpmc = findViewById(R.id.tv_lpmc);
        mTvStatus = findViewById(R.id.tv_status);
        mTvPrice = findViewById(R.id.tv_price);
        mIvVr = findViewById(R.id.iv_vr);
        mIvHot = findViewById(R.id.iv_hot);
        mIvDiscount = findViewById(R.id.iv_discount);
        flowLayout = findViewById(R.id.flv_layout);

        mRlHouse = findViewById(R.id.rl_house);
        mIvHouseLogo = findViewById(R.id.iv_house_logo);
        mImgState = findViewById(R.id.img_state);
        mTvHouseMc = findViewById(R.id.tv_house_mc);
        mTvHouseType = findViewById(R.id.tv_house_type);
        mTvJzmj = findViewById(R.id.tv_jzmj);
        mTvHousePrice = findViewById(R.id.tv_house_price);
    }

    @Override
    public void bindContentView(final IMMessage message, Context context) {
        // The cast throws ClassCastException for any other attachment type, and a null attachment
        // throws NullPointerException at the isEmpty check.
        final DemoCustomProductAttachment attachment = (DemoCustomProductAttachment) message.getAttachment();

        // Both cards start hidden so a reused holder does not keep the previous card; an unknown
        // type leaves both hidden.
        mRlLp.setVisibility(View.GONE);
        mRlHouse.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(attachment.getCustomProductString())) {
            // Overwrites the shared field, so the listener below sees this payload.
            msgTypeBean = JSON.parseObject(attachment.getCustomProductString(), MsgTypeBean.class);

            L.e(msgTypeBean.toString());
            // A missing type throws NullPointerException in this String switch.
            switch (msgTypeBean.getType()) {
                case "lp":
                    mRlLp.setVisibility(View.VISIBLE);
                    mIvImg.setVisibility(View.VISIBLE);
                    X.setImg(context, mIvImg, msgTypeBean.getImgs());
                    mTvLpmc.setText(TextUtils.isEmpty(msgTypeBean.getNbuildName()) ? "" : msgTypeBean.getNbuildName());
                    // An empty price gives an empty label; otherwise the formatted price is
                    // followed by the per-square-metre unit.
                    mTvPrice.setText(TextUtils.isEmpty(msgTypeBean.getPrice()) ? "" : BigDecimalUtils.doubleToString(msgTypeBean.getPrice()) + "元/㎡");
                    // The VR badge follows the bean's boolean flag, not the presence of a URL.
                    mIvVr.setVisibility(msgTypeBean.isVr() ? View.VISIBLE : View.GONE);
                    // Any non-zero isHot value shows the hot badge.
                    mIvHot.setVisibility(msgTypeBean.getIsHot()==0 ? View.GONE : View.VISIBLE);
                    // The discount badge follows a boolean flag rather than the discount text or
                    // URL.
                    mIvDiscount.setVisibility(msgTypeBean.isDiscount() ? View.VISIBLE : View.GONE);

                    // Only statuses 1, 2 and 3 change the image; any other value keeps the
                    // drawable from an earlier bind.
                    switch (msgTypeBean.getSellStatus()) {

                        case 3:
                            mTvStatus.setImageResource(R.drawable.ic_sqs);
                            break;
                        case 2:
                            mTvStatus.setImageResource(R.drawable.ic_wkp);
                            break;
                        case 1:
                            mTvStatus.setImageResource(R.drawable.ic_ykp);
                            break;
                    }
                    // A null or empty label list hides the row; otherwise a new adapter is
                    // installed on each bind.
                    if (msgTypeBean.getLabelApps() == null || msgTypeBean.getLabelApps().isEmpty()) {
                        flowLayout.setVisibility(View.GONE);
                    } else {
                        flowLayout.setAdapter(new TagAdapter<LpDetailsBean.BodyBean.BuildBean.LabelsBean>(msgTypeBean.getLabelApps()) {
                            @Override
                            public View getView(FlowLayout parent, int position, LpDetailsBean.BodyBean.BuildBean.LabelsBean s) {
                                // Each tag view is inflated from item_commodfy_spec and cast to
                                // TextView.
                                TextView tv = (TextView) U.getView(R.layout.item_commodfy_spec, parent);
                                tv.setText(s.getName());
                                return tv;
                            }
                        });
                        flowLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case "house":
                    mRlHouse.setVisibility(View.VISIBLE);
                    X.setImg(context, mIvHouseLogo, msgTypeBean.getImgs());
                    mTvHouseMc.setText(TextUtils.isEmpty(msgTypeBean.getNbuildName()) ? "" : msgTypeBean.getNbuildName());
                    // An empty house type leaves the previous text. With bedrooms, for example,
                    // type B with 2, 1 and an empty toilet gives B户型2室1厅.
                    if (!TextUtils.isEmpty(msgTypeBean.getHouseType())) {
                        if (TextUtils.isEmpty(msgTypeBean.getBedroom())) {
                            mTvHouseType.setText(msgTypeBean.getHouseType() + "户型");
                        } else {
                            mTvHouseType.setText(msgTypeBean.getHouseType() + "户型" + msgTypeBean.getBedroom() + "室" + msgTypeBean.getRoom() + "厅" + (TextUtils.isEmpty(msgTypeBean.getToilet()) ? "" : msgTypeBean.getToilet() + "卫"));
                        }
                    }
                    // An empty build area gives an empty label; otherwise the formatted area is
                    // followed by the square-metre unit.
                    mTvJzmj.setText(TextUtils.isEmpty(msgTypeBean.getBuildArea()) ? "" : BigDecimalUtils.doubleToString(msgTypeBean.getBuildArea()) + "㎡");
                    // Here the house price comes from getPrice divided by 10000. For example,
                    // "1800000" yields 180, which is shown between 约 and 万/套.
                    mTvHousePrice.setText(TextUtils.isEmpty(msgTypeBean.getPrice()) ? "" : "约" + BigDecimalUtils.doubleToString(BigDecimalUtils.divide(msgTypeBean.getPrice(), "10000")) + "万/套");
                    // The house status image uses the same three-value mapping; other values are
                    // ignored.
                    switch (msgTypeBean.getSellStatus()) {

                        case 3:
                            mImgState.setImageResource(R.drawable.ic_sq);
                            break;
                        case 2:
                            mImgState.setImageResource(R.drawable.ic_ds);
                            break;
                        case 1:
                            mImgState.setImageResource(R.drawable.ic_zs);
                            break;
                    }
                    break;

            }
            // Set again on every bind with a non-empty payload; with an empty payload the earlier
            // listener remains.
            mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time; unknown types do nothing.
                    switch (msgTypeBean.getType()) {
                        case "lp":
                            context.startActivity(new Intent(context, LpDetailsActivity.class).putExtra("id", msgTypeBean.getId()));
                            break;
                        case "house":
                            Intent intent = new Intent(context, HouseDetailsActiviy.class);
                            intent.putExtra("id", msgTypeBean.getId());
                            // The name is sent under the key "tilte", which must match exactly the
                            // key the receiving screen reads.
                            intent.putExtra("tilte", TextUtils.isEmpty(msgTypeBean.getNbuildName()) ? "" : msgTypeBean.getNbuildName());
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getViewHolderResId() {
        // Shares its layout with CustomViewHolder, so the ids looked up in inflateFindView must
        // exist there.
        return R.layout.layout_custom_view;
    }


}
