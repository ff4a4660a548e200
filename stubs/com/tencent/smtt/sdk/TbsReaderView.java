/*
 * Stand-in (stubs/) for the document reader view that ReaderActivity shows. The served tbssdk cannot
 * render here: its reader needs a core that the SDK downloads from its maker's server at run time,
 * and its TbsReaderView throws in its constructor. This plain stand-in answers the extension checks
 * from the document types it stands for, and openFile shows the file plainly, by its name.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> DOCUMENT_TYPES =
            Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public static boolean isSupportExt(Context context, String ext) {
        return ext != null && DOCUMENT_TYPES.contains(ext.toLowerCase(Locale.US));
    }

    public boolean preOpen(String ext, boolean download) {
        return isSupportExt(getContext(), ext);
    }

    public void openFile(Bundle params) {
        TextView name = new TextView(getContext());
        name.setText(new File(params.getString("filePath")).getName());
        addView(name);
    }

    public void onStop() {
        removeAllViews();
    }
}
