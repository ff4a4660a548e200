/*
 * Payment contract taking JSON metadata; the dispatcher reaches it through getUPay, and results
 * return through the JsCallback.
 */
package com.lt.plugin;

import org.json.JSONObject;

public interface Payment {
    void pay(JSONObject meta, PluginActivity activity, JsCallback callback);
}
