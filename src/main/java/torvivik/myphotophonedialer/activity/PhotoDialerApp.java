/*
 * Application object holding one bitmap that SettingsActivity sets before opening
 * SetPhotoActivity.
 */
package torvivik.myphotophonedialer.activity;

import android.app.Application;
import android.graphics.Bitmap;

public class PhotoDialerApp extends Application {

    public Bitmap photo = null;
}
