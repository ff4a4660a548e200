/*
 * Contract for the Alibc plugin that PluginDispatcher.getAlibc returns: the enums choose the page
 * kind and open mode, two empty serializable classes carry extra settings, and a PairCallback
 * receives an integer and a string.
 */
package com.lt.plugin;

import android.app.Activity;

import java.io.Serializable;
import java.util.HashMap;

public interface AlibcHandler {
    enum PageType {
        Detail,
        Shop,
        Url,
        AddCart,
        Cart,
        Order
    }

    enum OpenMode {
        Auto,
        Native,
        H5
    }

    class AlibcParams implements Serializable {
    }

    class AlibcExtras implements Serializable {
    }

    void openItem(Activity activity, OpenMode openMode, PageType pageType, String itemId,
                  AlibcParams params, AlibcExtras extras, HashMap<String, String> tradeParams, PairCallback<Integer, String> cb);
}
