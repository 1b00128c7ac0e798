// Stand-in for the device's contacts, call log and media store providers, which Robolectric does
// not have. Tests and the start register it with Robolectric.setupContentProvider for the
// authorities com.android.contacts, call_log and media. It keeps, in an in-memory SQLite database,
// only the tables and columns that the app's own queries, inserts and updates use, and holds no
// rows until a caller inserts them.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each contact here is exactly one raw contact, with that raw contact's id, unlike the Android
 * contacts provider, which joins several raw contacts into one aggregate contact with its own id.
 */
public class DeviceProvider extends ContentProvider {
    private static final String[] SCHEMA = {
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
                    + " account_name TEXT, starred INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                    + " mimetype TEXT NOT NULL, data1 TEXT, data15 BLOB)",
            // One contact per raw contact: its name and photo are its data rows of those kinds.
            "CREATE VIEW contacts AS SELECT r._id AS _id, r.starred AS starred,"
                    + " (SELECT data1 FROM data WHERE raw_contact_id = r._id"
                    + " AND mimetype = 'vnd.android.cursor.item/name') AS display_name,"
                    + " (SELECT _id FROM data WHERE raw_contact_id = r._id"
                    + " AND mimetype = 'vnd.android.cursor.item/photo') AS photo_id FROM raw_contacts r",
            "CREATE VIEW view_data AS SELECT d.*, c._id AS contact_id, c.display_name, c.photo_id,"
                    + " CASE WHEN c.photo_id IS NULL THEN NULL"
                    + " ELSE 'content://com.android.contacts/contacts/' || c._id || '/photo' END AS photo_uri"
                    + " FROM data d JOIN contacts c ON c._id = d.raw_contact_id",
            "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " type INTEGER, name TEXT)",
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT)",
    };

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
        return true;
    }

    /** What a uri reads, what it writes, and the condition and arguments that limit its rows. */
    private static class Target {
        final String read, write;
        final List<String> where = new ArrayList<>();
        final List<String> args = new ArrayList<>();

        Target(String read, String write) {
            this.read = read;
            this.write = write;
        }

        Target mimetype(String mimetype) {
            where.add("mimetype = ?");
            args.add(mimetype);
            return this;
        }

        String selection(String selection, String[] selectionArgs) {
            List<String> all = new ArrayList<>(where);
            if (!TextUtils.isEmpty(selection)) {
                all.add("(" + selection + ")");
                if (selectionArgs != null) {
                    args.addAll(Arrays.asList(selectionArgs));
                }
            }
            return all.isEmpty() ? "1" : TextUtils.join(" AND ", all);
        }
    }

    private static Target target(Uri uri) {
        String path = uri.getPath();
        String last = uri.getLastPathSegment();
        String id = null;
        if (last != null && TextUtils.isDigitsOnly(last)) {
            id = last;
            path = path.substring(0, path.lastIndexOf('/'));
        }
        Target target;
        switch (uri.getAuthority() + path) {
            case "com.android.contacts/raw_contacts":
                target = new Target("raw_contacts", "raw_contacts");
                break;
            case "com.android.contacts/contacts":
                target = new Target("contacts", "raw_contacts");
                break;
            case "com.android.contacts/data":
                target = new Target("view_data", "data");
                break;
            case "com.android.contacts/data/phones":
                target = new Target("view_data", "data").mimetype("vnd.android.cursor.item/phone_v2");
                break;
            case "com.android.contacts/data/emails":
                target = new Target("view_data", "data").mimetype("vnd.android.cursor.item/email_v2");
                break;
            case "call_log/calls":
                target = new Target("calls", "calls");
                break;
            case "media/external/images/media":
                target = new Target("images", "images");
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        if (id != null) {
            target.where.add("_id = ?");
            target.args.add(id);
        }
        return target;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Target target = target(uri);
        String where = target.selection(selection, selectionArgs);
        return db.query(target.read, projection, where, target.args.toArray(new String[0]), null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(target(uri).write, "_id", values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows are chosen through what the uri reads (a contact by its name, say) and changed in
        // the table behind it.
        Target target = target(uri);
        String where = target.selection(selection, selectionArgs);
        return db.update(target.write, values, "_id IN (SELECT _id FROM " + target.read + " WHERE " + where
                + ")", target.args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every delete throws in this stub, unlike the Android contacts, call log and media
        // providers, which remove the selected rows and return how many went.
        throw new UnsupportedOperationException("The app deletes nothing");
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives a null type in this stub, unlike the Android providers, which return a
        // MIME type for each uri they serve.
        return null;
    }
}
