// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.customization.page_ad.IMPageViewConfig;

/**
 * Only the page view config is kept, while the SDK's options also hold the UI customization,
 * notification settings and more.
 */
public class YSFOptions {

    public IMPageViewConfig imPageViewConfig;
}
