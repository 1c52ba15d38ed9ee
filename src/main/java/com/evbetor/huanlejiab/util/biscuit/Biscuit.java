/*
 * Configured through Builder, then asyncCompress submits one ImageCompressor per path to the
 * executor. Each task checks the file and either reports the original path or runs write. write
 * reads only the image bounds, picks a scale, decodes at a power-of-two sample size, scales and
 * rotates with one Matrix, and saves a new file. Results and failures are posted to the listener
 * through a main-thread Handler, one callback per path.
 */
package com.evbetor.huanlejiab.util.biscuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images into targetDir on the Executor and reports each result to the listener on the
 * main thread. An image is scaled so that its long side is at most 1280 px (for very long images,
 * ratio over 3, the short side at most 1080 px), turned upright by its EXIF orientation and saved as
 * JPEG at quality 66; PNGs with alpha stay PNG. Images not larger than ignoreLessThan KB are
 * not compressed: their own path is reported.
 */
public class Biscuit {

    private static final String TAG = "Biscuit";
    private static final int LIMIT_LONG_SIDE = 1280;
    private static final int LIMIT_SHORT_SIDE = 1080;

    private final List<String> paths;
    private final String targetDir;
    /**
     * This is ignored when the output is PNG, which is lossless.
     */
    private final int quality = 66;
    private final long ignoreLessThan;
    private final boolean loggingEnabled;
    private final CompressListener listener;
    private final Executor executor = new DefaultExecutor();
    /**
     * Callbacks go through this handler, so the listener always runs on the main thread even
     * though compression does not.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Biscuit(Builder builder) {
        // This is the builder's own list, not a copy, so paths added to the builder after build()
        // also reach this instance.
        paths = builder.paths;
        String dir = builder.targetDir;
        if (dir == null) {
            // With no target directory, output goes to the app's cache directory.
            dir = builder.context.getCacheDir().getPath();
        }
        // A trailing separator is added for consistency. write still builds the output file from a
        // File for the directory.
        targetDir = dir.endsWith(File.separator) ? dir : dir + File.separator;
        ignoreLessThan = builder.ignoreLessThan;
        loggingEnabled = builder.loggingEnabled;
        listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Queues one compression per path on the executor.
     */
    public void asyncCompress() {
        // Calling this again queues the same paths again and writes new output files.
        for (String path : paths) {
            executor.execute(new ImageCompressor(path));
        }
    }

    private void log(String msg) {
        if (loggingEnabled) {
            Log.d(TAG, msg);
        }
    }

    private void post(final String path, final CompressException e) {
        // Without a listener the work still runs, and only the callbacks are dropped.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    listener.onSuccess(path);
                } else {
                    listener.onError(e);
                }
            }
        });
    }

    private class ImageCompressor implements Compressor {
        private final ImagePath source;

        ImageCompressor(String path) {
            source = new ImagePath(path);
        }

        @Override
        public void run() {
            compress();
        }

        @Override
        public boolean compress() {
            String path = source.path;
            File file = new File(path);
            if (!file.isFile()) {
                // A missing path or a directory is reported as an error with a null result path.
                post(null, new CompressException("file not found: " + path, path));
                return false;
            }
            // The threshold is in KB: with 100, a file of up to 102,400 bytes is reported under
            // its own path without being copied. The default of 0 skips only empty files.
            if (file.length() <= ignoreLessThan * 1024) {
                log("ignored (" + file.length() + " bytes): " + path);
                post(path, null);
                return true;
            }
            try {
                String out = write(path);
                log("compressed " + path + " (" + file.length() + " bytes) to " + out + " ("
                        + new File(out).length() + " bytes)");
                post(out, null);
                return true;
            } catch (Exception e) {
                // Any failure in write, including decode errors and out-of-memory errors thrown as
                // exceptions, becomes one CompressException that keeps the path and the cause.
                post(null, new CompressException("compress failed: " + path, path, e));
                return false;
            }
        }

        private String write(String path) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only width, height and MIME type, without allocating pixels.
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width <= 0 || height <= 0) {
                throw new IOException("not an image");
            }
            float scale = scale(width, height);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while the halved image would still be at least the target
            // size. For example, 4000×3000 at scale 0.32 has a target of 1280×960: sample 2 gives
            // 2000×1500, and sample 4 would give 1000, which is below 1280, so decoding uses 2.
            while (width / (options.inSampleSize * 2) >= width * scale
                    && height / (options.inSampleSize * 2) >= height * scale) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode");
            }
            // Target sizes come from the original dimensions, not the sampled ones, and are at
            // least 1 px.
            int targetW = Math.max(1, Math.round(width * scale));
            int targetH = Math.max(1, Math.round(height * scale));
            Matrix matrix = new Matrix();
            // These scale factors are relative to the decoded bitmap. In the 4000×3000 example
            // that is 1280/2000 = 0.64 on each axis.
            matrix.postScale(targetW / (float) bitmap.getWidth(), targetH / (float) bitmap.getHeight());
            int degrees = orientation(path);
            if (degrees != 0) {
                // The rotation is applied after scaling. createBitmap sizes the result to the
                // rotated bounds, so a 90° turn swaps width and height.
                matrix.postRotate(degrees);
            }
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same bitmap when the matrix changes nothing. Recycling
            // it then would destroy the result.
            if (result != bitmap) {
                bitmap.recycle();
            }
            // Only PNGs that actually have alpha stay PNG. Opaque PNGs and every other format
            // become JPEG.
            boolean png = "image/png".equals(options.outMimeType) && result.hasAlpha();
            File dir = new File(targetDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + targetDir);
            }
            String name = source.name != null ? source.name : "img";
            // The millisecond timestamp keeps repeated runs from overwriting earlier files with
            // the same base name.
            File out = new File(dir, name + "_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            OutputStream os = new FileOutputStream(out);
            try {
                result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os);
            } finally {
                // The stream is closed and the bitmap recycled even when compress throws.
                os.close();
                result.recycle();
            }
            return out.getPath();
        }

        private float scale(int width, int height) {
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            // Images whose long side is more than three times the short side are limited by the
            // short side. For example, 1200×5000 scales by 1080/1200 = 0.9, while 1000×4000 is
            // left at 1.
            if (longSide > 3 * shortSide) {
                return shortSide > LIMIT_SHORT_SIDE ? LIMIT_SHORT_SIDE / (float) shortSide : 1f;
            }
            // Otherwise the long side is capped. For example, 3000×2000 scales by 1280/3000 and
            // becomes 1280×853.
            return longSide > LIMIT_LONG_SIDE ? LIMIT_LONG_SIDE / (float) longSide : 1f;
        }

        private int orientation(String path) {
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    // Mirrored, transposed and unknown orientations are not rotated.
                    default:
                        return 0;
                }
            } catch (IOException e) {
                // If the EXIF data cannot be read, the image is kept as decoded.
                return 0;
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private long ignoreLessThan;
        private boolean loggingEnabled;
        private CompressListener listener;
        Builder(Context context) {
            // The builder keeps the application context where one exists, so an Activity passed in
            // is not held for the life of the tasks.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder path(String path) {
            paths.add(path);
            return this;
        }

        public Builder targetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * Size in KB up to which an image is left as it is.
         */
        public Builder ignoreLessThan(long kb) {
            // This defaults to 0 when not set.
            this.ignoreLessThan = kb;
            return this;
        }

        public Builder loggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public Builder listener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        public Biscuit build() {
            return new Biscuit(this);
        }
    }
}
