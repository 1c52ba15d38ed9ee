/*
 * Adapts Glide to the Unicorn SDK's image loader interface. loadImage decodes a URI into a bitmap
 * in the background and passes it to the SDK's listener, while loadImageSync returns nothing.
 */
package com.evbetor.huanlejiab.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideImageLoader(Context context) {
        // Holds only the application context, so the loader does not keep a reference to the
        // Activity or other context it was built from.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // If either size is zero or negative, for example 0x300, both sides switch to Glide's
        // original size rather than keeping the one valid value.
        if (width <= 0 || height <= 0) {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
        }

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Only a successful load is forwarded, and a null listener drops the
                        // bitmap. The failure callback is not overridden, so the listener hears
                        // nothing when a load fails.
                        if (listener != null) {
                            listener.onLoadComplete(bitmap);
                        }
                    }
                });
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // 采用异步加载方式，返回值为null
        return null;
    }

}
