/*
 * Tests the document plugin under FeatureFlags bit 51. canOpen decides from the URL's file
 * extension. open starts ReaderActivity with the URL and a share flag. The reader enqueues one
 * DownloadManager request into its external downloads folder. The tests finish that request
 * through the shadow, broadcast completion and check what the reader shows: file title, reader
 * view, red failure text, and a share item that appears only after success when sharing is
 * allowed.
 */
package com.lt.plugin.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt.plugin.HostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DocTest {
    private static final String URL = "http://127.0.0.1/files/report.docx";
    private HostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.features.flags = 1L << 51;
    }

    @Test
    public void canOpenAnswersFromTheExtension() throws Exception {
        host.call("c.canOpen", new JSONObject().put("url", URL));
        // A ".docx" URL answers true, while "setup.exe" and a missing url both answer false.
        host.call("c.canOpen", new JSONObject().put("url", "setup.exe"));
        host.call("c.canOpen", new JSONObject());
        assertEquals(Arrays.asList("0:true", "0:false", "0:false"), host.replies);
    }

    @Test
    public void openStartsTheReader() throws Exception {
        host.call("c.open", new JSONObject().put("url", URL));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getDataString());
        // open sends the URL as the intent's data, sets the share extra to true and replies true.
        assertTrue(started.getBooleanExtra("_k_showsharebutton", false));
        assertEquals(Arrays.asList("0:true"), host.replies);
    }

    private ReaderActivity reader(boolean share) {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Installs a package with the downloads provider's name in the shadow package manager.
        // This has to precede setup(), which runs the reader's startup.
        shadowOf(host.getPackageManager()).installPackage(downloads);
        Intent intent = new Intent(host, ReaderActivity.class).setData(Uri.parse(URL)).putExtra("_k_showsharebutton", share);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // Runs work the reader posted during startup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    /** The download service finishes the only request with the given status. */
    private void finishDownload(ReaderActivity reader, int status) throws Exception {
        DownloadManager dm = (DownloadManager) reader.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must be enqueued. This also guarantees that the id scan below ends.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = null;
        // Request ids are not known, so ids are tried from 0 until one maps to a request.
        for (long id = 0; request == null; id++) {
            request = shadowOf(dm).getRequest(id);
        }
        assertEquals(Uri.parse(URL), shadowOf(request).getUri());
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            File file = new File(shadowOf(request).getDestination().getPath());
            // The destination is the reader's external Download folder plus the URL's last
            // segment, here "report.docx".
            assertEquals(new File(reader.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.docx"), file);
            file.getParentFile().mkdirs();
            // The shadow writes no bytes, so an empty file is created where the reader expects the
            // download.
            new FileOutputStream(file).close();
        }
        shadowOf(request).setStatus(status);
        // The status is set first because the reader reads it when this completion broadcast
        // arrives.
        reader.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MenuItem shareItem(ReaderActivity reader) {
        return ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().findItem(R.id.share);
    }

    @Test
    public void downloadedFileIsShownAndShared() throws Exception {
        ReaderActivity reader = reader(true);
        // The toolbar title is the file name taken from the URL. The share item stays hidden until
        // the download finishes.
        assertEquals("report.docx", ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle().toString());
        assertFalse(shareItem(reader).isVisible());
        finishDownload(reader, DownloadManager.STATUS_SUCCESSFUL);

        ViewGroup container = reader.findViewById(R.id.reader_contaner);
        // After success the loading view is gone from the hierarchy.
        assertEquals(null, reader.findViewById(R.id.loading));
        // The reader view is the container's last child, and its first child shows the file name.
        ViewGroup readerView = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        assertEquals("report.docx", ((TextView) readerView.getChildAt(0)).getText().toString());
        assertTrue(shareItem(reader).isVisible());

        ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The share intent goes through a chooser. The stream is a content URI under the
        // "com.lt.plugin.fileprovider" authority and its "downloads" path.
        assertEquals("content://com.lt.plugin.fileprovider/downloads/report.docx", shared.toString());
    }

    @Test
    public void failedDownloadShowsTheUrlInRed() throws Exception {
        ReaderActivity reader = reader(true);
        finishDownload(reader, DownloadManager.STATUS_FAILED);
        TextView message = reader.findViewById(R.id.message);
        // A failed download shows the downloadfail text with the URL, colored red, and the share
        // item stays hidden.
        assertEquals(reader.getString(R.string.plugin_doc_downloadfail, URL), message.getText().toString());
        assertEquals(Color.RED, message.getCurrentTextColor());
        assertFalse(shareItem(reader).isVisible());
    }

    @Test
    public void shareCanBeTurnedOffAndHomeCloses() throws Exception {
        ReaderActivity reader = reader(false);
        finishDownload(reader, DownloadManager.STATUS_SUCCESSFUL);
        // With the share extra false, the item stays hidden even after a successful download.
        assertFalse(shareItem(reader).isVisible());
        shadowOf(reader).clickMenuItem(android.R.id.home);
        // The toolbar's home item finishes the reader.
        assertTrue(reader.isFinishing());
    }
}
