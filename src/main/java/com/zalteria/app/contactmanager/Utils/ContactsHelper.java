/*
 * Reads the Android contacts provider through the ContentResolver and turns its rows into counts,
 * SimpleContact lists, account sets and group maps. Each querying method runs its own query and
 * closes its cursor before returning. A null cursor makes it return zero, an empty result or null
 * rather than throw. The list builders fill each SimpleContact from the aggregate Contacts table,
 * then call getNumberByContactID for every contact that has a phone, so N such contacts cost N+1
 * queries. Account methods filter raw contacts or groups by an account type and name pair, as
 * collected by getListAccountType.
 */
package com.zalteria.app.contactmanager.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;

import com.zalteria.app.contactmanager.Model.AccountTypeModel;
import com.zalteria.app.contactmanager.Model.PhoneNumber;
import com.zalteria.app.contactmanager.Model.SimpleContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsHelper {

    private static final String TAG = ContactsHelper.class.getSimpleName();

    /**
     * Counts every raw-contact row the provider returns, with no account or DELETED filter. A
     * contact backed by several accounts therefore counts once per raw contact. Only CONTACT_ID is
     * projected because only the row count is used.
     */
    public static int getRawConctactsCount(Context context) {
        final Uri RAWCONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.RawContacts.CONTACT_ID};

        Cursor c = context.getContentResolver().query(
                RAWCONTACTS_URI,
                PROJECTION,
                null,
                null,
                null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    /**
     * Writes every raw-contact row to the log, one line per column. PROJECTION is built, but the
     * query passes null, so all columns come back.
     */
    public static void TESTgetRawConctacts(Context context) {
        final Uri RAWCONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.RawContacts.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME};
        Cursor c = context.getContentResolver().query(
                RAWCONTACTS_URI,
                null,
                null,
                null,
                null);

        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {

                    do {

                        String colunasNames[] = c.getColumnNames();
                        Log.i(TAG, "SimpleContact====================: ");
                        for (String columName : colunasNames) {
                            int index = c.getColumnIndex(columName);
                            String value = c.getString(index);
                            Log.d(TAG, "columName: " + columName + " =" + value);
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
    }

    /**
     * Counts aggregate contacts whose STARRED column is 1. It uses the same selection as
     * getFavouritesContact, so the count matches that list's size.
     */
    public static int getFavouritesContactCount(Context context) {
        Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.Contacts.STARRED};
        Cursor c = context.getContentResolver().query(
                CONTACTS_URI,
                PROJECTION,
                "starred='1'",
                null,
                null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    /**
     * Loads starred contacts sorted by display name, one SimpleContact per row. The result is
     * empty, never null, when the cursor is null or has no rows.
     */
    public static List<SimpleContact> getFavouritesContact(Context context) {

        Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;

        String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.STARRED,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.LOOKUP_KEY
        };

        // COLLATE LOCALIZED sorts by the device locale's rules instead of plain byte order.
        String ORDER = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        Cursor c = context.getContentResolver().query(
                CONTACTS_URI,
                PROJECTION,
                "starred='1'",
                null,
                ORDER);

        List<SimpleContact> simpleContactList = new ArrayList<>();
        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {

                    do {
                        // The _ID is kept as text because SimpleContact and getNumberByContactID
                        // both take the ID as a string.
                        String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        SimpleContact item = new SimpleContact(contactId);
                        item.setDisplayName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                        item.setAlternativeName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE)));
                        item.setPhoto(c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                        // HAS_PHONE_NUMBER is 1 when the contact has at least one number and 0
                        // otherwise. Only at 1 does the contact get a second query for its number.
                        // Otherwise hasPhone and the phone number stay at SimpleContact's
                        // defaults.
                        if (c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                            item.setHasPhone(c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                            item.setPhoneNumber(getNumberByContactID(context, contactId));
                        }
                        item.setLookupKey(c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                        simpleContactList.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return simpleContactList;
    }

    /**
     * Counts aggregate contacts with the same table and no selection as getAvailableContacts, so
     * the count equals the number of rows that method reads.
     */
    public static int getAvailableContactsCount(Context context) {
        Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.Contacts._ID};
        Cursor mCursor = context.getContentResolver().query(CONTACTS_URI,
                PROJECTION,
                null,
                null,
                null);
        int count = 0;
        if (mCursor != null) {
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }

    /**
     * Loads every aggregate contact in localized name order, each with the first phone number
     * found for it.
     */
    public static List<SimpleContact> getAvailableContacts(Context context) {
        Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
        String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.LOOKUP_KEY
        };
        String ORDER = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        Cursor c = context.getContentResolver().query(
                CONTACTS_URI,
                PROJECTION,
                null,
                null,
                ORDER);

        // Items are keyed by numeric _ID, so a repeated ID replaces the earlier item while the
        // LinkedHashMap keeps first-seen order. For example, rows with IDs 5, 3, 5 give a list of
        // two: ID 5 (built from the third row), then ID 3.
        Map<Integer, SimpleContact> simpleContactList = new LinkedHashMap<>();
        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        SimpleContact item = new SimpleContact(contactId);
                        item.setDisplayName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                        item.setAlternativeName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE)));
                        item.setPhoto(c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                        if (c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                            item.setHasPhone(c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                            item.setPhoneNumber(getNumberByContactID(context, contactId));
                        }
                        item.setLookupKey(c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                        Log.d(TAG, "getAvailableContacts: " + item.getId() + " name:" + item.getDisplayName() + "number" + item.getPhoneNumber());
                        /*Test de Optimizacion para eliminar contactos duplicados*/
                        simpleContactList.put(Integer.valueOf(contactId), item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }

        // The map's values are copied into a new list, which keeps the map's insertion order.
        return new ArrayList<>(simpleContactList.values());
    }

    /**
     * Collects the account name and type pair of every raw contact into a set. Repeated pairs
     * collapse only as far as AccountTypeModel's equals and hashCode allow.
     */
    public static HashSet<AccountTypeModel> getListAccountType(Context context) {

        HashSet<AccountTypeModel> accountTypes = new HashSet<>();
        final Uri RAWCONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.ACCOUNT_NAME};
        Cursor c = context.getContentResolver().query(
                RAWCONTACTS_URI,
                PROJECTION,
                null,
                null,
                null);

        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        // The constructor receives the name first and the type second, the reverse
                        // of the projection order.
                        accountTypes.add(new AccountTypeModel(
                                c.getString(c.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME))
                                , c.getString(c.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE))));
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return accountTypes;
    }

    /**
     * Counts non-deleted raw contacts of one account. The three selection args fill the
     * placeholders in order: type, name, then "0" for DELETED.
     */
    public static int getContactsByAccountTypeCount(Context context, String accountType, String accountName) {
        final Uri RAWCONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
        String PROJECTION[] = {ContactsContract.RawContacts.CONTACT_ID};
        String SELECTION_ARGS[] = {accountType, accountName, "0"};
        Cursor c = context.getContentResolver().query(
                RAWCONTACTS_URI,
                PROJECTION,
                ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.DELETED + " = ?",
                SELECTION_ARGS,
                null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    /**
     * Returns one entry per non-deleted raw contact in the account, each resolved through
     * getContactByID. A contact with two raw contacts in that account appears twice. A CONTACT_ID
     * with no aggregate row adds a null entry.
     */
    public static List<SimpleContact> getContactsByAccountType(Context context, String accountType, String accountName) {
        final Uri RAWCONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
        String PROJECTION[] = {ContactsContract.RawContacts.CONTACT_ID};
        String SELECTION_ARGS[] = {accountType, accountName, "0"};
        String ORDER = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        Cursor c = context.getContentResolver().query(
                RAWCONTACTS_URI,
                PROJECTION,
                ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.DELETED + " = ?",
                SELECTION_ARGS,
                ORDER);

        ArrayList<SimpleContact> mListContacts = new ArrayList<>();
        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        // Each row costs one getContactByID query, plus a phone query when the
                        // contact has a number.
                        SimpleContact item = ContactsHelper.getContactByID(context, c.getString(c.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                        mListContacts.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return mListContacts;
    }

    /**
     * Counts group rows whose account type and name equal the arguments. Only _ID is projected
     * since only the row count is used.
     */
    public static int getGroupsByAccountTypeCount(Context context, String accountType, String accountName) {
        Uri GROUP_URI = ContactsContract.Groups.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.Groups._ID};
        String[] mSelectionArgs = {accountType, accountName};

        Cursor mCursor = context.getContentResolver().query(
                GROUP_URI,
                PROJECTION,
                ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?",
                mSelectionArgs,
                null);
        int count = 0;
        if (mCursor != null) {
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }

    /**
     * Maps each group _ID of the account to its TITLE. The result is empty, not null, when there
     * are no groups or the cursor is null. A repeated _ID keeps the last title read.
     */
    public static SparseArray<String> getGroupsByAccountType(Context context, String accountType, String accountName) {
        Uri GROUP_URI = ContactsContract.Groups.CONTENT_URI;

        String[] PROJECTION = {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE};
        String[] mSelectionArgs = {accountType, accountName};

        Cursor mCursor = context.getContentResolver().query(
                GROUP_URI,
                PROJECTION,
                ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?",
                mSelectionArgs,
                null);

        SparseArray<String> sparseArray = new SparseArray<>();
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {

                    do {
                        sparseArray.put(
                                mCursor.getInt(mCursor.getColumnIndex(ContactsContract.Groups._ID)),
                                mCursor.getString(mCursor.getColumnIndex(ContactsContract.Groups.TITLE)));
                    } while (mCursor.moveToNext());
                } else {
                    Log.w(TAG, "getFavouritesContact: Cursor is empty ");
                }
            } else {
                Log.w(TAG, "getFavouritesContact: Cursor is null ");
            }
            mCursor.close();
        }
        return sparseArray;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both return false before the pattern runs.
     * Because matches() is used, Patterns.PHONE must match the whole sequence, not just a part of
     * it.
     */
    public static boolean isPhoneNumberValid(CharSequence phone) {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Returns true when an aggregate contact with this _ID exists. A null cursor counts as not
     * existing.
     */
    public static boolean isExistContact(Context context, String contactId) {
        Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.Contacts._ID};
        String[] SELECTION_ARG = {contactId};
        Cursor c = context.getContentResolver().query(
                CONTACTS_URI,
                PROJECTION,
                ContactsContract.Contacts._ID + " = ?",
                SELECTION_ARG,
                null);
        boolean isExist = false;

        if (c != null) {
            if (c.getCount() > 0) {
                isExist = true;
            }
            c.close();
        }

        return isExist;
    }

    /**
     * Loads one aggregate contact by _ID, together with its first phone number. It returns null
     * when no row matches or the cursor is null, so callers must check the result.
     */
    public static SimpleContact getContactByID(Context context, String contactId) {
        Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.HAS_PHONE_NUMBER
        };
        String SELECTION_ARG[] = {contactId};
        Cursor c = context.getContentResolver().query(
                CONTACTS_URI,
                PROJECTION,
                ContactsContract.Contacts._ID + " = ?",
                SELECTION_ARG,
                null);
        SimpleContact item = null;

        if (c != null) {
            // moveToFirst fails on an empty cursor, which leaves item null.
            if (c.moveToFirst()) {
                item = new SimpleContact(c.getString(c.getColumnIndex(ContactsContract.Contacts._ID)));
                item.setDisplayName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                item.setAlternativeName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE)));
                item.setPhoto(c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                item.setLookupKey(c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                if (c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    item.setHasPhone(c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    item.setPhoneNumber(getNumberByContactID(context, item.getId()));
                }
            }
            c.close();
        }
        return item;
    }

    /**
     * Returns the RAW_CONTACT_ID, not the aggregate CONTACT_ID, of the first email row whose
     * address equals the argument. A null email, no match or a null cursor all give null.
     */
    public static String getContactIDByEmail(Context context, String email) {
        String contactID = null;
        if (email != null) {
            Uri CONTACTS_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            String[] PROJECTION = {ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA1};
            String[] SELECTION_ARG = {email};
            Cursor c = context.getContentResolver().query(
                    CONTACTS_URI,
                    PROJECTION,
                    ContactsContract.CommonDataKinds.Email.DATA1 + " = ?",
                    SELECTION_ARG,
                    null);

            if (c != null) {
                if (c.moveToFirst()) {
                    contactID = c.getString(c.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                }
                c.close();
            }
        }
        return contactID;
    }

    /**
     * Reads only the first phone row of the contact, in whatever order the provider returns, since
     * no sort is given. The result is never null. With no row, its fields stay at PhoneNumber's
     * defaults.
     */
    public static PhoneNumber getNumberByContactID(Context context, String contactId) {
        Uri PHONE_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
        };
        String SELECTION_ARG[] = {contactId};
        Cursor c = context.getContentResolver().query(
                PHONE_URI,
                PROJECTION,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                SELECTION_ARG,
                null);

        PhoneNumber entry = new PhoneNumber();
        if (c != null) {
            if (c.moveToFirst()) {
                // The normalized form is stored, not NUMBER, even though NUMBER is also projected.
                entry.setNumber(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)));
                int phoneType = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                entry.setType(phoneType);
                // A custom type is the only one whose label is user-defined text.
                if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                    entry.setLabel(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
            }
            c.close();
        }
        return entry;
    }

    /**
     * Logs every column of each email row whose address is non-empty. The returned list receives
     * no elements here, so callers get an empty list.
     */
    public static ArrayList<String> TESTgetNameEmailDetails(Context context) {
        ArrayList<String> emlRecs = new ArrayList<String>();
        HashSet<String> emlRecsHS = new HashSet<String>();
        Cursor cur;
        ContentResolver cr = context.getContentResolver();
        String[] PROJECTION = {ContactsContract.CommonDataKinds.Email._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.PHOTO_URI, ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID
        };
        // Names without '@' sort first (1 before 2), then by name, then by address
        // case-insensitively. Contacts whose display name is itself an email address therefore
        // come last.
        String order = "CASE WHEN "
                + ContactsContract.Contacts.DISPLAY_NAME
                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + ContactsContract.Contacts.DISPLAY_NAME
                + ", "
                + ContactsContract.CommonDataKinds.Email.DATA
                + " COLLATE NOCASE";
        // NOT LIKE '' drops rows whose address is the empty string.
        String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
        cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    String name = cur.getString(1);
                    String emlAddr = cur.getString(3);

                    String colunasNames[] = cur.getColumnNames();
                    Log.i(TAG, "SimpleContact====================: ");
                    for (String columName : colunasNames) {
                        int index = cur.getColumnIndex(columName);
                        String value = cur.getString(index);
                        Log.d(TAG, "columName: " + columName + " =" + value);
                    }
                } while (cur.moveToNext());
            }

            cur.close();
        }
        return emlRecs;
    }

    /**
     * Logs the email rows of the contact whose ID is fixed in mSelectionArgs, with a label for
     * custom, home and work types.
     */
    public static void TESTgetAllEmailsContact(Context context) {

        Log.i(TAG, "TESTgetAllEmailsContact: ");

        final Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA4, ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL,
                ContactsContract.CommonDataKinds.Email.ADDRESS};
        final String[] mSelectionArgs = new String[]{"10"};
        Cursor mCursor = context.getContentResolver().query(
                uri,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "= ?",
                mSelectionArgs,
                null);

        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                // A new cursor starts before the first row, so moveToNext alone visits every row.
                while (mCursor.moveToNext()) {
                    // Phone.TYPE and Phone.LABEL name the same shared data columns as Email.TYPE
                    // and Email.LABEL, so they read this email's type and label.
                    int tipo = mCursor.getInt(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String colunasNames[] = mCursor.getColumnNames();
                    Log.i(TAG, "SimpleContact====================: ");
                    // Other email types, such as mobile or other, match no case and log nothing
                    // here.
                    switch (tipo) {
                        case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
                            String etiquet = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                            Log.i(TAG, "Personalized: " + etiquet);
                            break;
                        case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                            Log.i(TAG, "HOME: ");

                            break;
                        case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                            Log.i(TAG, "WORK: ");
                            break;
                    }
                    for (String columName : colunasNames) {
                        int index = mCursor.getColumnIndex(columName);
                        String value = mCursor.getString(index);
                        Log.d(TAG, "columName: " + columName + " =" + value);
                    }
                }
            } else {
                Log.w(TAG, "TESTgetAllEmailsContact: Cursor empty");
            }

            mCursor.close();
        } else {
            Log.w(TAG, "TESTgetAllEmailsContact: Cursor null");
        }
    }

    /**
     * Reads the device owner's profile contact and its phone number. It returns null when there is
     * no profile row or the cursor is null.
     */
    public static SimpleContact TESTgetLocalProfile(Context context) {
        Uri PROFILE_URI = ContactsContract.Profile.CONTENT_URI;
        String[] PROJECTION = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.LOOKUP_KEY};
        Cursor c = context.getContentResolver().query(
                PROFILE_URI,
                PROJECTION,
                null,
                null,
                null);
        SimpleContact item = null;

        if (c != null) {
            if (c.moveToFirst()) {
                String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                item = new SimpleContact(contactId);
                item.setDisplayName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                item.setPhoto(c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                item.setLookupKey(c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                // Unlike getNumberByContactID, this path queries the profile's own data directory
                // and keeps the raw NUMBER column.
                if (c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    // Query the profile's phone numbers, primary first, and take the first one
                    Cursor pCur = context.getContentResolver().query(
                            Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, ContactsContract.Data.MIMETYPE},
                            ContactsContract.Data.MIMETYPE + "=? ",
                            new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY + " DESC");

                    if (pCur != null) {
                        if (pCur.moveToFirst()) {
                            // Only the number string is kept. Type and label are not read for the
                            // profile.
                            item.setPhoneNumber(new PhoneNumber(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                        }
                        pCur.close();
                    }
                }
            }
            c.close();
        }
        return item;
    }
}
