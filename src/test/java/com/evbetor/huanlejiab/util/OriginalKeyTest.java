/*
 * Downloads a URL with Glide's downloadOnly, then opens Glide's photo disk cache directly. It
 * looks the file up with an OriginalKey made from the same URL and the empty signature. A hit for
 * that URL and a miss for a different one show that the key matches the one Glide stored the
 * download under.
 */
package com.evbetor.huanlejiab.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;

/** The photo screens look a URL's original file up in Glide's disk cache with OriginalKey. */
@RunWith(AppTestRunner.class)
public class OriginalKeyTest {

    @Test
    public void findsTheFileGlideCachedForTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = NetConfig.BASE_URL + "files/original-key-test.png";
        // A one-slot array lets the anonymous target hand the file back to the test.
        File[] downloaded = new File[1];
        Glide.with(activity).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                downloaded[0] = resource;
            }
        });
        // The download finishes on Glide's own threads, so the callback is polled for.
        Ui.waitFor(() -> downloaded[0] != null);

        // As LphotoFragment does it.
        File cached = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(activity), 250 * 1024 * 1024)
                .get(new OriginalKey(url, EmptySignature.obtain()));
        assertNotNull(cached);
        assertNull(DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(activity), 250 * 1024 * 1024)
                .get(new OriginalKey(url + "?other", EmptySignature.obtain())));
    }
}
