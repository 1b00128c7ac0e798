/*
 * Collects a name, a number and an optional email from three fields and, on the save button,
 * writes them to the contacts provider as one new raw contact with one Data row per value. onClick
 * checks the input first, then inserts the RawContacts row and takes its id from the returned uri.
 * It passes that id to insertData for each value, so every Data row hangs off the same raw
 * contact. The screen closes once the rows are written.
 */
package torvivik.myphotophonedialer.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import torvivik.myphotophonedialer.R;

/**
 * Saves a new contact with a name, a number and, when given, an email into the phone's contacts.
 */
public class AddContactActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bound in onCreate, so they are set before onClick can read them.
     */
    EditText edt_name, edt_number, edt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        edt_name = findViewById(R.id.edt_name);
        edt_number = findViewById(R.id.edt_number);
        edt_email = findViewById(R.id.edt_email);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = edt_name.getText().toString().trim();
        String number = edt_number.getText().toString().trim();
        String email = edt_email.getText().toString().trim();
        // The values were trimmed, so a field holding only spaces counts as empty and nothing is
        // inserted.
        if (name.isEmpty() || number.isEmpty()) {
            Toast.makeText(this, "Please enter a name and a number.", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues account = new ContentValues();
        // Null account type and name attach the raw contact to no sync account.
        account.putNull(RawContacts.ACCOUNT_TYPE);
        account.putNull(RawContacts.ACCOUNT_NAME);
        // parseId reads the trailing number of the returned uri, so a uri ending in
        // /raw_contacts/17 gives 17, and that id links the Data rows below.
        long rawContactId = ContentUris.parseId(getContentResolver().insert(RawContacts.CONTENT_URI, account));
        insertData(rawContactId, StructuredName.CONTENT_ITEM_TYPE, name);
        insertData(rawContactId, Phone.CONTENT_ITEM_TYPE, number);
        // Only the email is optional; an empty one adds no Email row.
        if (!email.isEmpty()) {
            insertData(rawContactId, Email.CONTENT_ITEM_TYPE, email);
        }
        Toast.makeText(this, "Contact saved.", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** One data row of the raw contact: its kind and value (name, number or address). */
    private void insertData(long rawContactId, String mimetype, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimetype);
        // DATA1 is the main value for each of the three kinds: the display name, the number or the
        // address.
        values.put(Data.DATA1, value);
        getContentResolver().insert(Data.CONTENT_URI, values);
    }
}
