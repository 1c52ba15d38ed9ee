/*
 * A tab's data: its title and two drawable resource ids, one for the selected state and one for
 * the unselected state.
 */
package com.evbetor.huanlejiab.view.tablayout.listener;

import androidx.annotation.DrawableRes;

/**
 * One tab of a CommonTabLayout: its title and its icons (0 for none).
 */
public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
