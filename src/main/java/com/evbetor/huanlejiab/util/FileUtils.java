package com.evbetor.huanlejiab.util;

import java.io.File;

/**
 * Deletes files, and folders with what they hold.
 */
public class FileUtils {

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) for (File child : children) deleteFile(child);
        return file.delete();
    }
}
