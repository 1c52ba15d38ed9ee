/*
 * Provides a Glide cache key built from a string id and a signature key. Glide uses
 * updateDiskCacheKey to derive the on-disk name, and equals/hashCode for in-memory lookups. Both
 * use the same two fields, so keys that are equal also share a disk entry.
 */
package com.evbetor.huanlejiab.util;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * The disk-cache key under which Glide stores the original data of a URL: it digests like Glide's
 * DataCacheKey(GlideUrl(id), signature), that is the URL's bytes followed by the signature.
 */
public class OriginalKey implements Key {

    private final String id;
    private final Key signature;

    /**
     * Neither argument is checked: a null id or signature fails later, in equals, hashCode or the
     * digest.
     */
    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OriginalKey)) {
            return false;
        }
        OriginalKey that = (OriginalKey) o;
        // This must cover exactly the fields that updateDiskCacheKey digests, or equal keys could
        // map to different disk entries.
        return id.equals(that.id) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + signature.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is the constant Key provides for this; changing the encoding would orphan
        // entries that are already cached.
        messageDigest.update(id.getBytes(CHARSET));
        // The order matters: id bytes first, then the signature, matching the layout the class
        // comment describes.
        signature.updateDiskCacheKey(messageDigest);
    }
}
