/*
 * Test helpers for Robolectric: registerProviders puts DeviceProvider behind the contacts, call
 * log and media authorities, and setUp also grants the runtime permissions the app checks.
 * addContact and addCall write rows through the same content resolver that the app's fragments
 * query, so tests run setUp first for the inserts to land in the registered providers. idleUntil
 * polls a condition while draining the main looper.
 */
package torvivik.myphotophonedialer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import device.DeviceProvider;

/** The host's part for tests: the stand-in phone providers, the phone's data and waiting. */
public final class Device {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Device() {
    }

    /** Registers the stand-in contacts, call log and media providers. */
    public static void registerProviders() {
        for (String authority : new String[]{"com.android.contacts", "call_log", "media"}) {
            Robolectric.setupContentProvider(DeviceProvider.class, authority);
        }
    }

    /** Registers the providers and grants what the user grants on first use. */
    public static Application setUp() {
        registerProviders();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so checkSelfPermission reports them granted and
        // loadContacts and loadCalls read data instead of returning empty lists.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE);
        return app;
    }

    /** Adds a contact as the phone's own contacts app would; email and photo may be null. */
    public static long addContact(String name, String number, String email, byte[] photo) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Empty values, so no account columns are set, unlike AddContactActivity's explicit nulls.
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        addData(id, StructuredName.CONTENT_ITEM_TYPE, Data.DATA1, name);
        addData(id, Phone.CONTENT_ITEM_TYPE, Data.DATA1, number);
        if (email != null) {
            addData(id, Email.CONTENT_ITEM_TYPE, Data.DATA1, email);
        }
        if (photo != null) {
            // The photo goes in the Photo.PHOTO blob column rather than DATA1.
            addData(id, Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, photo);
        }
        return id;
    }

    private static void addData(long rawContactId, String mimetype, String column, Object value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimetype);
        // ContentValues.put is overloaded by type, so the cast picks the blob or the string
        // overload.
        if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, (String) value);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, values);
    }

    public static void addCall(String name, String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.NUMBER, number);
        // Milliseconds since the epoch, as CallLogFragment reads it back with new Date.
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Runs the main looper until done holds, for work that background threads hand back to it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s; it then returns without error even if done never
        // held, so callers must still check.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The pause gives background threads time to post their results before idle runs them
            // on the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
