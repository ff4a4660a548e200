/*
 * Weibo sharing contract, reached through the dispatcher's "w" prefix, which needs permQuery index
 * 50.
 */
package com.lt.plugin;

public interface WeiboShare {
    void share(PluginActivity activity, String text, String title, String url, String image, String link, ResultCallback<String> callback);
}
