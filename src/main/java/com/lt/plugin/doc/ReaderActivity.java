/*
 * Shows a remote document inside the app. onCreate takes the URL from the intent data and hands it
 * to the system download manager, and a broadcast receiver waits for that download to finish. On
 * success, displayFile replaces the loading view with a TbsReaderView opened on the saved file; on
 * failure, an error message is written in red. The receiver field holds the registration until the
 * download ends or the activity is destroyed, and the optional toolbar share item sends the
 * downloaded file to other apps through a chooser.
 */
package com.lt.plugin.doc;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lt.plugin.PluginErrorReporter;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class ReaderActivity extends AppCompatActivity {

    private Toolbar toolbar = null;
    /**
     * Set only once a download succeeds; onDestroy stops it when present.
     */
    private TbsReaderView readerView = null;
    /**
     * Non-null while registered; every path that unregisters also clears it, so onDestroy does not
     * unregister twice.
     */
    private BroadcastReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Everything else on this screen is driven by the download started here; if the download
        // manager is unavailable, the loading view simply stays.
        startDownload(getIntent().getData().toString());
    }

    @Override
    protected void onDestroy() {
        if (readerView != null) {
            // Lets the reader release the opened file.
            readerView.onStop();
        }
        // The receiver is still registered when the reader closes before the download ends.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {//点击显示菜单项
        // The toolbar's up arrow, enabled in onCreate, closes the reader.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This inflation supplies the menu whose first item displayFile later makes visible as the
        // share action.
        getMenuInflater().inflate(R.menu.reader, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private boolean isDownloadManagerEnabled() {
        int state;
        try {
            PackageManager pm = getPackageManager();
            // The system downloads provider can be disabled by the user; a lookup failure, such as
            // a missing package, counts as disabled.
            state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Default and enabled states both pass; only the three disabled states fail.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
            return true;

        return false;
    }

    private void startDownload(final String fileUrl) {

        // The name is guessed from the URL with no content disposition or MIME hint, for example a
        // URL ending in /files/report.pdf gives report.pdf; it titles the screen and names the
        // saved file.
        final String fileName = URLUtil.guessFileName(fileUrl, "", "");
        setTitle(fileName);
        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Returning here leaves the title set and the loading view showing, with no receiver
        // registered.
        if (!isDownloadManagerEnabled()
                || downloadManager == null) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        // The system notification stays visible after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The download manager picks another name when this file already exists; the success
        // branch reads the path it saved to.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                fileName);
        // This id ties each later broadcast back to this request.
        final long downloadId = downloadManager.enqueue(request);

        // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so each one triggers
        // a query of this request's status.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {

                // 检查下载是否完成
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // Without a cursor the status cannot be read, so the receiver stops listening.
                if (cursor == null) {
                    context.unregisterReceiver(this);
                    receiver = null;
                    return;
                }
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_FAILED: {
                            // Unregistering through the broadcast's context and clearing the field
                            // keeps onDestroy from unregistering again.
                            context.unregisterReceiver(this);
                            receiver = null;

                            TextView msgView = findViewById(R.id.message);
                            // The plugin_doc_downloadfail text is formatted with the requested
                            // URL.
                            msgView.setText(getResources().getString(R.string.plugin_doc_downloadfail, fileUrl));
                            msgView.setTextColor(Color.RED);
                        }
                        break;
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            // Still in progress: the receiver stays registered and waits for the
                            // next broadcast.
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL: {
                            context.unregisterReceiver(this);
                            receiver = null;

                            // COLUMN_LOCAL_URI holds a file URI; getPath strips the scheme, so the
                            // reader receives a plain file path.
                            String path = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                            displayFile(path);
                        }
                        break;
                    }
                }

                cursor.close();
            }
        };
        registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Returns null when the path is null or the retriever cannot read the file, as with documents.
     */
    public static String getMimeType(String file) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (file != null) {
            // 　mime type
            try {
                // setDataSource throws for files the retriever cannot parse; the exception is
                // printed and null is returned.
                mmr.setDataSource(file);
                return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This block runs even after the return above, so the retriever is released on
                // success and on failure.
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    void displayFile(final String filePath) {
        ViewGroup containerView = findViewById(R.id.reader_contaner);
        // The loading view is removed first so the reader fills the container on its own.
        containerView.removeView(findViewById(R.id.loading));

        // The callback ignores every reader action.
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
            }
        });

        containerView.addView(readerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // The reader gets the external storage root as its temporary directory.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());

        String fileExt = filePath;

        // Uses the same extension rule as Doc.canOpen: the text after the last dot, so a path
        // ending in report.docx gives docx.
        int index = fileExt.lastIndexOf(".");
        if (index >= 0 && index < fileExt.length()) {
            fileExt = fileExt.substring(index + 1);
        }

        // preOpen checks the extension; when it returns false, openFile is skipped and the empty
        // reader stays in place.
        if (readerView.preOpen(fileExt, false)) {
            readerView.openFile(bundle);
        }

        // Read from the extra that Doc.canOpenWithFlag sets; true when the extra is missing.
        boolean showShareButton = getIntent().getBooleanExtra("_k_showsharebutton",true);
        if(showShareButton) {
            // Item 0 of the menu inflated from R.menu.reader becomes the share action, and
            // clicking it shares the downloaded path.
            toolbar.getMenu().getItem(0).setVisible(true);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    shareFile(filePath);
                    return true;
                }
            });
        }
    }

    private void shareFile(String filePath) {
        String mimeType = getMimeType(filePath);
        // The retriever reads no documents, so their type comes from the extension as displayFile
        // takes it; text/plain when neither gives one.
        if(TextUtils.isEmpty(mimeType)) {
            // For example, a path ending in report.PDF gives "pdf" after lowercasing, which maps
            // to application/pdf.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase());
        }
        if(TextUtils.isEmpty(mimeType)) {
            mimeType = "text/plain";
        }

        File file = new File(filePath);
        Uri uri = PluginErrorReporter.getUri(this, file);


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mimeType);// 此处可发送多种文件
        try {
            // Any failure to start the chooser is printed and otherwise ignored.
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.plugin_doc_shareto)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
