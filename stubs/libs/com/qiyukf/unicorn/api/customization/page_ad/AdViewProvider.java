// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api.customization.page_ad;

import android.content.Context;
import android.view.View;

public interface AdViewProvider {

    View getAdview(Context context);
}
