/*
 * Wraps the Unicorn customer-service SDK for the app. inToUnicorn is the entry point: it may first
 * show a one-time notification-permission prompt, then sends the current user's id and profile
 * JSON to the SDK, installs or clears a listing banner on the shared App.ysfOptions, and opens the
 * chat screen. uiTopLayout builds that banner, which can send the listing into the chat as a
 * product card. uiCustomization supplies avatar and title settings. The other static methods pass
 * unread-count listeners, session lookup, cache clearing and logout straight to the SDK.
 */
package com.evbetor.huanlejiab.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.page_ad.AdViewProvider;
import com.qiyukf.unicorn.api.customization.page_ad.IMPageViewConfig;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.MsgTypeBean;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.bean.YSFUser;
import com.evbetor.huanlejiab.popup.MaterialPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 七鱼的使用
 */
public class UnicornManager {


    public static void inToUnicorn(final Context context, final MsgTypeBean msgTypeBean, String title) {

        //判断通知栏权限是否开启（仅首次提示）
        if (!NotificationUtil.isNotifyEnabled(context) && (boolean) SPHelper.get("isFrist", true)) {
            // The prompt appears only when notifications are off and the stored flag is still
            // true, which is its default when unset. The flag is cleared before the popup shows,
            // so later calls never prompt again, even if the user cancels.
            SPHelper.put("isFrist", false);
            final MaterialPopup materialPopup = new MaterialPopup(context);
            materialPopup.setTitle("是否开启通知权限");
            materialPopup.setMessage("您当前已“关闭”消息推送提醒，建议你开启提醒，开启后将第一时间收到消息通知");

            materialPopup.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationUtil.jumpSetting(context);
                    materialPopup.dismiss();
                }
            });
            materialPopup.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialPopup.dismiss();
                }
            });
            materialPopup.showPopupWindow();
            // Returning here means the call that shows the prompt does not open the chat,
            // whichever button is pressed. Only a later call reaches the code below.
            return;
        }
        // Only the title is given to the consult source; the other two arguments are null.
        ConsultSource source = new ConsultSource(null, title, null);

        // User info is pushed before the chat opens, so the session carries the current user's id
        // and profile fields.
        setUnicornUserInfo();
        // imPageViewConfig sits on the shared App.ysfOptions, so it is explicitly set to null when
        // there is no listing; otherwise the previous call's banner config would remain assigned.
        if (msgTypeBean != null) {

            App.ysfOptions.imPageViewConfig = uiTopLayout(msgTypeBean);

        } else {
            App.ysfOptions.imPageViewConfig = null;

        }
        Unicorn.openServiceActivity(context, "在线客服", source);
    }


    /**
     * UI设置
     */
    public static UICustomization uiCustomization() {
        UICustomization uiCustomization = new UICustomization();
        //设置左边头像
        uiCustomization.hideLeftAvatar = false;
        // The right avatar is set to the user's logo only when logged in; otherwise it keeps the
        // UICustomization default.
        if (User.isLogin()) {//判断用户是否登录
            uiCustomization.rightAvatar = User.getInstance().getUserBean().getLogo();
        }
        //显示右边头像
        uiCustomization.hideRightAvatar = false;
        uiCustomization.titleCenter = true;


        //进入咨询页面时隐藏键盘
        uiCustomization.hideKeyboardOnEnterConsult = true;
        return uiCustomization;
    }

    /**
     * 聊天页顶部的楼盘/房源浮层
     */
    public static IMPageViewConfig uiTopLayout(MsgTypeBean msgTypeBean) {
        IMPageViewConfig mIMPageViewConfig = new IMPageViewConfig();
        // The provider captures msgTypeBean, so the bean is read when getAdview inflates the
        // banner and read again when a send button is tapped.
        AdViewProvider mAdViewProvider = new AdViewProvider() {
            @Override
            public View getAdview(Context context) {
                View mView = LayoutInflater.from(context).inflate(R.layout.hade_layout, null);
                RelativeLayout mRlLayot = mView.findViewById(R.id.rl_layot);
                RelativeLayout mRlRoot = mView.findViewById(R.id.rl_root);
                TextView mTvPrice = mView.findViewById(R.id.tv_price);
                ImageView mIvImg = mView.findViewById(R.id.iv_img);
                ImageView mIvVr = mView.findViewById(R.id.iv_vr);
                ImageView mTvState = mView.findViewById(R.id.lp_state);
                TextView mTvTitle = mView.findViewById(R.id.tv_title);

                RelativeLayout mRlHouse = mView.findViewById(R.id.rl_house);
                ImageView mHouseLogo = mView.findViewById(R.id.house_logo);
                ImageView mImgState = mView.findViewById(R.id.img_state);
                TextView mHouseMc = mView.findViewById(R.id.house_mc);
                TextView mHousePrice = mView.findViewById(R.id.house_price);
                TextView mHouseArea = mView.findViewById(R.id.house_area);

                TextView mHouseTotal = mView.findViewById(R.id.house_total);

                // The type picks which of the two panels is made visible and filled. Any other
                // type leaves both panels as the layout defines them, with no fields filled.
                switch (msgTypeBean.getType()) {
                    case "lp":
                        mRlHouse.setVisibility(View.GONE);
                        mRlLayot.setVisibility(View.VISIBLE);
                        X.setRadiusImg(context, mIvImg, msgTypeBean.getImgs(), 2);
                        mTvTitle.setText(TextUtils.isEmpty(msgTypeBean.getNbuildName()) ? "" : msgTypeBean.getNbuildName());
                        // A non-empty price is formatted by BigDecimalUtils.doubleToString before
                        // the per-square-metre unit is appended; an empty price leaves the text
                        // blank.
                        mTvPrice.setText(!TextUtils.isEmpty(msgTypeBean.getPrice()) ? BigDecimalUtils.doubleToString(msgTypeBean.getPrice()) + "元/㎡" : "");
                        mIvVr.setVisibility(TextUtils.isEmpty(msgTypeBean.getQj360url()) ? View.GONE : View.VISIBLE);
                        // Sell status 1, 2 or 3 selects the badge drawable. Any other value leaves
                        // the layout's default image.
                        switch (msgTypeBean.getSellStatus()) {
                            case 1://已开盘
                                mTvState.setImageResource(R.drawable.ic_ykp);
                                break;
                            case 2:
                                mTvState.setImageResource(R.drawable.ic_wkp);
                                break;
                            case 3:
                                mTvState.setImageResource(R.drawable.ic_sqs);
                                break;
                        }
                        break;
                    case "house":
                        mRlLayot.setVisibility(View.GONE);
                        mRlHouse.setVisibility(View.VISIBLE);
                        X.setImg(context,mHouseLogo,msgTypeBean.getImgs());
                        mHouseMc.setText(TextUtils.isEmpty(msgTypeBean.getNbuildName()) ? "" : msgTypeBean.getNbuildName());
                        mHousePrice.setText(TextUtils.isEmpty(msgTypeBean.getPrice()) ? "" : BigDecimalUtils.doubleToString(msgTypeBean.getPrice()) + "元/㎡");
                        mHouseArea.setText(TextUtils.isEmpty(msgTypeBean.getBuildArea()) ? "" : "建筑面积" + BigDecimalUtils.doubleToString(msgTypeBean.getBuildArea()) + "㎡");
                        // The total is divided by 10000 before formatting. For example, a
                        // priceTotal of "1500000" gives a quotient of 150, which doubleToString
                        // formats and which is wrapped with the 约 prefix and the 万/套 suffix.
                        mHouseTotal.setText(!TextUtils.isEmpty(msgTypeBean.getPriceTotal()) ? "约" + BigDecimalUtils.doubleToString(BigDecimalUtils.divide(msgTypeBean.getPriceTotal(), "10000")) + "万/套" : "");
                        switch (msgTypeBean.getSellStatus()) {
                            case 1:
                                mImgState.setImageResource(R.drawable.ic_zs);
                                break;
                            case 2:
                                mImgState.setImageResource(R.drawable.ic_ds);
                                break;
                            case 3:
                                mImgState.setImageResource(R.drawable.ic_sq);
                                break;
                        }
                        break;
                }
                // Both send buttons exist in the inflated layout whatever the type, so both get
                // listeners. They differ only in desc: this one sends the address, and the house
                // button sends U.getDescType for the bean's type.
                View mTvSend = mView.findViewById(R.id.tv_send);
                mTvSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetail.Builder builder = new ProductDetail.Builder();
                        builder.setPicture(msgTypeBean.getImgs());
                        builder.setTitle(TextUtils.isEmpty(msgTypeBean.getNbuildName()) ? "" : msgTypeBean.getNbuildName());
                        builder.setNote(TextUtils.isEmpty(msgTypeBean.getPrice()) ? "" : msgTypeBean.getPrice());
                        builder.setDesc(!TextUtils.isEmpty(msgTypeBean.getAddress()) ? msgTypeBean.getAddress() : "");
                        // The whole bean is serialized with fastjson into both ext and the tag
                        // data, so the message carries every field of the listing and not just the
                        // card text.
                        builder.setExt(JSON.toJSONString(msgTypeBean));
                        builder.setShow(1);
                        List<ProductDetail.Tag> tagList = new ArrayList<>();
                        ProductDetail.Tag tag = new ProductDetail.Tag();
                        tag.setLabel("详情");
                        tag.setFocusIframe("素材");
                        tag.setData(JSON.toJSONString(msgTypeBean));
                        tagList.add(tag);
                        builder.setTags(tagList);
                        MessageService.sendProductMessage(builder.build());
                        // The banner root is hidden only when App reports a customer-service
                        // connection; otherwise it stays visible after sending.
                        if (App.getInstance().isConnectionKf())
                            mRlRoot.setVisibility(View.GONE);//关闭
                    }
                });
                View mHouseSend = mView.findViewById(R.id.house_send);
                mHouseSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetail.Builder builder = new ProductDetail.Builder();
                        builder.setPicture(msgTypeBean.getImgs());
                        builder.setTitle(TextUtils.isEmpty(msgTypeBean.getNbuildName()) ? "" : msgTypeBean.getNbuildName());
                        builder.setNote(!TextUtils.isEmpty(msgTypeBean.getPrice()) ? msgTypeBean.getPrice() : "");
                        builder.setDesc(U.getDescType(msgTypeBean.getType()));
                        builder.setExt(JSON.toJSONString(msgTypeBean));
                        builder.setShow(1);
                        List<ProductDetail.Tag> tagList = new ArrayList<>();
                        ProductDetail.Tag tag = new ProductDetail.Tag();
                        tag.setLabel("详情");
                        tag.setFocusIframe("素材");
                        tag.setData(JSON.toJSONString(msgTypeBean));
                        tagList.add(tag);
                        builder.setTags(tagList);
                        MessageService.sendProductMessage(builder.build());
                        if (App.getInstance().isConnectionKf())
                            mRlRoot.setVisibility(View.GONE);//关闭
                    }
                });
                return mView;
            }
        };

        mIMPageViewConfig.adViewProvider = mAdViewProvider;

        return mIMPageViewConfig;
    }


    /**
     * 设置七鱼用户信息
     */
    public static void setUnicornUserInfo() {
        YSFUserInfo userInfo = new YSFUserInfo();
        // The SDK userId is the app user's id, which ties chat sessions to that account.
        userInfo.userId = User.getInstance().getUserBean().getId();
        userInfo.data = userInfoData();
        Unicorn.setUserInfo(userInfo);

    }

    /**
     * 设置客户信息
     */
    private static String userInfoData() {
        List<YSFUser> ysfUserList = new ArrayList<>();
        YSFUser name = new YSFUser("real_name", User.getInstance().getUserBean().getRealName());
        YSFUser phone = new YSFUser("mobile_phone", User.getInstance().getUserBean().getPhone());
        // The userType entry is added first and only for a logged-in user. Type 3 is labelled 员工
        // and every other value 合伙人. Real name and phone are always appended after it.
        if (User.isLogin())//判断用户是否登录
            ysfUserList.add(new YSFUser(0, "userType", "用户类型", User.getInstance().getUserBean().getUserType() == 3 ? "员工" : "合伙人"));
        ysfUserList.add(name);
        ysfUserList.add(phone);
        // The entries are serialized into a JSON array string, which is the form assigned to
        // YSFUserInfo.data.
        return JSON.toJSONString(ysfUserList);
    }


    /**
     * Passes true as the second argument; use the two-argument overload to choose the value.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener) {
        Unicorn.addUnreadCountChangeListener(listener, true);
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean registerCountNow) {
        Unicorn.addUnreadCountChangeListener(listener, registerCountNow);
    }

    public static List<Session> getSessionList() {
        return POPManager.getSessionList();
    }

    public static void clearCache() {
        Unicorn.clearCache();
    }

    public static void logout() {
        Unicorn.logout();
    }


    /**
     * Joins the two texts and styles only the first part, from index 0 to text1.length(): it gets
     * a background of the given color, white text and an 11sp size, while text2 keeps the
     * TextView's own style. For example, text1 "New" and text2 " home" style only the first three
     * characters. backgroundColor must be a string Color.parseColor accepts, such as #RRGGBB, or
     * the call throws.
     */
    private static void setStyle(String backgroundColor, String text1, String text2, TextView textView) {
        String labelText = text1 + text2;
        SpannableString spannableString = new SpannableString(labelText);
        int backgroundColorFlag = Color.parseColor(backgroundColor);
        int fontColorFlag = Color.parseColor("#FFFFFF");
        PlanBackgroundColorSpan colorSpan = new PlanBackgroundColorSpan(backgroundColorFlag, fontColorFlag);
        spannableString.setSpan(colorSpan, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.sp2px(11.0F));
        spannableString.setSpan(ass, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
