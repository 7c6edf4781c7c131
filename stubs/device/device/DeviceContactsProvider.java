/*
 * Stand-in for the device's Contacts Provider (authority com.android.contacts), compiled with the
 * tests: SQLite tables of raw contacts, their phone and email rows, groups and the owner's profile,
 * loaded from a plain text file and answering the queries of ContactsHelper.
 *
 * A line per contact:  contact|name|alternative name|starred|account type|account name|phone|phone type|phone label|email|deleted
 * A line per group:    group|account type|account name|title
 * The owner's profile: profile|name|phone
 * Empty fields are null; lines starting with # are comments.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.content.UriMatcher;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceContactsProvider extends ContentProvider {
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] PATHS = {"contacts", "raw_contacts", "groups", "data/phones", "data/emails", "profile", "profile/data"};
    /**
     * For each path: the table or view it reads, the rows it keeps and their arguments.
     */
    private static final String[] TABLES = {"contacts", "raw_contacts", "groups", "data_view", "data_view", "contacts", "data_view"};
    private static final String[] FILTERS = {"deleted = ? AND is_profile = ?", "is_profile = ?", null,
            "mimetype = ? AND is_profile = ?", "mimetype = ? AND is_profile = ?", "deleted = ? AND is_profile = ?", "is_profile = ?"};
    private static final String[][] FILTER_ARGS = {{"0", "0"}, {"0"}, {}, {Phone.CONTENT_ITEM_TYPE, "0"},
            {Email.CONTENT_ITEM_TYPE, "0"}, {"0", "1"}, {"1"}};

    static {
        for (int i = 0; i < PATHS.length; i++) {
            URIS.addURI(ContactsContract.AUTHORITY, PATHS[i], i);
        }
    }

    private SQLiteDatabase db;

    /**
     * Sets the provider up for the authority com.android.contacts and loads the text into it.
     */
    public static DeviceContactsProvider install(String text) {
        DeviceContactsProvider provider = Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        provider.load(text);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT,"
                + " account_name TEXT, deleted INTEGER, display_name TEXT, display_name_alt TEXT, starred INTEGER,"
                + " has_phone_number INTEGER, photo_uri TEXT, lookup TEXT, is_profile INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, is_primary INTEGER)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT, title TEXT)");
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, display_name_alt, starred,"
                + " has_phone_number, photo_uri, lookup, deleted, is_profile FROM raw_contacts");
        db.execSQL("CREATE VIEW data_view AS SELECT data._id AS _id, raw_contact_id, contact_id, mimetype, data1, data2,"
                + " data3, data4, is_primary, display_name, photo_uri, is_profile"
                + " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
        return true;
    }

    public void load(String text) {
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = Arrays.copyOf(line.split("\\|", -1), 11);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i] == null || f[i].trim().isEmpty() ? null : f[i].trim();
            }
            switch (f[0]) {
                case "contact":
                    long id = addRawContact(f[1], f[2], f[3], f[4], f[5], f[10], f[6], "0");
                    addData(id, Phone.CONTENT_ITEM_TYPE, f[6], f[7], f[8], "0");
                    addData(id, Email.CONTENT_ITEM_TYPE, f[9], null, null, "0");
                    break;
                case "group":
                    ContentValues group = new ContentValues();
                    group.put("account_type", f[1]);
                    group.put("account_name", f[2]);
                    group.put("title", f[3]);
                    db.insert("groups", null, group);
                    break;
                case "profile":
                    long profile = addRawContact(f[1], null, null, null, null, null, f[2], "1");
                    addData(profile, Phone.CONTENT_ITEM_TYPE, f[2], null, null, "1");
                    break;
                default:
                    throw new IllegalArgumentException("Unknown line: " + line);
            }
        }
    }

    private long addRawContact(String name, String alternative, String starred, String accountType, String accountName,
                               String deleted, String phone, String isProfile) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("display_name_alt", alternative);
        values.put("starred", starred == null ? "0" : starred);
        values.put("account_type", accountType);
        values.put("account_name", accountName);
        values.put("deleted", deleted == null ? "0" : deleted);
        values.put("has_phone_number", phone == null ? 0 : 1);
        values.put("is_profile", isProfile);
        long id = db.insert("raw_contacts", null, values);
        ContentValues ids = new ContentValues();
        // contact_id is set to the raw contact's own _id, so each raw contact is a separate
        // contact here. The Android provider instead aggregates matching raw contacts into one
        // contact.
        ids.put("contact_id", id);
        ids.put("lookup", "lookup" + id);
        db.update("raw_contacts", ids, "_id = ?", new String[]{String.valueOf(id)});
        return id;
    }

    private void addData(long rawContactId, String mimetype, String value, String type, String label, String isPrimary) {
        if (value == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", rawContactId);
        values.put("mimetype", mimetype);
        values.put("data1", value);
        values.put("data2", type);
        values.put("data3", label);
        values.put("data4", Phone.CONTENT_ITEM_TYPE.equals(mimetype) ? PhoneNumberUtils.normalizeNumber(value) : null);
        values.put("is_primary", isPrimary);
        db.insert("data", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int path = match(uri);
        String where = FILTERS[path];
        if (selection != null) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        List<String> args = new ArrayList<>(Arrays.asList(FILTER_ARGS[path]));
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return db.query(TABLES[path], projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    /**
     * Changes rows of the raw_contacts and groups tables.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLES[match(uri)], values, selection, selectionArgs);
    }

    /**
     * Removes the matching rows at once. The Android provider, for a caller that is not a sync
     * adapter, only marks a raw contact deleted. A removed raw contact's data rows stay in the
     * data table here but drop out of data_view's join.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLES[match(uri)], selection, selectionArgs);
    }

    /**
     * Always throws, unlike the Android provider, which inserts the row and returns its URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Contacts come from the loaded text");
    }

    /**
     * Gives null for every URI, unlike the Android provider, which returns the MIME type of the
     * rows a URI names.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static int match(Uri uri) {
        int path = URIS.match(uri);
        if (path < 0) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return path;
    }
}
