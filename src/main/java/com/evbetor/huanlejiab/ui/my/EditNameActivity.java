/*
 * Lets the user edit their nickname, starting from the current user's real name. The right-hand
 * "保存" action trims the text, rejects an empty result with a failure toast and otherwise passes it
 * to postEditNickName.
 */
package com.evbetor.huanlejiab.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseActivity;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.util.New;

import java.util.Map;

public class EditNameActivity extends BaseActivity {
    private ImageView mIvDelete;
    private EditText mEtNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_name);
        initView();
    }

    private void initView() {
        setLeft();
        setTitle("昵称");
        setRightText("保存");
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);

        // Starts from the name held in the User singleton's bean.
        mEtNickname.setText(User.getInstance().getUserBean().getRealName());
        // The delete icon only clears the field; nothing is submitted until the right-hand action.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNickname.setText("");
            }
        });

    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        submit();
    }

    private void submit() {
        String nickname = mEtNickname.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected the same way as blank input.
        if (TextUtils.isEmpty(nickname)) {
            showFailToast("昵称不能为空");
            return;
        }
        postEditNickName(nickname);
    }

    private void postEditNickName(String s) {
        Map<String, String> map = New.map();
        map.put("nickName", s);
    }
}
