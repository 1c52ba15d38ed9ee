// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api;

/**
 * Holds only five of the SDK's many look settings.
 */
public class UICustomization {

    public boolean hideLeftAvatar;
    public boolean hideRightAvatar;
    public String rightAvatar;
    public boolean titleCenter;
    public boolean hideKeyboardOnEnterConsult;
}
