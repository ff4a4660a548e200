package com.lt.plugin;

import android.app.Activity;

public interface AudioRecorderHandler {
    /**
     * max limits the recording; file is the output path.
     */
    void startRecording(Activity activity, String file, int max);
}
