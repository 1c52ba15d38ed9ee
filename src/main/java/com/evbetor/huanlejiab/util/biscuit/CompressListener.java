/*
 * Callback for a compression result: the output path, or the failure.
 */
package com.evbetor.huanlejiab.util.biscuit;

public interface CompressListener {

    void onSuccess(String path);

    void onError(CompressException e);

}
