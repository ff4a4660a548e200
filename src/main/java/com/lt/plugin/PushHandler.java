/*
 * Shared contract for both push plugins the dispatcher exposes, getJPush and getGtPush.
 */
package com.lt.plugin;

import android.content.Context;

public interface PushHandler {
    void register(Context context);

    void unregister(Context context);
}
