/*
 * Declares resume and pause hooks; PluginActivity calls them from its own lifecycle, as
 * PluginActivityTest checks.
 */
package com.lt.plugin;

import android.app.Activity;

public interface MtaStatPlugin {
    void onResume(Activity activity);

    void onPause(Activity activity);
}
