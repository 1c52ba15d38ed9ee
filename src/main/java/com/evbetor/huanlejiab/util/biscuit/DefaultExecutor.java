/*
 * Runs each submitted task one at a time, in order, on AsyncTask.SERIAL_EXECUTOR.
 */
package com.evbetor.huanlejiab.util.biscuit;

import android.os.AsyncTask;

public class DefaultExecutor implements Executor {

    @Override
    public void execute(Runnable compressor) {
        AsyncTask.SERIAL_EXECUTOR.execute(compressor);
    }
}
