/*
 * Tests the home screen dialpad widget through Robolectric's widget manager shadow, with
 * ShadowWidgetHost installed for every test. place creates a widget from DialpadWidgetProvider and
 * returns its inflated view; press clicks a key and idles the main looper so the broadcast to
 * DialpadReceiver and the widget update it causes run before the typed number is read. The number
 * being typed is stored in Settings as WIDGETSEARCH, which the tests read alongside the view.
 * Placing a widget schedules a refresh alarm, DialpadService reapplies the stored theme and photo,
 * and disabling the last widget cancels the alarm.
 */
package torvivik.myphotophonedialer.dialerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class DialpadWidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // The plain Robolectric application is used here, with no Device setup, so settings start
        // at their defaults.
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private View place() {
        // Creating the widget runs the provider's update, so keys, theme and the refresh alarm are
        // set before the view is returned.
        return widgets.getViewFor(widgets.createWidget(DialpadWidgetProvider.class, R.layout.layout_widget));
    }

    private void press(View widget, int id) {
        widget.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String typed(View widget) {
        return ((TextView) widget.findViewById(R.id.w_edit_txt_keypad_search)).getText().toString();
    }

    @Test
    public void placingWiresKeysAppliesThemeAndSchedulesRefresh() {
        Settings.getInstance(app).setThemeNo(2);
        View widget = place();
        // Theme 2 is already applied when the widget is placed: key text colour key_text_2 and key
        // background key_selector_2.
        assertEquals(app.getColor(R.color.key_text_2), ((TextView) widget.findViewById(R.id.txt_5)).getCurrentTextColor());
        assertEquals(R.drawable.key_selector_2,
                shadowOf(((ImageView) widget.findViewById(R.id.img_5)).getDrawable()).getCreatedFromResId());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        press(widget, R.id.fl_7);
        assertEquals("7", typed(widget));
        // A key press is delivered as a broadcast addressed to DialpadReceiver, the first
        // broadcast the application sent.
        assertEquals(DialpadReceiver.class.getName(),
                shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
        // The key's PendingIntent is created immutable; "7" is one sample key.
        assertTrue(shadowOf(DialpadWidgetProvider.buildButtonPendingIntent(app, "7")).isImmutable());
    }

    @Test
    public void keysTypeBackspaceAndCall() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View widget = place();
        press(widget, R.id.w_img_keypad_backspace);
        // Backspace with nothing typed leaves the stored number empty.
        assertEquals("", Settings.getInstance(app).getWIDGETSEARCH());
        press(widget, R.id.fl_1);
        press(widget, R.id.fl_2);
        press(widget, R.id.fl_hash);
        assertEquals("12#", typed(widget));
        press(widget, R.id.w_img_keypad_backspace);
        assertEquals("12", typed(widget));
        // Calling starts ACTION_CALL from the application context with the typed number and then
        // clears both the display and the stored number.
        press(widget, R.id.img_keypad_call);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12", call.getDataString());
        assertEquals("", typed(widget));
        assertEquals("", Settings.getInstance(app).getWIDGETSEARCH());
        press(widget, R.id.fl_star);
        press(widget, R.id.fl_hash);
        press(widget, R.id.img_keypad_call);
        // getSchemeSpecificPart returns the decoded part, so *# is compared whatever escaping the
        // tel URI uses.
        assertEquals("*#", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void callWithNothingTypedOnlyToasts() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View widget = place();
        // With nothing typed the call key only toasts: no activity starts and the display stays
        // empty.
        press(widget, R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", typed(widget));
    }

    @Test
    public void serviceAppliesStoredThemeAndPhoto() {
        View widget = place();
        Settings settings = Settings.getInstance(app);
        settings.setThemeNo(1);
        settings.setDialpadPhoto(comman.encodeTobase64(Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)));
        // One start of the service with start id 1 applies theme 1 and the stored 7 by 5 photo to
        // the widget already on screen.
        Robolectric.buildService(DialpadService.class).create().startCommand(0, 1);
        assertEquals(app.getColor(R.color.key_text_1), ((TextView) widget.findViewById(R.id.txt_hash)).getCurrentTextColor());
        assertEquals(R.drawable.call_selector_1,
                shadowOf(((ImageView) widget.findViewById(R.id.img_keypad_call)).getDrawable()).getCreatedFromResId());
        Drawable background = ((ImageView) widget.findViewById(R.id.w_img_keypad_bg)).getDrawable();
        assertEquals(7, ((BitmapDrawable) background).getBitmap().getWidth());
    }

    @Test
    public void serviceRefreshKeepsKeysAndNumberWhenTheHomeScreenRebuildsTheWidget() {
        int id = widgets.createWidget(DialpadWidgetProvider.class, R.layout.layout_widget);
        press(widgets.getViewFor(id), R.id.fl_7);
        Robolectric.buildService(DialpadService.class).create().startCommand(0, 1);
        // Rebuilding the view from what the manager last received shows whether the service's
        // update kept the typed 7 and the key wiring; typing 8 afterwards giving 78 shows both
        // survived.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        View widget = widgets.getViewFor(id);
        assertEquals("7", typed(widget));
        press(widget, R.id.fl_8);
        assertEquals("78", typed(widget));
    }

    @Test
    public void removingTheLastWidgetCancelsTheRefresh() {
        place();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // ACTION_APPWIDGET_DISABLED is the broadcast the system sends when the last instance of a
        // widget is removed; handling it leaves no scheduled alarm.
        new DialpadWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
