/*
 * Pluggable strategy for running compression tasks, each taken as a plain Runnable.
 */
package com.evbetor.huanlejiab.util.biscuit;

public interface Executor {

    void execute(Runnable compressor);
}
