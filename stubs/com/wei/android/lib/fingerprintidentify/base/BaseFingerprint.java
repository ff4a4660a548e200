/*
 * Stand-in (stubs/) for the fingerprint helper's listener type, which FingerprintDialogFragment
 * implements; the helper is not served. FingerprintIdentify calls it.
 */
package com.wei.android.lib.fingerprintidentify.base;

public class BaseFingerprint {
    public interface IdentifyListener {
        /** The finger matched. */
        void onSucceed();

        /** The finger did not match; availableTimes tries are left. */
        void onNotMatch(int availableTimes);

        /** Listening ended without a match; true when the sensor is locked. */
        void onFailed(boolean isDeviceLocked);

        /** The sensor was locked before the first try. */
        void onStartFailedByDeviceLocked();
    }
}
