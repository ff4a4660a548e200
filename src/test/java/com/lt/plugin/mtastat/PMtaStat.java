package com.lt.plugin.mtastat;

import android.app.Activity;

import com.lt.plugin.MtaStatPlugin;

/**
 * Test plugin: a statistics plugin packaged only on the test class path; it logs the hooks.
 */
public class PMtaStat implements MtaStatPlugin {
    public static final StringBuilder calls = new StringBuilder();

    @Override
    public void onResume(Activity activity) {
        calls.append("resume ");
    }

    @Override
    public void onPause(Activity activity) {
        calls.append("pause ");
    }
}
