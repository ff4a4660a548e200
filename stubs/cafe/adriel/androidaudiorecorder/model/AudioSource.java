/*
 * Stand-in (stubs/) for the audio recorder's source setting; only the constant that AudioRecorder uses.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    MIC
}
