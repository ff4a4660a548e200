/*
 * Stand-in (stubs/) for the audio recorder's channel setting; only the constant that AudioRecorder uses.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    STEREO
}
