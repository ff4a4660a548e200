/*
 * Stand-in (stubs/) for the fingerprint helper that PDeviceOwnerAuth and FingerprintDialogFragment
 * call; that helper is not served. Only the members they call, under the names they use. It works
 * through the platform's FingerprintManager, which stands for the device.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private final FingerprintManager manager;
    private CancellationSignal cancellationSignal;

    public FingerprintIdentify(Context context) {
        manager = Build.VERSION.SDK_INT >= 23
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    /**
     * Available when the sensor is there and a fingerprint is enrolled.
     */
    public boolean isFingerprintEnable() {
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Starts listening. A mismatch reports the tries left; the last of maxAvailableTimes ends in a
     * failure with the sensor locked for this prompt.
     */
    public void startIdentify(final int maxAvailableTimes, final BaseFingerprint.IdentifyListener listener) {
        cancelIdentify();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            private int mismatches = 0;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                mismatches++;
                if (mismatches < maxAvailableTimes) {
                    listener.onNotMatch(maxAvailableTimes - mismatches);
                } else {
                    signal.cancel();
                    listener.onFailed(true);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A cancel by cancelIdentify() or after the last mismatch is not reported again.
                if (!signal.isCanceled()) {
                    boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                    if (locked && mismatches == 0) {
                        listener.onStartFailedByDeviceLocked();
                    } else {
                        listener.onFailed(locked);
                    }
                }
            }
        }, null);
    }

    /**
     * Stops listening.
     */
    public void cancelIdentify() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
