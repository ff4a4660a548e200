/*
 * Stand-in (stubs/) for the audio recorder builder that AudioRecorder chains; that library is not
 * served. Only the called members. Recording hands on to the platform's sound recorder (the
 * microphone is a device), started for a result with the request code.
 */
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public class AndroidAudioRecorder {
    private final Activity activity;
    private String filePath;
    private int requestCode;
    private AudioSource source;
    private AudioChannel channel;
    private AudioSampleRate sampleRate;
    private boolean autoStart;
    private boolean keepDisplayOn;

    private AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
    }

    public static AndroidAudioRecorder with(Activity activity) {
        return new AndroidAudioRecorder(activity);
    }

    public AndroidAudioRecorder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public AndroidAudioRecorder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AndroidAudioRecorder setSource(AudioSource source) {
        this.source = source;
        return this;
    }

    public AndroidAudioRecorder setChannel(AudioChannel channel) {
        this.channel = channel;
        return this;
    }

    public AndroidAudioRecorder setSampleRate(AudioSampleRate sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public AndroidAudioRecorder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) {
        this.keepDisplayOn = keepDisplayOn;
        return this;
    }

    /**
     * Starts recording; the result comes back to the activity with the request code.
     */
    public void record() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
                .putExtra("filePath", filePath)
                .putExtra("source", source)
                .putExtra("channel", channel)
                .putExtra("sampleRate", sampleRate)
                .putExtra("autoStart", autoStart)
                .putExtra("keepDisplayOn", keepDisplayOn);
        activity.startActivityForResult(intent, requestCode);
    }
}
