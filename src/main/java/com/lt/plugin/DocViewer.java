package com.lt.plugin;

import android.content.Context;

public interface DocViewer {
    boolean canOpen(Context context, String ext);

    /**
     * aDefault is passed through to the implementation.
     */
    boolean canOpenWithFlag(Context ctx, String ext, boolean aDefault);

}
