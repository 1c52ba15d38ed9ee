/*
 * A Runnable compression task whose compress call returns a boolean outcome.
 */
package com.evbetor.huanlejiab.util.biscuit;

public interface Compressor extends Runnable {
    boolean compress();
}
