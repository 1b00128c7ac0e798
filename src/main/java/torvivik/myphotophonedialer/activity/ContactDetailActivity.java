/*
 * Shows one contact passed in the launching intent as a serialized Contact: name, number, an email
 * row only when an email exists, and a photo read from the contacts provider, with a letter image
 * or a default picture when there is none. onCreate fills the views once. onClick then turns taps
 * into a phone call, an SMS or email chooser, starring the contact, or sharing a vCard file built
 * from the same Contact. The call, SMS and email actions read back the text views filled in
 * onCreate, not the Contact.
 */
package torvivik.myphotophonedialer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.model.Contact;
import torvivik.myphotophonedialer.model.MaskImageView;
import torvivik.myphotophonedialer.util.Constant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ContactDetailActivity extends Activity implements View.OnClickListener {
    TextView txt_di_contact_name, txt_di_phone, txt_di_email;
    MaskImageView img_di_contact;
    /**
     * Set once in onCreate from the intent extra; the favourite and share actions read it.
     */
    Contact contact;
    /**
     * The contact's email; null or empty hides the email row.
     */
    String mail="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is set on the window before super.onCreate, and the no-title feature below is
        // requested before setContentView, because the platform needs window features before
        // content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact_detail);

        // The launching intent must carry a Contact under the key "contact". It is removed from
        // the intent after reading, so from here on only this field holds it.
        contact = (Contact) getIntent().getSerializableExtra("contact");
        getIntent().removeExtra("contact");

        txt_di_contact_name = findViewById(R.id.txt_contact_name);
        img_di_contact = findViewById(R.id.img_dialog_contact);
        txt_di_phone = findViewById(R.id.txt_phone_num);


        txt_di_contact_name.setText(contact.getName());
        txt_di_phone.setText(contact.getNumber());
        txt_di_email = findViewById(R.id.txt_email);
        mail = contact.getEmailId();
        // Null and empty both count as no email and hide the whole email row; otherwise the row is
        // made visible and filled.
        if(mail!=null && !mail.isEmpty()){
            findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
            txt_di_email.setText(contact.getEmailId());
        }else {
            findViewById(R.id.ll_email).setVisibility(View.GONE);
        }

        // The photo id is looked up as a Data row _ID, not as a contact id.
        Bitmap bitmap = queryContactImage(contact.getphotoid());
        // Null means no matching Data row, a null blob, or bytes that don't decode; all three take
        // the fallback image.
        if (bitmap == null) {
            // No stored photo: use the letter image for the first character of the name
            char ch = txt_di_contact_name.getText().toString().charAt(0);
            // Stays -1 when the first character is not an ASCII letter, such as a digit or symbol,
            // which picks the default picture.
            int num = -1;
            if (ch >= 'A' && ch <= 'Z') {
                // Maps a letter to an index 0 to 25, for example 'C' gives 2; lower case maps the
                // same way.
                num = ch - 'A';
            } else if (ch >= 'a' && ch <= 'z') {
                num = ch - 'a';
            }

            // The mask is decoded only for its pixel size here: fallback images are scaled to
            // match it but shown without the mask, and only real photos get masked.
            Bitmap bitmap_mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
            if (num != -1) {
                // Constant.contact_character is indexed by the letter offset 0 to 25, so it needs
                // at least 26 entries.
                bitmap = BitmapFactory.decodeResource(getResources(), Constant.contact_character[num]);
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap_mask.getWidth(), bitmap_mask.getHeight(), true);
                img_di_contact.setImageBitmap(bitmap);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_default);
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap_mask.getWidth(), bitmap_mask.getHeight(), true);
                img_di_contact.setImageBitmap(bitmap);
            }
            img_di_contact.setTransformation(false);
        } else {
            // A real photo is scaled to the mask's size and then combined with the mask by
            // MaskImageView, so it ends up the same size as the fallback images.
            Bitmap bitmap_mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap_mask.getWidth(), bitmap_mask.getHeight(), true);
            img_di_contact.setMaskWithImage(bitmap, bitmap_mask);
            img_di_contact.setTransformation(false);
        }

        // img_msg and txt_send_msg lead to the same SMS action in onClick.
        findViewById(R.id.img_phone).setOnClickListener(this);
        findViewById(R.id.img_msg).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.img_email).setOnClickListener(this);
        findViewById(R.id.txt_send_msg).setOnClickListener(this);
        findViewById(R.id.txt_share_contact).setOnClickListener(this);
        findViewById(R.id.txt_add_to_fav).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_phone:
                // ACTION_CALL places the call directly rather than opening a dialer; Uri.fromParts
                // builds the tel uri from the displayed number.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.fromParts("tel", txt_di_phone.getText().toString(), null));
                // Below API 23 the install-time permission is enough. From 23 on, the call starts
                // only when CALL_PHONE is already granted; otherwise the tap does nothing and no
                // permission request is made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(intent);
                } else {
                    int hasCallPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
                    if (hasCallPermission == PackageManager.PERMISSION_GRANTED)
                        startActivity(intent);
                }
                break;
            case R.id.txt_add_to_fav:
                ContentValues values = new ContentValues();
                // Matches by display name, so every contact whose name equals this one exactly
                // gets STARRED set to 1.
                values.put(ContactsContract.Contacts.STARRED, 1);
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts.DISPLAY_NAME + "= ?", new String[]{contact.getName()});
                Toast.makeText(ContactDetailActivity.this, "Contact added to Favourite.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_share_contact:
                // Written to generated.vcf in the app's external files directory. FileWriter
                // truncates, so each share replaces the file from any earlier one, and the file is
                // passed to the share intent as a file uri.
                File vcardFile = new File(getExternalFilesDir(null), "generated.vcf");
                try {
                    FileWriter fw = new FileWriter(vcardFile);
                    try {

                        // Lines end in CRLF, as the vCard format uses. N, ORG, TITLE, the work
                        // phone and the address are written empty; only the name, photo uri, home
                        // phone and email come from the Contact.
                        fw.write("BEGIN:VCARD\r\n");
                        fw.write("VERSION:3.0\r\n");
                        fw.write("N:" + "" + "\r\n");
                        fw.write("FN:" + contact.getName() + "\r\n");
                        fw.write("ORG:" + "" + "\r\n");
                        fw.write("TITLE:" + "" + "\r\n");
                        fw.write("PHOTO;VALUE=URL;TYPE=JPG:" + contact.getImgUri() + "\r\n");
                        fw.write("TEL;TYPE=WORK,VOICE:" + "" + "\r\n");
                        fw.write("TEL;TYPE=HOME,VOICE:" + contact.getNumber() + "\r\n");
                        fw.write("ADR;TYPE=WORK:;;" + "" + "\r\n");
                        fw.write("EMAIL;TYPE=PREF,INTERNET:" + contact.getEmailId() + "\r\n");
                        fw.write("END:VCARD\r\n");
                        // The writer is closed in every path; the share intent is started in
                        // every path, even if writing failed.
                        fw.close();
                            Intent vcard = new Intent(Intent.ACTION_SEND);
                            vcard.setType("text/x-vcard");
                            vcard.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(vcardFile));
                            startActivity(vcard);
                    } catch (IOException e) {
                            e.printStackTrace();
                        fw.close();
                        Intent vcard = new Intent(Intent.ACTION_SEND);
                        vcard.setType("text/x-vcard");
                        vcard.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(vcardFile));
                        startActivity(vcard);
                    }
                } catch (IOException io) {
                    // Reached when the FileWriter can't be created or when close in the inner
                    // catch throws; the share intent is still started.
                    io.printStackTrace();
                    Intent vcard = new Intent(Intent.ACTION_SEND);
                    vcard.setType("text/x-vcard");
                    vcard.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(vcardFile));
                    startActivity(vcard);
                }

                break;

            case R.id.img_msg:
            case R.id.txt_send_msg:
                // The sms uri carries the displayed number, and the chooser lets the user pick
                // which messaging app handles it.
                Intent intent_msg = new Intent(Intent.ACTION_SENDTO);
                intent_msg.setType("text/plain");
                intent_msg.setData(Uri.parse("sms:" + txt_di_phone.getText().toString()));
                startActivity(Intent.createChooser(intent_msg, "Complete action using"));
                break;
            case R.id.img_email:
                String email = txt_di_email.getText().toString();
                Intent mEmailIntent = new Intent(
                        android.content.Intent.ACTION_SENDTO);
                mEmailIntent.setType("text/plain");
                // The mailto uri carries only the address; no subject or body is added.
                mEmailIntent.setData(Uri.parse("mailto:" + email));

                startActivity(Intent.createChooser(mEmailIntent, "Complete action using"));
                break;
        }
    }

    /**
     * Reads the PHOTO blob from the Data row whose _ID equals imageDataRow, using only the first
     * row. It returns null when there is no cursor, no row or no blob, or when the bytes don't
     * decode.
     */
    private Bitmap queryContactImage(long imageDataRow) {
        Bitmap photo = null;
        byte[] photoBytes = null;
        String[] projection = new String[]{Photo.PHOTO};
        String selection = Data._ID + "=?";
        Cursor cursor = getContentResolver().query(Data.CONTENT_URI, projection, selection, new String[]{Long.toString(imageDataRow)}, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photoBytes = cursor.getBlob(0);
            }
            // The cursor is closed before decoding, since only the byte array is needed after the
            // query.
            cursor.close();
        }

        if (photoBytes != null) {
            photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        }

        return photo;
    }
}
