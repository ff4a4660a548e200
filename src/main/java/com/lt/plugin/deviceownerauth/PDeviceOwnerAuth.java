/*
 * Answers two JavaScript requests with the fingerprint library: whether fingerprint authentication
 * is enabled, and an authentication prompt. Each call builds a new FingerprintIdentify for the
 * activity. The prompt replies false immediately when fingerprints are not enabled. Otherwise it
 * shows FingerprintDialogFragment and relays the dialog's boolean to the callback.
 */
package com.lt.plugin.deviceownerauth;

import com.lt.plugin.AuthPlugin;
import com.lt.plugin.JsCallback;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginDispatcher;
import com.lt.plugin.ResultCallback;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import org.json.JSONObject;

public class PDeviceOwnerAuth implements AuthPlugin {
    public void deviceOwnerAuthAvailable(JSONObject options, PluginActivity activity, final JsCallback callback) {
        FingerprintIdentify fm = new FingerprintIdentify(activity);
        PluginDispatcher.reply(fm.isFingerprintEnable(), callback);
    }

    public void deviceOwnerAuth(JSONObject options, PluginActivity activity, final JsCallback callback) {
        FingerprintIdentify fm = new FingerprintIdentify(activity);
        if (!fm.isFingerprintEnable()) {
            PluginDispatcher.reply(false, callback);
        } else {
            // optString yields an empty string when reason is missing, and the dialog then keeps
            // its default description.
            String reason = options.optString("reason");
            FingerprintDialogFragment.newInstance(fm, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    PluginDispatcher.reply(value, callback);
                }
            }, reason).show(activity.getFragmentManager(), "Fingerprint");
        }
    }
}
