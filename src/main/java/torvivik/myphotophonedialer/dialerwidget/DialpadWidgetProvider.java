/*
 * Drives the dialpad widget from the provider side by building the click handlers that route each
 * key to DialpadReceiver, styling keys by theme, setting the background photo, and scheduling the
 * repeating alarm that starts DialpadService. onUpdate pushes handlers and theme through UpdateUI,
 * then adds the photo to the same RemoteViews and pushes again, so the last full update carries
 * both. UpdateUI and pushWidgetUpdate are static because DialpadReceiver calls UpdateUI after
 * every key press. onDisabled cancels the alarm once the last widget instance is removed.
 */
package torvivik.myphotophonedialer.dialerwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.util.Constant;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

import java.util.Calendar;

public class DialpadWidgetProvider extends AppWidgetProvider {

    /**
     * Unit for the alarm period; the interval in onUpdate is 1 times this, one second.
     */
    private static final int MILLIS_IN_A_SECOND = 1000;
    /**
     * Set and read only within a single onUpdate call.
     */
    RemoteViews remoteViews;
    /**
     * The PendingIntent that starts DialpadService from the alarm; onDisabled cancels one matching
     * it.
     */
    private PendingIntent service = null;
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        UpdateUI(context, remoteViews);
        setDialpadPhoto(remoteViews, context);
        final AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The start time becomes the top of the current hour, e.g. at 14:37:20 it is 14:00:00.001,
        // which is already past, so the alarm fires at once and then repeats.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 1);
        Intent i = new Intent(context, DialpadService.class);

        if (service == null) {
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this same service intent
            // before creating a new one.
            service = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // Refresh the widget through DialpadService every second
        m.setRepeating(AlarmManager.RTC, calendar.getTime()
                .getTime(), 1 * MILLIS_IN_A_SECOND, service);
    }

