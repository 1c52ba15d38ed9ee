/*
 * Builds a noisy 2400×1800 bitmap and saves it as a quality-100 JPEG in the cache folder. Biscuit
 * then compresses it asynchronously into a target folder. The listener keeps the output path or
 * fails the test, and the result must sit directly in the target folder and be smaller than the
 * source.
 */
package com.evbetor.huanlejiab.util.biscuit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** A photo taken for a report is compressed into the target folder before it is uploaded. */
@RunWith(AppTestRunner.class)
public class BiscuitTest {

    @Test
    public void writesASmallerFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        // Every sixth pixel in each direction gets a random colour, giving 400 × 300 = 120000
        // dots; seed 1 makes the same picture on every run.
        for (int y = 0; y < 1800; y += 6) {
            for (int x = 0; x < 2400; x += 6) bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        }
        File source = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        File target = new File(context.getCacheDir(), "compressed");
        String[] result = new String[1];
        Biscuit.with(context).path(source.getPath()).targetDir(target.getPath()).listener(new CompressListener() {
            @Override
            public void onSuccess(String path) {
                result[0] = path;
            }

            @Override
            public void onError(CompressException e) {
                throw new AssertionError(e);
            }
        }).build().asyncCompress();
        // asyncCompress returns before the listener runs, so the path is polled for.
        Ui.waitFor(() -> result[0] != null);

        File compressed = new File(result[0]);
        assertNotNull(compressed.getParentFile());
        // File.equals compares path strings, so this holds only if the result path is built on
        // target's path unchanged.
        assertTrue(compressed.getParentFile().equals(target));
        assertTrue(compressed.length() > 0 && compressed.length() < source.length());
    }
}
