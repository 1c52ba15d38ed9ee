/*
 * Activity that only runs BaseActivity's creation step and sets no layout of its own.
 */
package com.evbetor.huanlejiab.ui;

import android.os.Bundle;

import com.evbetor.huanlejiab.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
