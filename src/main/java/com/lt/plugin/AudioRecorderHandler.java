package com.lt.plugin;

import android.app.Activity;

public interface AudioRecorderHandler {
    /**
     * file is the output path; the recording comes back to the activity with requestCode.
     */
    void startRecording(Activity activity, String file, int requestCode);
}
