/*
 * Generic callback that delivers two values, typed A and B, in one call.
 */
package com.lt.plugin;

public interface PairCallback<A, B> {
    void onResult(A first, B second);
}
