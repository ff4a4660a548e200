package com.lt.plugin.bdmaploc;

import com.lt.plugin.BdMapLocPlugin;

/**
 * Test plugin: packaged only on the test class path, so stopLocation has something to stop.
 */
public class PBdMapLoc implements BdMapLocPlugin {
    public static int stops;

    @Override
    public void stop() {
        stops++;
    }
}
