/*
 * Checks navigation between the launcher start screen in applistdata, the home MainActivity in
 * activity, and the screens home opens. Both classes are named MainActivity, so the start screen
 * is always written with its full package and the bare name means the home screen. Dialer and call
 * history take home's place, which finishes, while settings opens on top and home stays open.
 */
package torvivik.myphotophonedialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torvivik.myphotophonedialer.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns the class name of the next started intent; if nothing was started the intent is null
     * and the test fails with a NullPointerException.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherButtonOpensHomeAndBackLeaves() {
        // The start screen's button opens the home screen.
        Activity start = Robolectric.buildActivity(torvivik.myphotophonedialer.applistdata.MainActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(start));

        // A fresh start screen is built so the back press is checked apart from the click above.
        Activity again = Robolectric.buildActivity(torvivik.myphotophonedialer.applistdata.MainActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeOpensDialerAndCallHistoryInItsPlace() {
        // Home finishes once it starts the dialer, so a new home instance is built for the second
        // button.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.Img_Dialer).performClick();
        assertEquals(DialerActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.Img_CallHistory).performClick();
        assertEquals(Call_LogHistory.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOpensSettingsOverItself() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.Img_Settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(home));
        // Settings opens over home, which is not finishing and stays where back from settings can
        // return.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOnHomeOpensTheStartScreen() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on home starts the launcher start screen and finishes home.
        home.onBackPressed();
        assertEquals(torvivik.myphotophonedialer.applistdata.MainActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }
}
