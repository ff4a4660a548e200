/*
 * Stand-in (stubs/) for the audio recorder's sample rate setting; only the constant that AudioRecorder uses.
 */
package cafe.adriel.androidaudiorecorder.a;

public enum b_2 {
    HZ_22050
}
