package com.lt.plugin;

import android.content.Context;

public interface DocViewer {
    boolean canOpen(Context context, String filename);

    /**
     * showShareToolsFlag is passed through to the implementation.
     */
    boolean canOpenWithFlag(Context context, String filename, boolean showShareToolsFlag);

}
