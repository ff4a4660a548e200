/*
 * Checks that the audio recorder starts the system record-sound activity for a result. The intent
 * carries the caller's request code and target path as the "filePath" extra. A second call with a
 * new path and code starts a second intent carrying those new values, so one instance handles each
 * call on its own.
 */
package com.lt.plugin.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;

import com.lt.plugin.HostActivity;
import com.lt.plugin.PluginDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Test
    public void startRecordingStartsTheRecorderForResult() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        String first = host.getFilesDir() + "/a.wav";
        String second = host.getFilesDir() + "/b.wav";
        PluginDispatcher.getAudioRecorder().startRecording(host, first, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, started.intent.getAction());
        assertEquals(7, started.requestCode);
        assertEquals(first, started.intent.getStringExtra("filePath"));
        // The same getter is called again and the new path and request code come back, with
        // nothing kept from the first call.
        PluginDispatcher.getAudioRecorder().startRecording(host, second, 8);
        started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        assertEquals(second, started.intent.getStringExtra("filePath"));
    }
}
