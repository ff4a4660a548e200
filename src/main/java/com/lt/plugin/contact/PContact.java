/*
 * Gives JavaScript callers two contact operations: picking one contact through the system picker,
 * and reading every contact on the device. Both reply with JSON through PluginDispatcher. Each
 * operation first asks for READ_CONTACTS with a rationale, and a refusal replies null. Picking
 * launches an ACTION_PICK activity and completes in onActivityResult2 by looking up the returned
 * URI. Reading all contacts runs content queries on an AsyncTask and replies from onPostExecute.
 * The activity and callback wait in fields between request and reply; a second call before the
 * reply overwrites them, and finish clears them afterwards.
 */
package com.lt.plugin.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.lt.plugin.ContactHandler;
import com.lt.plugin.JsCallback;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each contact becomes a JSON object with id, name, familyName, givenName, phones and emails,
 * built by contactFromCursor for both operations.
 */
public class PContact implements PluginActivity.ActivityResultListener, ContactHandler {
    /**
     * The only permission requested; both operations ask for it.
     */
    private final String permissions[] = new String[]{
            Manifest.permission.READ_CONTACTS
    };
    /**
     * Set at the start of each operation and read by the permission, picker and background
     * callbacks. Those callbacks must therefore run before finish nulls it.
     */
    private PluginActivity activity;
    private JsCallback callback;
    //启动查询联系人界面
    private final int pickRequestCode = 1123;
    private final String[] contactProjection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};

    /**
     * Replies with code 0 and the JSON text. The text is null when permission is refused, the pick
     * is cancelled, or no usable contact is found.
     */
    private void finish(String json) {
        PluginDispatcher.reply(0, json, callback);
        activity = null;
        callback = null;
    }

    @Override
    public void pickContacts(PluginActivity a, JsCallback cb) {
        activity = a;
        callback = cb;
        // Registered before the permission prompt so the picker result arrives here; it is
        // unregistered when the pick result comes back or the permission is refused.
        a.setActivityResultListener(this);
        // The rationale text is ContactResources' plugin_contact_n identifier.
        a.requestPermissionsWithRationale(new PluginActivity.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    activity.setActivityResultListener(null);
                    finish(null);
                } else {
                    launchPicker();
                }
            }
        }, ContactResources.StringResources.plugin_contact_n, permissions);
    }

    private void launchPicker() {
        // ACTION_PICK on the contacts content URI returns the chosen contact's URI in the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The request code lets onActivityResult2 tell this pick apart from other results the
        // activity receives.
        activity.startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void addContact(PluginActivity a, JsCallback cb) {
        activity = a;
        callback = cb;
        // After permission this path reads every contact and replies with an array; nothing is
        // written. No result listener is set because no other activity is started.
        a.requestPermissionsWithRationale(new PluginActivity.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    finish(null);
                } else {
                    loadAllContacts();
                }
            }
        }, ContactResources.StringResources.plugin_contact_n, permissions);
    }

    private void loadAllContacts() {
        // The main query and the per-contact phone and email queries run off the main thread.
        // onPostExecute then delivers the reply on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // A null projection, selection and sort order return all columns of every contact
                // row.
                Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                String json = null;
                if (cursor != null) {
                    // Created lazily, so zero usable rows give a null reply rather than "[]". For
                    // example, three contacts that each have an _ID give a three-element array.
                    JSONArray array = null;
                    while (cursor.moveToNext()) {
                        JSONObject c = contactFromCursor(cursor);
                        // contactFromCursor returns null when the row set has no _ID column; such
                        // rows are skipped.
                        if (c != null) {
                            if (array == null) {
                                array = new JSONArray();
                            }
                            array.put(c);
                        }
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    if (array != null) {
                        json = array.toString();
                    }
                }
                return json;
            }

            @Override
            protected void onPostExecute(String result) {
                finish(result);
            }
        }.execute();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored and leave the listener and fields in place.
        if (requestCode == pickRequestCode) {
            activity.setActivityResultListener(null);
            String json = null;
            // A cancelled pick skips the lookup, so the caller receives null.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                JSONObject contact = contactFromUri(uri);
                if (contact != null) {
                    json = contact.toString();
                }
            }
            finish(json);
        }
    }

    /**
     * Reads the first row behind the picked URI. The finally block closes the cursor even if the
     * conversion throws.
     */
    private JSONObject contactFromUri(Uri uri) {
        Cursor cursor = null;
        JSONObject contact = null;
        try {
            cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    contact = contactFromCursor(cursor);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return contact;
    }

    /**
     * Reads the cursor's current row without moving it. Phones and emails come from separate
     * queries keyed by the row's _ID.
     */
    private JSONObject contactFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        int idColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        if (idColumnIndex < 0) {
            return null;
        }
        JSONObject contact = new JSONObject();
        try {
            String id = cursor.getString(idColumnIndex);
            contact.put("id", id);

            int nameColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            // Defaults to an empty string when the DISPLAY_NAME column is absent.
            String name = "";
            if (nameColumnIndex >= 0) {
                name = cursor.getString(nameColumnIndex);
            }
            contact.put("name", name);
            // familyName repeats the whole display name and givenName is always empty; the name is
            // never split.
            contact.put("familyName", name);
            contact.put("givenName", "");
            JSONArray phones = new JSONArray();
            JSONArray emails = new JSONArray();
            int hasPhoneNumberIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            // Phone rows are queried only when the HAS_PHONE_NUMBER column exists and holds a
            // positive value.
            if (hasPhoneNumberIndex >= 0) {
                int hasPhone = cursor.getInt(hasPhoneNumberIndex);
                if (hasPhone > 0) {
                    // The selection matches Phone.CONTACT_ID against the id string placed directly
                    // into the clause.
                    Cursor phoneCursor = activity.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                            null,
                            null);
                    if (phoneCursor != null && phoneCursor.moveToFirst()) {
                        // Walks from the first row until past the last. A row without a NUMBER
                        // column adds nothing, but the cursor still advances so the loop ends.
                        while (!phoneCursor.isAfterLast()) {
                            int phoneIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            if (phoneIndex >= 0) {
                                String phone = phoneCursor.getString(phoneIndex);
                                phones.put(phone);
                            }
                            phoneCursor.moveToNext();
                        }
                    }
                    if (phoneCursor != null && !phoneCursor.isClosed()) {
                        phoneCursor.close();
                    }
                }
            }
            // Emails are fetched whether or not the contact has a phone number.
            Cursor emailCursor = activity.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + id,
                    null,
                    null);
            if (emailCursor != null && emailCursor.moveToFirst()) {
                while (!emailCursor.isAfterLast()) {
                    int emailIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                    if (emailIndex >= 0) {
                        String email = emailCursor.getString(emailIndex);
                        emails.put(email);
                    }
                    emailCursor.moveToNext();
                }
            }
            if (emailCursor != null && !emailCursor.isClosed()) {
                emailCursor.close();
            }
            contact.put("phones", phones);
            contact.put("emails", emails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contact;
    }
}
