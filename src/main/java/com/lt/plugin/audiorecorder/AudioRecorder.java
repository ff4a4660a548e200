package com.lt.plugin.audiorecorder;

import android.app.Activity;

import cafe.adriel.androidaudiorecorder.a.a_2;
import cafe.adriel.androidaudiorecorder.a.b_2;
import cafe.adriel.androidaudiorecorder.a.c;

import com.lt.plugin.AudioRecorderHandler;

/**
 * Adapter that starts recording through a builder whose type and setters use one-letter names; the
 * chain reads left to right as outputPath, requestCode, source, channel, sample rate, then two
 * flags.
 */
public class AudioRecorder implements AudioRecorderHandler {
    @Override
    public void startRecording(Activity activity, String outputPath, int requestCode) {
        cafe.adriel.androidaudiorecorder.a_2.ʻ(activity)
                .ʻ(outputPath)
                .ʻ(requestCode)
                .ʻ(c.MIC)
                .ʻ(a_2.STEREO)
                .ʻ(b_2.HZ_22050)
                .ʻ(false)
                .ʼ(true)
                .ʻ();
    }
}
