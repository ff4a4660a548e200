/*
 * Drives PluginActivity's permission helpers on a Robolectric HostActivity. The tests grant
 * permissions, set the rationale flag and fake the system's answer through the activity-result
 * path, then compare the replies collected in one shared string. The rationale flow asks the
 * system with request code 54321 and the pair-callback flow uses 54322. One last test checks that
 * activity results, new intents and the pause and resume statistics hooks reach their listeners.
 */
package com.lt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
    private static final String[] PERMS = {Manifest.permission.READ_CONTACTS};
    private ActivityController<HostActivity> controller;
    private HostActivity host;
    /**
     * Both callbacks append to this one builder. Each reply ends in a space, so a single string
     * asserts both the order and the number of replies.
     */
    private final StringBuilder results = new StringBuilder();
    private final PluginActivity.PermissionCallback permissionCallback = new PluginActivity.PermissionCallback() {
        @Override
        public void onResult(boolean success) {
            results.append(success).append(' ');
        }
    };
    /**
     * Each reply is appended as "allGranted/permanentlyDenied", for example "false/true".
     */
    private final PairCallback<Boolean, Boolean> pairCallback = new PairCallback<Boolean, Boolean>() {
        @Override
        public void onResult(Boolean allGranted, Boolean permanentlyDenied) {
            results.append(allGranted).append('/').append(permanentlyDenied).append(' ');
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the helpers run on a
        // live, visible activity.
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        host = controller.get();
    }

    private void showRationale(boolean show) {
        // Sets what shouldShowRequestPermissionRationale returns for READ_CONTACTS. When true, the
        // activity shows its own dialog before asking. When false after a denial, the denial
        // counts as permanent.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], show);
    }

    /** Delivers the system's answer to the pending request as the platform does. */
    private void answer(int requestCode, int grantResult) {
        // The names and grant-result arrays line up by index. A grantResult of 0 is
        // PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grantResult});
        // The framework routes permission answers back to the activity under this who-string, so
        // the activity's permission-result handler runs as it would on a device.
        shadowOf(host).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, -1, data);
    }

    /** Clicks a button of EasyPermissions' rationale dialog and returns the rationale shown. */
    private CharSequence clickRationale(int button) {
        // Lets the posted dialog show before it is looked up. The idle after the click runs any
        // work the click handler posted.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dialog).getMessage();
    }

    private boolean settingsDialogStarted() {
        // Drains the queue of started activities. It returns true at the first intent aimed at the
        // settings holder activity and consumes every intent it reads.
        for (Intent i = shadowOf(host).getNextStartedActivity(); i != null; i = shadowOf(host).getNextStartedActivity()) {
            if (i.getComponent() != null && AppSettingsDialogHolderActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private int requestedCode() {
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Gives 0 when nothing was requested, so an assertion of 0 proves the system was never
        // asked.
        return request == null ? 0 : request.requestCode;
    }

    @Test
    public void rationaleRequestGrantedAtOnce() {
        // The permission is already held, so the callback answers true at once and no request is
        // made.
        shadowOf(host.getApplication()).grantPermissions(PERMS);
        host.requestPermissionsWithRationale(permissionCallback, 0, PERMS);
        assertEquals("true ", results.toString());
        assertEquals(0, requestedCode());
    }

    @Test
    public void rationaleRequestGrantedOrDeniedAfterPrompt() {
        showRationale(true);
        host.requestPermissionsWithRationale(permissionCallback, 0, PERMS);
        clickRationale(DialogInterface.BUTTON_POSITIVE);
        // Clicking the positive button of the rationale dialog sends the real request with code
        // 54321.
        assertEquals(54321, requestedCode());
        answer(54321, 0);
        host.requestPermissionsWithRationale(permissionCallback, 0, PERMS);
        clickRationale(DialogInterface.BUTTON_POSITIVE);
        // The second round is denied. The rationale flag is still true, so the denial is not
        // permanent and no settings dialog opens.
        answer(54321, -1);
        // a second answer to the same request is dropped
        answer(54321, 0);
        assertEquals("true false ", results.toString());
        assertFalse(settingsDialogStarted());
    }

    @Test
    public void refusedRationaleAnswersFalse() {
        showRationale(true);
        host.requestPermissionsWithRationale(permissionCallback, 0, PERMS);
        // Declining the rationale answers false without asking the system. The dialog's message is
        // the plugin_request_perm_setting string.
        assertEquals(host.getString(Resources.Strings.plugin_request_perm_setting), clickRationale(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("false ", results.toString());
    }

    @Test
    public void permanentDenialOpensSettingsDialog() {
        // The rationale flag is false, so the request goes straight to the system with no dialog
        // first.
        host.requestPermissionsWithRationale(permissionCallback, 0, PERMS);
        assertEquals(54321, requestedCode());
        // A denial while no rationale would be shown is taken as permanent. The callback gets
        // false and the settings dialog activity starts.
        answer(54321, -1);
        assertEquals("false ", results.toString());
        assertTrue(settingsDialogStarted());
    }

    @Test
    public void callbackRequestReportsGrantAndPermanentDenial() {
        // This path shows no rationale dialog. It asks the system directly with code 54322 and
        // reports a granted/permanently-denied pair.
        host.requestPermissionsWithCallback(pairCallback, PERMS);
        assertEquals(54322, requestedCode());
        // Denied while the rationale flag is false, which gives "false/true".
        answer(54322, -1);
        showRationale(true);
        host.requestPermissionsWithCallback(pairCallback, PERMS);
        // Denied with the rationale flag set, so the denial is not permanent: "false/false".
        answer(54322, -1);
        host.requestPermissionsWithCallback(pairCallback, PERMS);
        // The answer says granted, which gives "true/false".
        answer(54322, 0);
        shadowOf(host.getApplication()).grantPermissions(PERMS);
        // The permission is already held, so the pair is again "true/false".
        host.requestPermissionsWithCallback(pairCallback, PERMS);
        assertEquals("false/true false/false true/false true/false ", results.toString());
    }

    @Test
    public void routesResultsIntentsAndStatisticsHooks() {
        final StringBuilder got = new StringBuilder();
        // PluginActivity passes onActivityResult through to this listener's onActivityResult2,
        // with the same codes.
        host.setActivityResultListener(new PluginActivity.ActivityResultListener() {
            @Override
            public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
                got.append(requestCode).append('/').append(resultCode).append(' ');
            }
        });
        host.setNewIntentListener(new PluginActivity.NewIntentListener() {
            @Override
            public void onNewIntent2(Intent intent) {
                got.append(intent.getAction()).append(' ');
            }
        });
        // Called directly with a null intent: request code 7 and RESULT_OK (-1) reach the listener
        // unchanged.
        host.onActivityResult(7, -1, null);
        // controller.newIntent runs onNewIntent, which the activity passes on to onNewIntent2.
        controller.newIntent(new Intent("open"));
        assertEquals("7/-1 open ", got.toString());

        // The calls log is static and setUp's resume has already added an entry, so it is cleared
        // before the pause-resume pair.
        com.lt.plugin.mtastat.PMtaStat.calls.setLength(0);
        controller.pause().resume();
        assertEquals("pause resume ", com.lt.plugin.mtastat.PMtaStat.calls.toString());
    }
}