    @Override
    public void onDisabled(Context context) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (service == null) {
            // Each broadcast gets a new provider instance, so look up the scheduled intent again
            service = PendingIntent.getService(context, 0, new Intent(context, DialpadService.class), 0);
        }
        // The intent equals the one in onUpdate, with the same component and request code 0, so
        // this matches the scheduled alarm.
        mgr.cancel(service);
    }

    /**
     * Attaches the 14 click handlers and the theme images and colors to the given RemoteViews,
     * then pushes it. The push is a full update, so it carries only what the caller and this
     * method set on the RemoteViews.
     */
    public static void UpdateUI(Context mContext, RemoteViews remoteViews){
        Settings mSettings = Settings.getInstance(mContext);
        remoteViews.setOnClickPendingIntent(R.id.fl_0, buildButtonPendingIntent(mContext, "0"));
        remoteViews.setOnClickPendingIntent(R.id.fl_1, buildButtonPendingIntent(mContext, "1"));
        remoteViews.setOnClickPendingIntent(R.id.fl_2, buildButtonPendingIntent(mContext, "2"));
        remoteViews.setOnClickPendingIntent(R.id.fl_3, buildButtonPendingIntent(mContext, "3"));
        remoteViews.setOnClickPendingIntent(R.id.fl_4, buildButtonPendingIntent(mContext, "4"));
        remoteViews.setOnClickPendingIntent(R.id.fl_5, buildButtonPendingIntent(mContext, "5"));
        remoteViews.setOnClickPendingIntent(R.id.fl_6, buildButtonPendingIntent(mContext, "6"));
        remoteViews.setOnClickPendingIntent(R.id.fl_7, buildButtonPendingIntent(mContext, "7"));
        remoteViews.setOnClickPendingIntent(R.id.fl_8, buildButtonPendingIntent(mContext, "8"));
        remoteViews.setOnClickPendingIntent(R.id.fl_9, buildButtonPendingIntent(mContext, "9"));
        remoteViews.setOnClickPendingIntent(R.id.fl_star, buildButtonPendingIntent(mContext, "*"));
        remoteViews.setOnClickPendingIntent(R.id.fl_hash, buildButtonPendingIntent(mContext, "#"));
        remoteViews.setOnClickPendingIntent(R.id.w_img_keypad_backspace, buildButtonPendingIntent(mContext, "back"));
        remoteViews.setOnClickPendingIntent(R.id.img_keypad_call, buildButtonPendingIntent(mContext, "call"));

        // button_selector draws the twelve keys and button_call_selector the call key; all three
        // arrays are indexed by the same theme number.
        remoteViews.setImageViewResource(R.id.img_0, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_1, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_2, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_3, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_4, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_5, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_6, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_7, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_8, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_9, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_star, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_hash, Constant.button_selector[mSettings.getThemeNo()]);
        remoteViews.setImageViewResource(R.id.img_keypad_call, Constant.button_call_selector[mSettings.getThemeNo()]);



        // Each entry of button_txt_color is a color resource id, resolved here to a color value.
        remoteViews.setTextColor(R.id.txt_0, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_1, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_2, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_3, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_4, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_5, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_6, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_7, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_8, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_9, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_star, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        remoteViews.setTextColor(R.id.txt_hash, mContext.getResources().getColor(Constant.button_txt_color[mSettings.getThemeNo()]));
        pushWidgetUpdate(mContext, remoteViews);

    }

    /**
     * Maps a key token to a broadcast action for DialpadReceiver alone. An unknown token leaves the
     * intent with no action.
     */
    public static PendingIntent buildButtonPendingIntent(Context context, String lastpress) {
        // All fourteen PendingIntents share request code 0 and differ only in action, which is
        // enough for the system to keep them apart. For example, "#" gets NUM_HAZE, which
        // DialpadReceiver turns back into "#".
        Intent intent = new Intent(context, DialpadReceiver.class);
        if (lastpress.equals("0")) {
            intent.setAction("torvivik.intent.action.NUM_0");
        } else if (lastpress.equals("1")) {
            intent.setAction("torvivik.intent.action.NUM_1");
        } else if (lastpress.equals("2")) {
            intent.setAction("torvivik.intent.action.NUM_2");
        } else if (lastpress.equals("3")) {
            intent.setAction("torvivik.intent.action.NUM_3");
        } else if (lastpress.equals("4")) {
            intent.setAction("torvivik.intent.action.NUM_4");
        } else if (lastpress.equals("5")) {
            intent.setAction("torvivik.intent.action.NUM_5");
        } else if (lastpress.equals("6")) {
            intent.setAction("torvivik.intent.action.NUM_6");
        } else if (lastpress.equals("7")) {
            intent.setAction("torvivik.intent.action.NUM_7");
        } else if (lastpress.equals("8")) {
            intent.setAction("torvivik.intent.action.NUM_8");
        } else if (lastpress.equals("9")) {
            intent.setAction("torvivik.intent.action.NUM_9");
        } else if (lastpress.equals("*")) {
            intent.setAction("torvivik.intent.action.NUM_STAR");
        } else if (lastpress.equals("#")) {
            intent.setAction("torvivik.intent.action.NUM_HAZE");
        } else if (lastpress.equals("back")) {
            intent.setAction("torvivik.intent.action.NUM_BACK");
        } else if (lastpress.equals("call")) {
            intent.setAction("torvivik.intent.action.NUM_CALL");
        }
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras,
        // so rebuilding on every update does not pile up new entries. FLAG_IMMUTABLE keeps the
        // host from filling in the intent.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * updateAppWidget with a ComponentName replaces the views of every instance of this provider
     * at once, rather than merging them as DialpadService's partial update does.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context, DialpadWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

    /**
     * Sets the background on the given RemoteViews, with the same null-or-empty fallback to
     * default_bg as DialpadService, and pushes it in full. In onUpdate this RemoteViews already
     * holds the handlers and theme from UpdateUI, so they are sent along.
     */
    public void setDialpadPhoto(RemoteViews remoteViews, Context mContext){
        Settings mSettings = Settings.getInstance(mContext);

            if (mSettings.getDialpadPhoto() != null && !mSettings.getDialpadPhoto().isEmpty()) {
                remoteViews.setImageViewBitmap(R.id.w_img_keypad_bg, comman.decodeBase64(mSettings.getDialpadPhoto()));
            }else {
                remoteViews.setImageViewResource(R.id.w_img_keypad_bg , R.drawable.default_bg);
            }
        pushWidgetUpdate(mContext, remoteViews);
    }
}
