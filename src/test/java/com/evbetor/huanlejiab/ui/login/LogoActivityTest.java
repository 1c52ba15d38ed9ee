package com.evbetor.huanlejiab.ui.login;

import static org.junit.Assert.assertNotNull;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LogoActivityTest {

    @Test
    public void firstRunShowsStatementPopup() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        Ui.idle();
        assertNotNull(Ui.screenTexts().toString(), Ui.findText("《隐私协议》"));
    }
}
