/*
 * Generic callback that delivers one value of type T.
 */
package com.lt.plugin;

public interface ResultCallback<T> {
    void onResult(T value);
}
