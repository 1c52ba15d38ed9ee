package com.evbetor.huanlejiab.util.biscuit;

/**
 * Why one image could not be compressed, with the path of that image.
 */
public class CompressException extends Exception {

    public final String originalPath;

    public CompressException(String message, String originalPath) {
        super(message);
        this.originalPath = originalPath;
    }

    public CompressException(String message, String originalPath, Throwable cause) {
        super(message, cause);
        this.originalPath = originalPath;
    }
}
