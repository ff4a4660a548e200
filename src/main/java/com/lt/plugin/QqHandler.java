/*
 * QQ plugin contract: login returns a JSONObject and String pair, and shareToQq returns a Boolean,
 * each through its own callback.
 */
package com.lt.plugin;

import android.os.Bundle;

import org.json.JSONObject;

public interface QqHandler {
    void login(PluginActivity activity, PairCallback<JSONObject, String> callback);

    void shareToQq(PluginActivity activity, Bundle bundle, boolean zone, ResultCallback<Boolean> callback);

}
