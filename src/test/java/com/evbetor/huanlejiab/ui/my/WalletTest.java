/*
 * Opens the wallet screen as the partner and compares its amount with the one FIND_ACCOUNT
 * returns. The withdraw action only shows a toast, and an EventBus message with the card-binding
 * title makes the screen load the account again, after which the card details show and the amount
 * is unchanged. close runs after each test so screens opened through ClientSteps do not carry
 * over.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ClientSteps.find;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.open;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.see;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.tap;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.EventMessage;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The wallet loads the account, its withdraw is in development, its events reload the account. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    @After
    public void close() {
        ClientSteps.closeAll();
    }

    @Test
    public void withdrawIsInDevelopmentAndACardEventLoadsTheAccount() {
        Session.loginAs(Session.PARTNER);
        // UserCenterFragment's menu item 我的钱包.
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        TextView amount = wallet.findViewById(R.id.tv_amount);
        // Read straight from the server so the check does not depend on any fixed amount in the
        // test data.
        String balance = JSON.parseObject(Session.post(NetConfig.FIND_ACCOUNT, "{}")).getJSONObject("body").getString("amount");
        // The amount arrives after the screen's own request, so the view is polled until it
        // matches.
        Ui.waitFor(() -> balance.equals(amount.getText().toString()));
        tap("提现");
        assertEquals("正在开发中,暂不可操作", toast());

        // What BindingBankCardActivity (dead) posts after binding a card.
        EventBus.getDefault().post(new EventMessage<>("绑定银行卡", ""));
        // Waits for the reload the event started; the bank line and the masked card number come
        // from that answer.
        see("招商银行武汉分行");
        assertNotNull(find("6225 **** **** 5678"));
        assertEquals(balance, amount.getText().toString());
    }
}
