package com.lt.plugin.audiorecorder;

import android.app.Activity;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.lt.plugin.AudioRecorderHandler;

/**
 * Adapter that starts recording through the AndroidAudioRecorder builder: the output path and
 * request code, then microphone, stereo, 22050 Hz, no auto start, display kept on.
 */
public class AudioRecorder implements AudioRecorderHandler {
    @Override
    public void startRecording(Activity activity, String outputPath, int requestCode) {
        AndroidAudioRecorder.with(activity)
                .setFilePath(outputPath)
                .setRequestCode(requestCode)
                .setSource(AudioSource.MIC)
                .setChannel(AudioChannel.STEREO)
                .setSampleRate(AudioSampleRate.HZ_22050)
                .setAutoStart(false)
                .setKeepDisplayOn(true)
                .record();
    }
}
