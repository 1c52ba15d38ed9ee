/*
 * Lists region names in a full-screen dropdown that slides in and out with the dd_menu animations,
 * and passes the tapped name back through CallBack. The constructor fills mlist first; initView
 * then finds the RecyclerView, and initData binds an adapter over that same list, so the list must
 * be complete before initData runs.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.CityDataBean;
import com.evbetor.huanlejiab.bean.DistQeruyBean;
import com.evbetor.huanlejiab.util.U;

import java.util.ArrayList;
import java.util.List;


public class RegionSelecttPopup extends BasePopupWindow {

    private RecyclerView mRvRegion;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private DistQeruyBean mBean;
    private List<String> mlist = new ArrayList<>();
    private Activity mActivity;
    /**
     * Adapter position of the row drawn with the grey #EEEEEE background, while every other row is
     * white; nothing in this class changes it, so row 0 stays highlighted.
     */
    private int defautIndex = 0;
    private String district = "";
    private CallBack mCallBack;

    /**
     * The list starts with the fixed entry 全部 at position 0, then the districts of the area data
     * that the 楼盘 tab's 区域 menu reads. Since defautIndex starts at 0, 全部 is the highlighted one.
     */
    public RegionSelecttPopup(Activity context, String dis,CallBack callBack) {
        super(context);
        mCallBack = callBack;
        mActivity = context;
        district = dis;
        mlist.add("全部");
        // Reads citydata.json through U.readLocalJson, parses it with fastjson and adds each name
        // only once. For example, cities A, B, A give the list 全部, A, B, and a city named 全部 adds
        // no second entry.
        for (CityDataBean.City city : JSON.parseObject(U.readLocalJson(context, "citydata.json"), CityDataBean.class).getCitydata()) {
            if (!mlist.contains(city.getName())) mlist.add(city.getName());
        }
        initView();
        initData();
    }

    private void initView() {
        setBackground(R.color.transparent);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mRvRegion = (RecyclerView) findViewById(R.id.rv_region);
    }

    private void initData() {
        mRvRegion.setLayoutManager(new LinearLayoutManager(mActivity));
        (mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_region_pop, mlist) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String item) {
                TextView textView = baseViewHolder.getView(R.id.tv_tlite);
                textView.setText(item);
                // Both branches set a colour because rows are recycled; without the white branch,
                // a reused row could keep the grey background.
                if (defautIndex == baseViewHolder.getAdapterPosition()){
                    textView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }else {
                    textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // With a null callback the tap does nothing and the popup stays open; otherwise
                // the name at the tapped position is reported first and the popup is dismissed
                // after.
                if (mCallBack!=null){
                    mCallBack.CallReion(mlist.get(position));
                    dismiss();
                }
            }
        });
        mRvRegion.setAdapter(mAdapter);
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
        return createPopupById(R.layout.popup_text);
    }

    public interface CallBack {
        void CallReion(String text);
    }
}
