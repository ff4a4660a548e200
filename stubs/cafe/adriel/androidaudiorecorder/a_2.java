/*
 * Stand-in (stubs/) for the audio recorder builder that AudioRecorder chains; that library is not
 * served. Only the called members. Recording hands on to the platform's sound recorder (the
 * microphone is a device), started for a result with the request code.
 */
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import cafe.adriel.androidaudiorecorder.a.b_2;
import cafe.adriel.androidaudiorecorder.a.c;

public class a_2 {
    private final Activity activity;
    private String filePath;
    private int requestCode;
    private c source;
    private cafe.adriel.androidaudiorecorder.a.a_2 channel;
    private b_2 sampleRate;
    private boolean autoStart;
    private boolean keepDisplayOn;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 ʻ(Activity activity) {
        return new a_2(activity);
    }

    public a_2 ʻ(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public a_2 ʻ(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public a_2 ʻ(c source) {
        this.source = source;
        return this;
    }

    public a_2 ʻ(cafe.adriel.androidaudiorecorder.a.a_2 channel) {
        this.channel = channel;
        return this;
    }

    public a_2 ʻ(b_2 sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public a_2 ʻ(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public a_2 ʼ(boolean keepDisplayOn) {
        this.keepDisplayOn = keepDisplayOn;
        return this;
    }

    /**
     * Starts recording; the result comes back to the activity with the request code.
     */
    public void ʻ() {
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
