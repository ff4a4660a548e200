/*
 * Stand-in (stubs/) for the audio recorder's sample rate setting; only the constant that AudioRecorder uses.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_22050
}
