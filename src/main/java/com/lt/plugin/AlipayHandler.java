/*
 * Contract for the Alipay plugin; getAlipay builds a new instance on every call.
 */
package com.lt.plugin;

import android.app.Activity;

public interface AlipayHandler {
    void pay(Activity activity, String orderInfo, ResultCallback<String> callback);

    boolean checkPayAvailable(Activity activity, String ppp, ResultCallback<String> pppCallback);

}
