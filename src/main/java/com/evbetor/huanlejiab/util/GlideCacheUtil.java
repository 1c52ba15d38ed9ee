/*
 * Reports and clears Glide's caches through one shared instance, created on first use.
 * clearImageAllCache splits its work by thread because Glide's clearMemory must run on the main
 * thread and clearDiskCache must not. getCacheSize walks the photo cache folder, adds up the file
 * lengths and formats the total with getFormatSize.
 */
package com.evbetor.huanlejiab.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's image caches. The size is that of Glide's disk cache folder,
 * formatted as "0.0Byte", "12.34KB", "1.5MB" and so on.
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    /**
     * synchronized so that two first calls from different threads can't create two instances.
     */
    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Clears the memory cache (on the main thread) and the disk cache (on a worker thread when
     * called from the main thread).
     */
    public void clearImageAllCache(final Context context) {
        // The worker thread keeps only the application context, never the caller's context.
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(app).clearDiskCache();
                }
            }).start();
        } else {
            // Off the main thread only the disk cache is cleared; the memory cache is left as it
            // is.
            Glide.get(app).clearDiskCache();
        }
    }

    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context.getApplicationContext());
        // A null folder counts as 0 and shows as "0.0Byte".
        return getFormatSize(dir == null ? 0 : getFolderSize(dir));
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder; a file then counts its
        // own length and anything else counts 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            // Subfolders are added by recursion, files by their length.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Each unit is 1024 of the one below; under 1024 bytes the raw double is printed, such as
        // "512.0Byte", and 1,536 bytes gives "1.50KB", since scale always keeps two decimals.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString keeps the printed decimal, so 1.005 rounds half-up to 1.01
        // and is not cut to 1.00 by its binary value.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
