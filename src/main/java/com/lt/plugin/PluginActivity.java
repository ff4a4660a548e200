/*
 * Base activity that plugins run inside. It forwards activity results and new intents to one
 * registered listener each. Runtime permission requests resolve through two separate paths:
 * request code 54321 goes through EasyPermissions with a rationale and may end in a settings
 * dialog, while 54322 goes straight to ActivityCompat and reports both an all-granted flag and a
 * permanently-denied flag. Each path keeps one pending callback in a field that is cleared after
 * delivery, so a second request made before the first answer replaces the earlier callback. Resume
 * and pause are mirrored to the optional analytics plugins.
 */
package com.lt.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class PluginActivity extends AppCompatActivity implements EasyPermissions.RationaleCallbacks {
    public interface ActivityResultListener {
        void onActivityResult2(int requestCode, int resultCode, Intent intent);
    }

    public interface NewIntentListener {
        void onNewIntent2(Intent intent);
    }

    public interface PermissionCallback {
        void onResult(boolean success);
    }

    /**
     * Only one listener is held. Setting another replaces it, and it stays until it is replaced,
     * including by null.
     */
    private ActivityResultListener activityResultListener;
    private NewIntentListener newIntentListener;
    /**
     * Waiting callback for the 54321 path; it is cleared once onRequestPermissionsResult or
     * onRationaleDenied delivers to it.
     */
    private PermissionCallback permissionCallback;
    /**
     * Waiting callback for the 54322 path. The first value means every permission was granted; the
     * second means some denial is permanent.
     */
    private PairCallback<Boolean, Boolean> pendingCallback;
    /**
     * Rationale message, reused as the settings dialog text after a permanent denial;
     * requestPermissionsWithRationale sets it before each request.
     */
    private int rationaleResId = 0;

    public PluginActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 54322: plain request without rationale, 54321: request through EasyPermissions
        if(requestCode == 54322) {
            int count = permissions.length;
            boolean permanentlyDenied = false;
            boolean allGranted = true;
            for (int i = 0; i < count; i++) {
                String s = permissions[i];
                // A denial for which no rationale should be shown is taken as "don't ask again",
                // so the second callback value reports that the user must go to settings.
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, s)) {
                        permanentlyDenied = true;
                    }

                }
            }
            // Example: two permissions, the first granted and the second denied with its rationale
            // suppressed, yield (false, true). The field is cleared so that a later result cannot
            // reach this callback again.
            if (pendingCallback != null) {
                pendingCallback.onResult(allGranted, permanentlyDenied);
                pendingCallback = null;
            }
        }
        else if (requestCode == 54321 && permissionCallback != null) {
            boolean allGranted = true;
            for(int i = 0; i < permissions.length; ++i) {
                // The loop stops at the first denial because only the combined outcome is
                // reported.
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // The callback is cleared before the settings dialog opens, so what the user does in
            // that dialog is never reported through it.
            permissionCallback.onResult(allGranted);
            permissionCallback = null;
            if (!allGranted && EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                new AppSettingsDialog.Builder(this).setTitle(Resources.Strings.plugin_no_perm).setRationale(rationaleResId).setPositiveButton(Resources.Strings.plugin_go_setting).setNegativeButton(Resources.Strings.plugin_cancel).build().show();
            }
        }
    }

    /**
     * Nothing is needed here: after acceptance the system request runs, and its outcome arrives in
     * onRequestPermissionsResult.
     */
    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Declining the rationale means no system request is made, so the pending callback is
        // resolved here as denied.
        if (requestCode == 54321 && permissionCallback != null) {
            permissionCallback.onResult(false);
            permissionCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PluginDispatcher caches these lookups, so after the first call this is only a map read.
        // An absent plugin comes back null and is skipped.
        MtaStatPlugin mtaStat = PluginDispatcher.getMtaStat();
        if(mtaStat != null) {
            mtaStat.onResume(this);
        }

        BdMtjHandler bdMtj = PluginDispatcher.getBdMtj();
        if(bdMtj != null) {
            bdMtj.onResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MtaStatPlugin mtaStat = PluginDispatcher.getMtaStat();
        if(mtaStat != null) {
            mtaStat.onPause(this);
        }

        BdMtjHandler bdMtj = PluginDispatcher.getBdMtj();
        if(bdMtj != null) {
            bdMtj.onPause(this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (newIntentListener != null) {
            newIntentListener.onNewIntent2(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener sees the result before the superclass handles it.
        if(activityResultListener != null) {
            activityResultListener.onActivityResult2(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    public void setNewIntentListener(NewIntentListener listener) {
        this.newIntentListener = listener;
    }

    public void requestPermissionsWithRationale(PermissionCallback callback, int rationaleResId, String... perms) {
        // When everything is already granted, the callback runs synchronously and nothing is
        // stored, so no later result arrives for it.
        if (EasyPermissions.hasPermissions(this, perms)) {
            callback.onResult(true);
        }
        else {
            this.permissionCallback = callback;
            // The parameter is overwritten too, so getString and the later settings dialog use the
            // same id. For example, passing 0 selects plugin_request_perm_setting.
            rationaleResId = this.rationaleResId = rationaleResId > 0 ? rationaleResId : Resources.Strings.plugin_request_perm_setting;
            EasyPermissions.requestPermissions(this, this.getString(rationaleResId), 54321, perms);
        }
    }

    public void requestPermissionsWithCallback(PairCallback<Boolean, Boolean> callback, String[] perms) {
        if(EasyPermissions.hasPermissions(this, perms)) {
            // (true, false) means granted and not permanently denied, and it is delivered before
            // this method returns.
            callback.onResult(true, false);
        }
        else {
            // Replaces any earlier pending callback, which then is never called.
            this.pendingCallback = callback;
            ActivityCompat.requestPermissions(this, perms, 54322);
        }
    }

    /**
     * Each concrete subclass must provide this.
     */
    public abstract boolean onPermissionResult(int code, boolean value);
}
