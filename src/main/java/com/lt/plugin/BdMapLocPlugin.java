/*
 * Declares one no-argument stop method; PluginDispatcher.stopLocation calls it on the packaged
 * implementation.
 */
package com.lt.plugin;

public interface BdMapLocPlugin {
    void stop();
}
