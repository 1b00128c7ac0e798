package torvivik.myphotophonedialer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences so that they last between runs and are shared by
 * the screens, the widget's receiver and its service.
 */
public class Settings {
    /**
     * These strings are the keys stored on disk; renaming one loses the value saved under it.
     */
    private static final String IS_SOUND = "is_sound";
    private static final String WIDGETSEARCH = "widget_search";
    private static final String DIALPAD_PHOTO = "dialpad_photo";
    private static final String THEME_NO = "theme_no";

    private final SharedPreferences preferences;

    private Settings(Context context) {
        // Every instance reads the same private "settings" file.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static Settings getInstance(Context context) {
        // A new wrapper on each call; the framework keeps one SharedPreferences per file name, so
        // all wrappers see the same values.
        return new Settings(context);
    }

    /** Whether the keypad plays a tone for each key; on until turned off. */
    public boolean getIsSound() {
        return preferences.getBoolean(IS_SOUND, true);
    }

    public void setIsSound(boolean isSound) {
        // apply writes to disk in the background but updates memory at once, so a getter called
        // right after sees the new value.
        preferences.edit().putBoolean(IS_SOUND, isSound).apply();
    }

    /** The number typed on the widget so far; "" when nothing is typed. */
    public String getWIDGETSEARCH() {
        return preferences.getString(WIDGETSEARCH, "");
    }

    public void setWIDGETSEARCH(String text) {
        preferences.edit().putString(WIDGETSEARCH, text).apply();
    }

    /** The dialpad background as a base64 image; "" when none is chosen. */
    public String getDialpadPhoto() {
        return preferences.getString(DIALPAD_PHOTO, "");
    }

    public void setDialpadPhoto(String photo) {
        preferences.edit().putString(DIALPAD_PHOTO, photo).apply();
    }

    /** Index into Constant's theme arrays; 0 until a theme is chosen. */
    public int getThemeNo() {
        return preferences.getInt(THEME_NO, 0);
    }

    public void setThemeNo(int themeNo) {
        preferences.edit().putInt(THEME_NO, themeNo).apply();
    }
}
