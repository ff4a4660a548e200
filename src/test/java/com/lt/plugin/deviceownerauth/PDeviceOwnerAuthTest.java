/*
 * Tests the fingerprint owner-auth plugin through "d." calls on a Robolectric HostActivity whose
 * FeatureFlags open bit 5. The shadow fingerprint manager reports hardware and one enrolled print.
 * A prompt shows a DialogFragment tagged "Fingerprint". The tests drive sensor success and
 * failure, advance the main looper clock for delayed status changes and replies, and check the
 * reply in the host's list.
 */
package com.lt.plugin.deviceownerauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;

import com.lt.plugin.HostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PDeviceOwnerAuthTest {
    private ActivityController<HostActivity> controller;
    private HostActivity host;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        host = controller.get();
        // Bit 5 opens the gate for "d." calls. PluginDispatcherTest leaves it clear and gets the
        // not-enabled toast.
        host.features.flags = 1L << 5;
        sensor = Shadow.extract(host.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    private DialogFragment prompt(String reason) throws Exception {
        host.call("d.deviceOwnerAuth", new JSONObject().put("reason", reason));
        // The dialog is added through a fragment transaction, so the looper must idle before the
        // tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getFragmentManager().findFragmentByTag("Fingerprint");
    }

    private String status(DialogFragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.fingerprint_status)).getText().toString();
    }

    private void idle(long ms) {
        // Moves the main looper clock forward so delayed posts, such as status resets and replies,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void availableOnlyWithEnrolledFingerprint() {
        host.call("d.deviceOwnerAuthAvailable", new JSONObject());
        sensor.setDefaultFingerprints(0);
        // With no enrolled fingerprints the same call answers false: "0:true" and then "0:false".
        host.call("d.deviceOwnerAuthAvailable", new JSONObject());
        assertEquals(Arrays.asList("0:true", "0:false"), host.replies);
    }

    @Test
    public void successRepliesTrueAfterItsDelay() throws Exception {
        DialogFragment dialog = prompt("Confirm the payment");
        TextView description = dialog.getView().findViewById(R.id.fingerprint_description);
        assertEquals("Confirm the payment", description.getText().toString());
        sensor.authenticationSucceeds();
        assertEquals(host.getString(R.string.fingerprint_success), status(dialog));
        // The success text is shown at once, but the reply is held back until a delay has passed.
        assertTrue(host.replies.isEmpty());
        // After 1100 ms the delayed success reply has run and answers true.
        idle(1100);
        assertEquals(Arrays.asList("0:true"), host.replies);
    }

    @Test
    public void promptSurvivesRotation() throws Exception {
        prompt("");
        // Rebuilds the activity. The restored dialog keeps listening, and its reply still reaches
        // the first host's replies list.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("Fingerprint");
        assertTrue(dialog.getDialog().isShowing());
        sensor.authenticationSucceeds();
        idle(1100);
        assertEquals(Arrays.asList("0:true"), host.replies);
    }

    @Test
    public void cancelButtonRepliesFalse() throws Exception {
        DialogFragment dialog = prompt("");
        // Cancel answers false and removes the fragment, so the tag lookup then gives null.
        dialog.getView().findViewById(R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0:false"), host.replies);
        assertNull(host.getFragmentManager().findFragmentByTag("Fingerprint"));
    }

    @Test
    public void mismatchesKeepTheDialogUntilTheLastTry() throws Exception {
        DialogFragment dialog = prompt("");
        sensor.authenticationFails();
        // A mismatch shows the mismatch text and keeps the dialog open. After 1600 ms the status
        // returns to the hint.
        assertEquals(host.getString(R.string.fingerprint_mismatch), status(dialog));
        idle(1600);
        assertEquals(host.getString(R.string.fingerprint_hint), status(dialog));
        // Four more failures, five in all, show the locked text and still no reply.
        for (int i = 0; i < 4; i++) {
            sensor.authenticationFails();
        }
        assertEquals(host.getString(R.string.fingerprint_locked), status(dialog));
        assertTrue(host.replies.isEmpty());
        // Only after a further 1600 ms does the locked state reply false.
        idle(1600);
        assertEquals(Arrays.asList("0:false"), host.replies);
    }

    @Test
    public void unavailableRepliesFalseWithoutDialog() throws Exception {
        // Without sensor hardware the call answers false and shows no dialog.
        sensor.setIsHardwareDetected(false);
        assertNull(prompt("Confirm"));
        assertEquals(Collections.singletonList("0:false"), host.replies);
    }
}
