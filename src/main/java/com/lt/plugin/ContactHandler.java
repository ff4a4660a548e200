/*
 * Contract for the contact plugin; each result goes back through the given JsCallback.
 */
package com.lt.plugin;

public interface ContactHandler {
    void addContact(PluginActivity activity, JsCallback callback);

    void pickContacts(PluginActivity activity, JsCallback callback);

}
