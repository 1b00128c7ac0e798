/*
 * Shows every phone number of the device's contacts and narrows the list as the user types in a
 * search field. loadContacts reads the Phone rows sorted by name, looks up one email per row with
 * a second query, and builds Contact objects. KeypadFragment reuses both loadContacts and
 * filterWhileTyping for its own list. filterWhileTyping links any field to any Filterable adapter
 * by passing the whole text after each edit.
 */
package torvivik.myphotophonedialer.activity.fragement;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.adapter.ContactListAdapter;
import torvivik.myphotophonedialer.model.Contact;
import torvivik.myphotophonedialer.util.comman;

import java.util.ArrayList;

/**
 * The phone's contacts with a search field that filters them by name.
 */
public class ContactsFragment extends Fragment {
    private static final int MY_PERMISSIONS_REQUEST = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        // The request does not wait for an answer, so on first use the list loaded below is empty
        // until the view is built again.
        comman.checkAndSetPermission(getActivity(), new String[]{Manifest.permission.READ_CONTACTS},
                MY_PERMISSIONS_REQUEST);
        ContactListAdapter adapter = new ContactListAdapter(getActivity(), loadContacts(getActivity()), this);
        ((ListView) view.findViewById(R.id.lv_contacts)).setAdapter(adapter);
        filterWhileTyping(view.findViewById(R.id.edt_search_contact), adapter);
        return view;
    }

    /**
     * Every phone number of the phone's contacts, by name, with the contact's email and photo;
     * empty while READ_CONTACTS is not granted.
     */
    public static ArrayList<Contact> loadContacts(Context context) {
        ArrayList<Contact> contacts = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return contacts;
        }
        // Querying Phone rows gives one entry per number, so a contact with two numbers appears
        // twice, each time with the same email. COLLATE NOCASE orders "alice" before "Bob", where
        // a plain sort would put capitals first.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{
                Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.PHOTO_URI
        }, null, null, Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            // Columns by projection order: 0 contact id, 1 name, 2 number, 3 photo id, 4 photo
            // uri. Each row runs queryEmail, so n numbers cost n + 1 queries.
            contacts.add(new Contact(cursor.getString(1), cursor.getString(2),
                    queryEmail(context, cursor.getString(0)), cursor.getLong(3), cursor.getString(4)));
        }
        cursor.close();
        return contacts;
    }

    /** The contact's first email address, or null when it has none. */
    private static String queryEmail(Context context, String contactId) {
        String email = null;
        // The contact id is bound through the "?" placeholder instead of being spliced into the
        // selection text.
        Cursor cursor = context.getContentResolver().query(Email.CONTENT_URI, new String[]{Email.ADDRESS},
                Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor != null) {
            // Only the first row is used; no sort order is given, so with several addresses the
            // provider decides which comes first.
            if (cursor.moveToFirst()) {
                email = cursor.getString(0);
            }
            cursor.close();
        }
        return email;
    }

    /** Filters the adapter's list by what the field holds each time it changes. */
    static void filterWhileTyping(EditText field, final Filterable adapter) {
        // Each call adds another listener, so calling it twice on one field filters twice per
        // edit.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, backspace included, and passes the field's whole
                // current text.
                adapter.getFilter().filter(s);
            }
        });
    }
}
