/*
 * Tests the contact plugin against a fake contacts provider registered under the ContactsContract
 * authority. Contact rows come from /contacts URIs, and phone and email rows come from data URIs
 * filtered by contact id. The plugin gets its permission by grant or through the rationale dialog.
 * Picking starts ACTION_PICK with code 1123 and replies with one contact as JSON. addContact
 * replies with every contact as an array. Cancelling, refusing or finding no contacts replies
 * "null".
 */
package com.lt.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.lt.plugin.HostActivity;
import com.lt.plugin.PluginDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PContactTest {
    /** The device's contacts: id, name, has phone, phone, email. */
    public static class Contacts extends ContentProvider {
        /**
         * Static rows shared with the provider instance that Robolectric builds. setUp clears and
         * refills them before each test.
         */
        static final List<String[]> people = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Contact URIs have paths under /contacts. The phone and email URIs fall under /data,
            // ending in "phones" or "emails", and take the other branch.
            boolean contacts = uri.getPath().startsWith("/contacts");
            MatrixCursor cursor = new MatrixCursor(contacts
                    ? new String[]{"_id", "display_name", "has_phone_number"} : new String[]{"contact_id", "data1"});
            for (String[] p : people) {
                // A path with one segment lists every contact. Otherwise only the row whose id
                // equals the last segment is returned, so /contacts/1 yields Ann Lee alone.
                if (contacts && (uri.getPathSegments().size() == 1 || uri.getLastPathSegment().equals(p[0]))) {
                    cursor.addRow(new Object[]{p[0], p[1], p[2]});
                } else if (!contacts && selection.equals("contact_id=" + p[0])) {
                    // data1 holds the phone for a phones URI and the email otherwise. Bo Chen's
                    // phone is null.
                    cursor.addRow(new Object[]{p[0], uri.getPath().endsWith("phones") ? p[3] : p[4]});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded so queries reach it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private HostActivity host;

    @Before
    public void setUp() {
        Contacts.people.clear();
        Contacts.people.add(new String[]{"1", "Ann Lee", "1", "555-0100", "ann@example.com"});
        // Bo Chen has has_phone_number "0" and no phone, covering a contact without phones.
        Contacts.people.add(new String[]{"2", "Bo Chen", "0", null, "bo@example.com"});
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Runs the background half of any AsyncTask on the calling thread, so the queries finish
        // within the test's own calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private void grant() {
        // With the permission already held, the plugin skips the rationale dialog and goes
        // straight on.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void pickContactsRepliesThePickedContact() throws Exception {
        grant();
        PluginDispatcher.getContact().pickContacts(host, host);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1123, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        Uri picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1);
        // RESULT_OK with the URI of contact 1 makes the plugin query /contacts/1 and then that
        // contact's phones and emails.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // substring(2) strips the "0:" that HostActivity puts before each reply's message.
        JSONObject contact = new JSONObject(host.replies.get(0).substring(2));
        assertEquals("1", contact.getString("id"));
        assertEquals("Ann Lee", contact.getString("name"));
        // The whole display name lands in familyName and givenName stays empty, so "Ann Lee" is
        // not split at the space.
        assertEquals("Ann Lee", contact.getString("familyName"));
        assertEquals("", contact.getString("givenName"));
        assertEquals("[\"555-0100\"]", contact.getJSONArray("phones").toString());
        assertEquals("[\"ann@example.com\"]", contact.getJSONArray("emails").toString());
    }

    @Test
    public void cancelledPickRepliesNull() {
        grant();
        PluginDispatcher.getContact().pickContacts(host, host);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        // A cancelled pick still replies, with code 0 and the text "null".
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("0:null"), host.replies);
    }

    @Test
    public void refusedPermissionRepliesNull() {
        // With the rationale flag set, the plugin's own explanation dialog appears before any
        // request.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        PluginDispatcher.getContact().pickContacts(host, host);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reading contacts needs the contacts permission.", shadowOf(rationale).getMessage());
        // Declining the rationale replies "null" without asking the system.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0:null"), host.replies);
    }

    @Test
    public void addContactListsEveryContact() throws Exception {
        grant();
        PluginDispatcher.getContact().addContact(host, host);
        shadowOf(Looper.getMainLooper()).idle();
        // Every provider row comes back as one JSON array, in provider order: Ann Lee first, then
        // Bo Chen.
        JSONArray all = new JSONArray(host.replies.get(0).substring(2));
        assertEquals(2, all.length());
        assertEquals("Bo Chen", all.getJSONObject(1).getString("name"));
        assertEquals("[\"bo@example.com\"]", all.getJSONObject(1).getJSONArray("emails").toString());

        // With no contacts the reply is "null" rather than an empty array. It is the second entry
        // in replies.
        Contacts.people.clear();
        PluginDispatcher.getContact().addContact(host, host);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:null", host.replies.get(1));
    }
}
