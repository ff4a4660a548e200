/*
 * Stand-in (stubs/) for the fingerprint helper that PDeviceOwnerAuth and FingerprintDialogFragment
 * call; that helper is not served. Only the members they call, under the names they use. It works
 * through the platform's FingerprintManager, which stands for the device.
 */
package com.g.a.a.a;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

public class a_2 {
    private final FingerprintManager manager;
    private CancellationSignal cancellationSignal;

    public a_2(Context context) {
        manager = Build.VERSION.SDK_INT >= 23
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    /**
     * Available when the sensor is there and a fingerprint is enrolled.
     */
    public boolean ʼ() {
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Starts listening. A mismatch reports the tries left; the last of maxTries ends in a failure.
     */
    public void ʻ(final int maxTries, final com.g.a.a.a.b.a_2.b_2 listener) {
        ʻ();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            private int mismatches = 0;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.ʻ();
            }

            @Override
            public void onAuthenticationFailed() {
                mismatches++;
                if (mismatches < maxTries) {
                    listener.ʻ(maxTries - mismatches);
                } else {
                    signal.cancel();
                    listener.ʼ();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A cancel by ʻ() or after the last mismatch is not reported again.
                if (!signal.isCanceled()) {
                    listener.ʻ(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                }
            }
        }, null);
    }

    /**
     * Stops listening.
     */
    public void ʻ() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
