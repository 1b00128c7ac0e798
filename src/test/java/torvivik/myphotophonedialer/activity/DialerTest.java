/*
 * Drives the dialer screens on Robolectric: typing on the keypad with tones and live contact
 * filtering, calling with and without permission, keypad theme and photo, the contacts and call
 * log tabs, and tab switching with back navigation in DialerActivity and Call_LogHistory. Every
 * test starts from Device.setUp plus three contacts whose names and numbers make each filter leave
 * a known subset. Clicks go through tap, which drains the main looper so posted work such as
 * fragment transactions and toasts has run before any assertion; filtering that finishes later is
 * awaited with Device.idleUntil.
 */
package torvivik.myphotophonedialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import torvivik.myphotophonedialer.Device;
import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.fragement.CallLogFragment;
import torvivik.myphotophonedialer.activity.fragement.ContactsFragment;
import torvivik.myphotophonedialer.activity.fragement.KeypadFragment;
import torvivik.myphotophonedialer.model.Contact;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    private Application app;

    @Before
    public void setUp() {
        app = Device.setUp();
        // Sorted ignoring case these come out anna, Bob, Cara; only anna's number contains 5551,
        // and only anna and Cara contain the letter a.
        Device.addContact("Cara", "5550000", null, null);
        Device.addContact("anna", "5551234", "anna@example.org", null);
        Device.addContact("Bob", "7779999", null, null);
    }

    /**
     * Idling the main looper after the click runs what the click posted, such as a committed
     * fragment replacement or a toast, before the caller checks the result.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports the class of the fragment now in the layoutToReplace container, which is how the
     * tests tell which tab is showing.
     */
    private static Class<?> shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace).getClass();
    }

    private static String rowText(ListView list, int position, int id) {
        // A fresh row is inflated from the adapter for the position instead of reading the list's
        // children, which need not be laid out in a test.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void keypadTypesFiltersContactsAndCalls() throws Exception {
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        EditText number = dialer.findViewById(R.id.edit_txt_keypad_search);
        ListView matches = dialer.findViewById(R.id.lv_keypad_contacts);
        // With nothing typed all three contacts match.
        assertEquals(3, matches.getAdapter().getCount());
        tap(dialer, R.id.fl_5);
        tap(dialer, R.id.fl_5);
        tap(dialer, R.id.fl_5);
        tap(dialer, R.id.fl_1);
        assertEquals("5551", number.getText().toString());
        // One tone per key press, four in all, because sound is on by default.
        assertEquals(4, ShadowToneGenerator.getPlayedTones().size());
        // The filtered result arrives after looper work, so the test waits for it; of the three
        // numbers only anna's 5551234 contains 5551.
        Device.idleUntil(() -> matches.getAdapter().getCount() == 1);
        assertEquals("anna", rowText(matches, 0, R.id.contact_name));
        // Backspace drops the last character, turning 5551 into 555.
        tap(dialer, R.id.img_keypad_backspace);
        assertEquals("555", number.getText().toString());
        tap(dialer, R.id.img_keypad_call);
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555", call.getDataString());
        tap(dialer, R.id.fl_hash);
        tap(dialer, R.id.img_keypad_call);
        // getSchemeSpecificPart returns the decoded part, so the check holds whether or not # is
        // escaped in the tel URI.
        assertEquals("555#", shadowOf(dialer).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void keypadRefusesEmptyBackspaceAndCallAndCallsOnlyWithPermission() {
        // Sound is switched off before the dialer is created, so the keypad starts silent.
        Settings.getInstance(app).setIsSound(false);
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        // Backspace on an empty number changes nothing, and calling with an empty number only
        // toasts and starts no activity.
        tap(dialer, R.id.img_keypad_backspace);
        tap(dialer, R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialer).getNextStartedActivity());

        // Permission is denied only now, so the empty call above was refused for being empty and
        // not for lack of permission.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(dialer, R.id.fl_star);
        tap(dialer, R.id.fl_0);
        assertEquals("*0", ((EditText) dialer.findViewById(R.id.edit_txt_keypad_search)).getText().toString());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        tap(dialer, R.id.img_keypad_call);
        // Without CALL_PHONE the call button asks for the permission instead of calling;
        // Robolectric records that request as a started ACTION_REQUEST_PERMISSIONS activity, and
        // no call intent follows it.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(dialer).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dialer).getNextStartedActivity().getAction());
        assertNull(shadowOf(dialer).getNextStartedActivity());
    }

    @Test
    public void keypadFollowsThemeAndPhotoAndOpensFonts() {
        // Theme 2 and an encoded 9 by 4 bitmap are stored before the dialer starts, so the keypad
        // reads them while it is created.
        Settings.getInstance(app).setThemeNo(2);
        Settings.getInstance(app).setDialpadPhoto(comman.encodeTobase64(Bitmap.createBitmap(9, 4, Bitmap.Config.ARGB_8888)));
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        ImageView background = dialer.findViewById(R.id.img_keypad_bg);
        // A width of 9 identifies the stored photo as the keypad background.
        assertEquals(9, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        // KeypadFragment holds its key views in static fields, so the text colour is read from
        // txt_8 directly.
        assertEquals(app.getColor(R.color.key_text_2), KeypadFragment.txt_8.getCurrentTextColor());
        ImageView call = dialer.findViewById(R.id.img_keypad_call);
        // Theme 2 also selects the matching call button selector, call_selector_2.
        assertEquals(R.drawable.call_selector_2, shadowOf(call.getDrawable()).getCreatedFromResId());
        tap(dialer, R.id.txt_change_fonts);
        assertEquals(Change_Fonts1.class.getName(),
                shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsTabFiltersByNameAndOpensDetail() throws Exception {
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        tap(dialer, R.id.img_contacts);
        assertEquals(ContactsFragment.class, shown(dialer));
        ListView list = dialer.findViewById(R.id.lv_contacts);
        // Rows are sorted ignoring case, so Cara's number 5550000 is in position 2 after anna and
        // Bob.
        assertEquals("anna", rowText(list, 0, R.id.contact_name));
        assertEquals("5550000", rowText(list, 2, R.id.contact_number));
        ((EditText) dialer.findViewById(R.id.edt_search_contact)).setText("A");
        Device.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Cara", rowText(list, 1, R.id.contact_name));

        // The row's info button starts the detail screen through the application context, so the
        // intent is taken from the application's shadow rather than the activity's.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_info).performClick();
        Contact contact = (Contact) shadowOf(app).getNextStartedActivity().getSerializableExtra("contact");
        assertEquals("anna@example.org", contact.getEmailId());
    }

    @Test
    public void callLogTabShowsCalls() {
        // A fixed time in milliseconds keeps the rows' order known; Bob's call is set one minute
        // after it.
        long date = 1_700_000_000_000L;
        Device.addCall(null, "0123", date, CallLog.Calls.INCOMING_TYPE);
        Device.addCall("Bob", "7779999", date + 60_000, CallLog.Calls.MISSED_TYPE);
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        tap(dialer, R.id.img_call_log);
        assertEquals(CallLogFragment.class, shown(dialer));
        ListView list = dialer.findViewById(R.id.lv_call_log);
        // Newest call first: Bob's missed call at date plus 60 seconds comes before the incoming
        // call.
        assertEquals("Bob", rowText(list, 0, R.id.call_log_name));
        // A call logged with no name is labelled Unknown.
        assertEquals("Unknown", rowText(list, 1, R.id.call_log_name));
        assertEquals("0123", rowText(list, 1, R.id.call_log_number));
        // Day and time are shown in the default locale and time zone, so the expected strings are
        // built the same way instead of being fixed text.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(date)),
                rowText(list, 1, R.id.call_log_day));
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(date)),
                rowText(list, 1, R.id.call_log_time));
        ImageView type = list.getAdapter().getView(0, null, list).findViewById(R.id.call_log_incoming);
        // Row 0 is Bob's missed call, so its type icon is call_missed.
        assertEquals(R.drawable.call_missed, shadowOf(type.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dialerTabsSwitchAndBackOpensHome() {
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        // The dialer opens on the keypad tab.
        assertEquals(KeypadFragment.class, shown(dialer));
        tap(dialer, R.id.img_call_log);
        ImageView log = dialer.findViewById(R.id.img_call_log);
        // The tapped tab's icon switches to its selected drawable and back to deselected once
        // another tab is chosen.
        assertEquals(R.drawable.log_selected, shadowOf(log.getDrawable()).getCreatedFromResId());
        tap(dialer, R.id.img_keypad);
        assertEquals(KeypadFragment.class, shown(dialer));
        assertEquals(R.drawable.log_deselected, shadowOf(log.getDrawable()).getCreatedFromResId());
        // Back from the dialer starts the home MainActivity and finishes the dialer.
        dialer.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void callLogHistoryOpensOnContactsAndSwitchesAllThreeTabs() {
        // Call_LogHistory offers the same three tabs but opens on contacts, and its back press
        // also starts the home screen.
        Call_LogHistory history = Robolectric.buildActivity(Call_LogHistory.class).setup().get();
        assertEquals(ContactsFragment.class, shown(history));
        tap(history, R.id.img_call_log);
        assertEquals(CallLogFragment.class, shown(history));
        tap(history, R.id.img_keypad);
        assertEquals(KeypadFragment.class, shown(history));
        tap(history, R.id.img_contacts);
        assertEquals(ContactsFragment.class, shown(history));
        history.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
