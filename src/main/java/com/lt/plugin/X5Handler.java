/*
 * Contract for the plugin that getX5 creates anew on every call; init takes the hosting
 * PluginActivity.
 */
package com.lt.plugin;

public interface X5Handler {
    void init(PluginActivity activity);
}
