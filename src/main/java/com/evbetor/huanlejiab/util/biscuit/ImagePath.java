/*
 * Splits a file path into its base name and its extension, dot included.
 */
package com.evbetor.huanlejiab.util.biscuit;

public class ImagePath {

    String name;
    String type;
    String path;

    public ImagePath(String path) {
        this.path = path;
        int indexFrom = path.lastIndexOf(".");
        int lastIndexOf = path.lastIndexOf("/");


        if (indexFrom != -1 && lastIndexOf != -1) {
            // For /sdcard/a.jpg, name is a and type is .jpg; without a dot, both stay null.
            name = path.substring(lastIndexOf + 1, indexFrom);
        }

        if (indexFrom != -1) {
            type = path.substring(indexFrom, path.length());
        }

    }
}
