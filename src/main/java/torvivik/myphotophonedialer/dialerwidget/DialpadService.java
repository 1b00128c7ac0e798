/*
 * Rebuilds the widget's background photo and theme styling each time it is started, which
 * DialpadWidgetProvider arranges through a repeating alarm. The photo comes from Settings as a
 * base64 string and falls back to a bundled drawable. Key and call-key images and key text colors
 * come from the Constant arrays picked by the theme number. The result goes out as a partial
 * update to every instance of DialpadWidgetProvider, and then the service stops itself.
 */
package torvivik.myphotophonedialer.dialerwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.util.Constant;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

public class DialpadService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The rebuild happens synchronously on the main thread on every start command, including
        // decoding the stored base64 photo. The service then stops until the alarm starts it again.
        buildUpdate();
        // stopSelf(startId) stops the service only if no newer start request has arrived since
        // this one, so an overlapping alarm start is not cut short.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    private void buildUpdate() {
        // A fresh RemoteViews holding only styling, with no click handlers or typed text.
        RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.layout_widget);
        Settings mSettings = Settings.getInstance(this);
        // A null or empty photo string uses default_bg; anything else is decoded and set as a
        // bitmap.
        if (mSettings.getDialpadPhoto() != null && !mSettings.getDialpadPhoto().isEmpty()) {
            updateViews.setImageViewBitmap(R.id.w_img_keypad_bg, comman.decodeBase64(mSettings.getDialpadPhoto()));
        } else {
            updateViews.setImageViewResource(R.id.w_img_keypad_bg, R.drawable.default_bg);
        }
        // The same theme index must be valid in button_selector, button_call_selector and
        // button_txt_color; these values duplicate DialpadWidgetProvider.UpdateUI, so a theme
        // change has to be made in both places.
        updateViews.setImageViewResource(R.id.img_0, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_1, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_2, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_3, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_4, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_5, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_6, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_7, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_8, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_9, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_star, Constant.button_selector[mSettings.getThemeNo()]);
        updateViews.setImageViewResource(R.id.img_hash, Constant.button_selector[mSettings.getThemeNo()]);

        updateViews.setImageViewResource(R.id.img_keypad_call, Constant.button_call_selector[mSettings.getThemeNo()]);


        updateViews.setTextColor(R.id.txt_0, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_1, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_2, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_3, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_4, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_5, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_6, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_7, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_8, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_9, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_star, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        updateViews.setTextColor(R.id.txt_hash, getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        // A partial update: the click handlers and typed number from UpdateUI in
        // DialpadWidgetProvider stay in place.
        ComponentName myWidget = new ComponentName(this, DialpadWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Applies to every placed instance of the widget at once.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(myWidget), updateViews);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started by the alarm, never bound.
        return null;
    }
}
