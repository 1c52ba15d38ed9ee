/*
 * Shows a full-screen dialog with a title and a body text, which closes from the confirm button,
 * the back area or an outside tap. The body may be plain text or a JSON array of strings; an array
 * is shown one entry per line.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evbetor.huanlejiab.R;

import java.util.List;


public class ReportRulePopup extends BasePopupWindow {

    private RelativeLayout mRlBack;
    private TextView mTvTilte;
    private TextView mTtContent;
    private TextView mTvSucceed;

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }
    public ReportRulePopup(final Activity context, String tilte,String strContent) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvTilte = (TextView) findViewById(R.id.tv_tilte);
        mTtContent = (TextView) findViewById(R.id.tv_content);
        // A null or empty title clears the view, replacing any text the layout set.
        if (TextUtils.isEmpty(tilte)){
            mTvTilte.setText("");
        }else {
            mTvTilte.setText(tilte);
        }
        if (TextUtils.isEmpty(strContent)){
            mTtContent.setText("");
        }else {
            // Only a string that both starts with [ and ends with ] is parsed as a fastjson string
            // array; any other text, including a JSON object, is shown as it stands.
            if (strContent.startsWith("[") && strContent.endsWith("]")){
                List<String> stringList = JSON.parseArray(strContent,String.class);
                String str = "";
                if (!stringList.isEmpty()){
                    // Each entry is followed by a newline, and the final trim drops the last one,
                    // so ["a","b"] gives "a\nb\n" and then "a\nb"; an empty array leaves the view
                    // unchanged.
                    for (int i = 0;i<stringList.size();i++){
                        str = str + stringList.get(i) + "\n";
                    }
                    mTtContent.setText(str.trim());
                }
            }else {
                mTtContent.setText(strContent);
            }
        }
        mTvSucceed = (TextView) findViewById(R.id.tv_succeed);
        mTvSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_report_rule);
    }
}
