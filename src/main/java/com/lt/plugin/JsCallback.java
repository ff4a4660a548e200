package com.lt.plugin;

public interface JsCallback {
    /**
     * Receives a plugin reply for the JS side; keepAlive true means more replies will follow.
     */
    void onResult(int ec, String msg, boolean keepAlive);
}
