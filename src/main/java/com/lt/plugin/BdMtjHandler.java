/*
 * Analytics hooks; PluginActivity calls onResume and onPause from its own lifecycle.
 */
package com.lt.plugin;

import android.app.Activity;
import android.content.Context;

public interface BdMtjHandler {
    void init(Context context);

    void onPause(Activity activity);

    void onResume(Activity activity);

}
