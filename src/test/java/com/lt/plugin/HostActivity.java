package com.lt.plugin;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host: the app's own activity. Its page's script calls "prefix.method" with a JSON object;
 * the host hands that to PluginDispatcher, keeps the replies, and answers capability checks from
 * its FeatureFlags mask.
 */
public class HostActivity extends PluginActivity implements JsCallback, PermissionQuery<Integer, Boolean> {
    public final FeatureFlags features = new FeatureFlags();
    public final List<String> replies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
    }

    /**
     * What the page's script calls, e.g. call("c.canOpen", new JSONObject().put("url", url)).
     */
    public void call(String name, JSONObject json) {
        PluginDispatcher.dispatch(name, json, this, this, this);
    }

    @Override
    public void onResult(int ec, String msg, boolean keepAlive) {
        Log.i("Host", ec + " " + msg);
        replies.add(ec + ":" + msg);
    }

    @Override
    public Boolean check(Integer code) {
        return features.isEnabled(code, false);
    }

    @Override
    public boolean onPermissionResult(int code, boolean value) {
        return value;
    }
}
