// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served here and its chat service can't be had.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Only the success case is declared, while the SDK's listener also has onLoadFailed.
 */
public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);
}
