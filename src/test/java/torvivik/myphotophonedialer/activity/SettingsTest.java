/*
 * Covers the settings screen and the screens it leads to: stored defaults and the comman Base64
 * bitmap round trip, the sound toggle, picking a dialpad photo through SetPhotoActivity, scaling
 * of large photos, choosing a theme and a font, adding a contact, and back navigation.
 * openFromSettings checks that a settings row starts the expected screen and then builds that
 * screen from the very intent, so any extras pass through as they would in the app.
 * Settings.getInstance holds the preferences the screens write and the tests read back, and the
 * picked photo is handed on through PhotoDialerApp's photo field.
 */
package torvivik.myphotophonedialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import torvivik.myphotophonedialer.Device;
import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.fragement.ContactsFragment;
import torvivik.myphotophonedialer.activity.fragement.KeypadFragment;
import torvivik.myphotophonedialer.model.Contact;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private Application app;
    private Settings settings;

    @Before
    public void setUp() {
        app = Device.setUp();
        // Taken after Device.setUp so each test reads fresh defaults.
        settings = Settings.getInstance(app);
    }

    /** Taps a row of a new settings screen and starts the screen it asks for. */
    private <T extends Activity> T openFromSettings(int row, Class<T> screen) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(row).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the started intent itself, not a new one, so it receives
        // whatever the settings row put in it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void defaultsAndBase64RoundTrip() {
        // Out of the box sound is on, the widget search and dialpad photo are empty strings and
        // the theme is 0.
        assertTrue(settings.getIsSound());
        assertEquals("", settings.getWIDGETSEARCH());
        assertEquals("", settings.getDialpadPhoto());
        assertEquals(0, settings.getThemeNo());
        Bitmap blue = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Encoding to Base64 and decoding back keeps the bitmap's 30 by 20 size.
        Bitmap back = comman.decodeBase64(comman.encodeTobase64(blue));
        assertEquals(30, back.getWidth());
        assertEquals(20, back.getHeight());
        // Each channel is checked within a margin instead of for exact equality, so the check
        // holds even if the encoding is lossy.
        assertTrue(Color.blue(back.getPixel(15, 10)) > 240 && Color.red(back.getPixel(15, 10)) < 15);
    }

    @Test
    public void soundCheckFlipsTheStoredSetting() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView check = activity.findViewById(R.id.img_check);
        // Each click flips the stored sound flag and swaps the icon between btn_false and btn_true
        // to match.
        check.performClick();
        assertFalse(Settings.getInstance(app).getIsSound());
        assertEquals(R.drawable.btn_false, shadowOf(check.getDrawable()).getCreatedFromResId());
        check.performClick();
        assertTrue(Settings.getInstance(app).getIsSound());
        assertEquals(R.drawable.btn_true, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickedPhotoBecomesTheDialpadBackground() throws Exception {
        File file = File.createTempFile("photo", ".png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        // The real PNG file is registered in MediaStore with its DATA path, so the returned
        // content URI can be resolved back to the file, as a gallery pick would be.
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        Intent picked = new Intent().setData(
                app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.rl_select_photo).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The photo row starts a chooser whose EXTRA_INTENT is the ACTION_PICK request.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning RESULT_OK with the picked URI makes settings finish and start
        // SetPhotoActivity.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertTrue(activity.isFinishing());
        Intent setPhoto = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPhotoActivity.class.getName(), setPhoto.getComponent().getClassName());

        SetPhotoActivity set = Robolectric.buildActivity(SetPhotoActivity.class, setPhoto).setup().get();
        set.findViewById(R.id.btn_set_photo).performClick();
        assertTrue(set.isFinishing());
        // Setting the photo stores it as Base64, and the decoded width of 40 matches the original
        // file.
        assertEquals(40, comman.decodeBase64(settings.getDialpadPhoto()).getWidth());

        ((PhotoDialerApp) app).photo = null;
        // With no photo held by the application, SetPhotoActivity toasts and finishes as soon as
        // it is set up.
        assertTrue(Robolectric.buildActivity(SetPhotoActivity.class).setup().get().isFinishing());
        assertEquals("No photo was selected.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void largePhotoFromAnotherProviderIsScaledDownToTheScreen() throws Exception {
        // A 2000 by 1500 JPEG reached through a file URI instead of MediaStore.
        File file = File.createTempFile("camera", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.rl_select_photo).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The screen's longer side is 470 pixels, so a quarter of 2000 still covers it.
        assertEquals(500, ((PhotoDialerApp) app).photo.getWidth());
        // The height shrinks by the same factor, 1500 divided by 4 giving 375, so the 4:3 ratio is
        // kept.
        assertEquals(375, ((PhotoDialerApp) app).photo.getHeight());
    }

    @Test
    public void tappedThemeIsStored() {
        ThemeActivity themes = openFromSettings(R.id.rl_select_theme, ThemeActivity.class);
        ViewGroup rows = themes.findViewById(R.id.ll_themes);
        // Tapping the row at index 3 stores theme 2, so a row's position and its theme number
        // differ here; the screen finishes after the choice.
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(3).performClick();
        assertEquals(2, settings.getThemeNo());
        assertTrue(themes.isFinishing());
    }

    private static void tapFont(RecyclerView grid, int position) {
        // Idling first lets the RecyclerView lay out and bind its rows;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void fontsChangePreviewAndKeypad() {
        Change_Fonts fonts = openFromSettings(R.id.Rl_ChangeFonts, Change_Fonts.class);
        // Change_Fonts keeps its preview text view in a static field, so the typeface is read
        // before and after the tap.
        Typeface before = Change_Fonts.Txt_FontChanger.getTypeface();
        tapFont(fonts.findViewById(R.id.font_recycler_view), 1);
        assertNotSame(before, Change_Fonts.Txt_FontChanger.getTypeface());

        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        dialer.findViewById(R.id.txt_change_fonts).performClick();
        // The keypad's font button opens Change_Fonts1, which is built from the intent the dialer
        // started.
        Change_Fonts1 fonts1 = Robolectric.buildActivity(Change_Fonts1.class,
                shadowOf(dialer).getNextStartedActivity()).setup().get();
        tapFont(fonts1.findViewById(R.id.font_recycler_view), 2);
        Typeface chosen = Change_Fonts1.Txt_FontChanger.getTypeface();
        // A font chosen in Change_Fonts1 is applied to the keypad's static views as well, so the
        // hash key and the number field take the same typeface as the preview.
        assertEquals(chosen, KeypadFragment.txt_hash.getTypeface());
        assertEquals(chosen, KeypadFragment.edit_txt_keypad_search.getTypeface());
    }

    @Test
    public void addContactSavesOrRefusesEmptyFields() {
        AddContactActivity add = openFromSettings(R.id.rl_add_contact, AddContactActivity.class);
        ((EditText) add.findViewById(R.id.edt_number)).setText("0301");
        // Only the number is filled, so saving is refused: the screen stays open and no contact is
        // stored.
        add.findViewById(R.id.btn_save).performClick();
        assertFalse(add.isFinishing());
        assertTrue(ContactsFragment.loadContacts(app).isEmpty());

        ((EditText) add.findViewById(R.id.edt_name)).setText("Dora");
        ((EditText) add.findViewById(R.id.edt_email)).setText("dora@example.org");
        // With name, number and email filled the save succeeds, toasts and closes the screen.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Contact saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The only stored contact is the one just saved.
        Contact dora = ContactsFragment.loadContacts(app).get(0);
        assertEquals("Dora", dora.getName());
        assertEquals("0301", dora.getNumber());
        assertEquals("dora@example.org", dora.getEmailId());
    }

    @Test
    public void backClosesSettingsAndPrivacyDoesNothing() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.rl_privacy).performClick();
        // The privacy row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The on-screen back row only finishes settings, while the system back below also starts
        // the home screen.
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
