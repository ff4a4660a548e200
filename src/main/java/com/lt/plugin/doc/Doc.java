/*
 * Answers plugin calls from JavaScript about documents. One pair of methods reports whether the
 * reader supports a file's extension. The other pair opens the file by starting ReaderActivity,
 * with the URL as intent data and the share-button choice as an extra. The JSONObject methods read
 * the "url" parameter, delegate to the Context methods and send the boolean back through
 * PluginDispatcher.reply.
 */
package com.lt.plugin.doc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lt.plugin.DocViewer;
import com.lt.plugin.JsCallback;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginDispatcher;
import com.tencent.smtt.sdk.TbsReaderView;

import org.json.JSONObject;

public class Doc implements DocViewer {

    /**
     * 查看文件是否有支持的查看器
     *
     * @param context  context
     * @param filename filename
     * @return boolean
     */
    @Override
    public boolean canOpen(Context context, String filename) {
        // Empty or null names count as unsupported. The extension is the text after the last dot,
        // so "report.pdf" gives index 6 and "pdf"; a name with no dot is passed whole.
        if (!TextUtils.isEmpty(filename)) {
            int index = filename.lastIndexOf(".");
            if (index >= 0 && index < filename.length()) {
                filename = filename.substring(index + 1);
            }
            return TbsReaderView.isSupportExt(context, filename);
        }

        return false;
    }

    /**
     * 查看文件
     *
     * @param context            context
     * @param filename           filename
     * @param showShareToolsFlag showShareToolsFlag
     * @return boolean
     */
    @Override
    public boolean canOpenWithFlag(Context context, String filename, boolean showShareToolsFlag) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        // No support check happens here; the reader itself downloads and opens the URL, so true
        // only means the activity was started.
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.setData(Uri.parse(filename));   // filePath为传入的文件路径
        intent.putExtra("_k_showsharebutton",showShareToolsFlag);
        context.startActivity(intent);

        return true;
    }

    /**
     *  是否有支持的查看器
     * @param param params
     * @param activity Activity
     * @param callback callback
     */
    public void canOpen(JSONObject param, PluginActivity activity, JsCallback callback) {
        String docUrl = param.optString("url");
        boolean result = this.canOpen(activity, docUrl);
        PluginDispatcher.reply(result, callback);
    }

    /**
     *  查看文件
     * @param param params
     * @param activity Activity
     * @param callback callback
     */
    public void open(JSONObject param, PluginActivity activity, JsCallback callback) {
        String docUrl = param.optString("url");
        // The share button is shown unless the caller passes false.
        boolean showShareToolsFlag =  param.optBoolean("showShareButton",true);
        boolean result = this.canOpenWithFlag(activity, docUrl, showShareToolsFlag);
        PluginDispatcher.reply(result, callback);
    }
}
