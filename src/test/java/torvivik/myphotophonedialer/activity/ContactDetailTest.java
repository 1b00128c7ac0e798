/*
 * Checks the contact detail screen against contacts seeded through Device: which image it shows,
 * which fields and rows appear, the intents its buttons start, the vCard it shares and starring a
 * contact. Each test adds contacts first, then open finds one by exact name in the list
 * ContactsFragment.loadContacts returns and starts ContactDetailActivity with that Contact as the
 * "contact" extra. The image checks compare real pixel values, which is why native graphics mode
 * is on.
 */
package torvivik.myphotophonedialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import torvivik.myphotophonedialer.Device;
import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.fragement.ContactsFragment;
import torvivik.myphotophonedialer.model.Contact;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactDetailTest {
    /**
     * Replaced before every test by the application Device.setUp returns, so contacts added by one
     * test are not seen by another.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Device.setUp();
    }

    /** Opens the detail of the contact with this name as the contact list's info button does. */
    private ContactDetailActivity open(String name) {
        // The list is loaded anew on each call, so a contact added after an earlier open is still
        // found.
        ArrayList<Contact> contacts = ContactsFragment.loadContacts(app);
        for (Contact contact : contacts) {
            if (contact.getName().equals(name)) {
                return Robolectric.buildActivity(ContactDetailActivity.class,
                        new Intent(app, ContactDetailActivity.class).putExtra("contact", contact)).setup().get();
            }
        }
        // Fails the test with the name as message when no loaded contact matches; the comparison
        // is case-sensitive, so "Ann" does not find "ann".
        throw new AssertionError(name);
    }

    /**
     * Integer division picks the middle pixel of the displayed bitmap; a width of 96, for example,
     * gives x 48, and an odd width such as 97 also gives 48.
     */
    private static int centre(ContactDetailActivity detail) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.img_dialog_contact)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void showsPhotoThroughMaskElseLetterElseDefault() {
        // A solid red square means any pixel inside the photo's area reads red, whatever scaling
        // the screen applies.
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Device.addContact("Photo", "1", null, png.toByteArray());
        Device.addContact("bea", "2", null, null);
        Device.addContact("9 Lives", "3", null, null);

        ContactDetailActivity detail = open("Photo");
        Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.img_dialog_contact)).getDrawable()).getBitmap();
        // The centre is red but the corner at 0,0 is transparent: the photo is drawn through a
        // mask that leaves the corners clear.
        assertEquals(Color.RED, shown.getPixel(48, 48));
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));

        // A name starting with a letter shows that letter's drawable, and lowercase "bea" still
        // maps to letter_b; the centre pixels are compared because both images are drawn the same
        // way.
        Bitmap letterB = ((BitmapDrawable) app.getDrawable(R.drawable.letter_b)).getBitmap();
        assertEquals(letterB.getPixel(48, 48), centre(open("bea")));
        // A name starting with a digit has no letter drawable and falls back to a default whose
        // centre is plain grey #9E9E9E.
        assertEquals(Color.parseColor("#9E9E9E"), centre(open("9 Lives")));
    }

    @Test
    public void showsFieldsAndEmailRowOnlyWithEmail() {
        Device.addContact("Ann", "555", "ann@example.org", null);
        Device.addContact("Ben", "666", null, null);
        ContactDetailActivity ann = open("Ann");
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.txt_contact_name)).getText().toString());
        assertEquals("555", ((TextView) ann.findViewById(R.id.txt_phone_num)).getText().toString());
        assertEquals("ann@example.org", ((TextView) ann.findViewById(R.id.txt_email)).getText().toString());
        // Ann has an email, so the whole ll_email row is visible; Ben has none, so the row is GONE
        // instead of showing an empty field.
        assertEquals(View.VISIBLE, ann.findViewById(R.id.ll_email).getVisibility());
        assertEquals(View.GONE, open("Ben").findViewById(R.id.ll_email).getVisibility());
    }

    @Test
    public void callsMessagesAndEmails() {
        Device.addContact("Ann", "555", "ann@example.org", null);
        ContactDetailActivity detail = open("Ann");
        // The phone icon starts ACTION_CALL straight away, with a tel URI built from the stored
        // number.
        detail.findViewById(R.id.img_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555", call.getDataString());

        detail.findViewById(R.id.txt_send_msg).performClick();
        // Message and email are started through a chooser: the started intent carries the real one
        // in EXTRA_INTENT, which holds the sms or mailto URI.
        Intent message = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sms:555", message.getDataString());

        detail.findViewById(R.id.img_email).performClick();
        Intent email = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:ann@example.org", email.getDataString());
    }

    @Test
    public void sharesVcardAndStarsFavourite() throws Exception {
        Device.addContact("Ann", "555", "ann@example.org", null);
        Device.addContact("Ben", "666", null, null);
        ContactDetailActivity detail = open("Ann");
        detail.findViewById(R.id.txt_share_contact).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The path of the EXTRA_STREAM URI is read as a local file, so the vCard exists on disk by
        // the time the share intent is started.
        File card = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        String vcard = new String(Files.readAllBytes(card.toPath()), StandardCharsets.UTF_8);
        // Each vCard line ends in CRLF; the checks cover the formatted name, the home voice number
        // and the preferred internet email.
        assertTrue(vcard.contains("FN:Ann\r\n"));
        assertTrue(vcard.contains("TEL;TYPE=HOME,VOICE:555\r\n"));
        assertTrue(vcard.contains("EMAIL;TYPE=PREF,INTERNET:ann@example.org\r\n"));

        detail.findViewById(R.id.txt_add_to_fav).performClick();
        assertEquals("Contact added to Favourite.", ShadowToast.getTextOfLatestToast());
        // Counts starred rows across every contact; a count of one named Ann shows the opened
        // contact was starred and Ben was left alone.
        Cursor starred = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.Contacts.STARRED + " = 1", null, null);
        assertEquals(1, starred.getCount());
        starred.moveToFirst();
        assertEquals("Ann", starred.getString(0));
        starred.close();
    }
}
