package com.lt.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * Tells the user why a plugin call did not run, and hands out shareable file URIs.
 */
public final class PluginErrorReporter {
    private PluginErrorReporter() {
    }

    public static void showError(Activity activity, int resId) {
        showError(activity, activity.getString(resId));
    }

    /**
     * dispatch may run on any thread, so the message is shown on the UI thread.
     */
    public static void showError(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showPluginMissing(Activity activity) {
        showError(activity, Resources.Strings.plugin_not_packaged);
    }

    /**
     * A content URI through the FileProvider that the manifest declares as "&lt;package&gt;.fileprovider".
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
