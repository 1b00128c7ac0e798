/*
 * Handles taps on the home-screen dialpad widget by mapping each key's broadcast action to a token
 * that edits the number kept in Settings. Settings is the only state that lasts between taps,
 * since each broadcast gets a fresh receiver and a fresh RemoteViews. Digits, star and hash
 * append, back removes the last character, and call clears the stored number and starts a phone
 * call. After every tap the edited RemoteViews goes through DialpadWidgetProvider.UpdateUI, which
 * re-attaches click handlers and theme and pushes the widget update.
 */
package torvivik.myphotophonedialer.dialerwidget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

public class DialpadReceiver extends BroadcastReceiver {
    /**
     * Passed as the request code to comman.checkAndSetPermission when asking for CALL_PHONE.
     */
    private static final int MY_CALL_PERMISSIONS_REQUEST = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The actions match those set by DialpadWidgetProvider.buildButtonPendingIntent; any other
        // action does nothing and sends no widget update.
        if (intent.getAction().equals("torvivik.intent.action.NUM_0")) {
            updateWidgetPictureAndButtonListener(context, "0");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_1")) {
            updateWidgetPictureAndButtonListener(context, "1");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_2")) {
            updateWidgetPictureAndButtonListener(context, "2");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_3")) {
            updateWidgetPictureAndButtonListener(context, "3");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_4")) {
            updateWidgetPictureAndButtonListener(context, "4");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_5")) {
            updateWidgetPictureAndButtonListener(context, "5");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_6")) {
            updateWidgetPictureAndButtonListener(context, "6");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_7")) {
            updateWidgetPictureAndButtonListener(context, "7");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_8")) {
            updateWidgetPictureAndButtonListener(context, "8");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_9")) {
            updateWidgetPictureAndButtonListener(context, "9");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_STAR")) {
            updateWidgetPictureAndButtonListener(context, "*");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_HAZE")) {
            updateWidgetPictureAndButtonListener(context, "#");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_BACK")) {
            updateWidgetPictureAndButtonListener(context, "back");
        } else if (intent.getAction().equals("torvivik.intent.action.NUM_CALL")) {
            updateWidgetPictureAndButtonListener(context, "call");
        }
    }

    /**
     * Applies one key token to the number stored in Settings and writes the same value into the
     * widget's text view, so the two stay equal.
     */
    private void updateWidgetPictureAndButtonListener(Context context, String lastpress) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        Settings mSettings = Settings.getInstance(context);
        if (lastpress.equals("back")) {
            String text = mSettings.getWIDGETSEARCH();
            // Back on an empty number changes nothing; otherwise the last character goes, e.g.
            // "123" becomes "12".
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
                remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, text);
                mSettings.setWIDGETSEARCH(text);
            }
        } else if (lastpress.equals("call")) {
            String text = mSettings.getWIDGETSEARCH();
            if (text.length() > 0) {
                // Both are cleared before dialing, so they are empty afterwards even if the call
                // does not start.
                mSettings.setWIDGETSEARCH("");
                remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, "");
                call(context,text);
            } else {
                // With nothing typed, no call is attempted and only a toast is shown.
                Toast.makeText(context,"Please enter number.", Toast.LENGTH_LONG).show();
            }
        } else {
            String text = mSettings.getWIDGETSEARCH();
            // Any other token is appended as is, e.g. "12" plus "#" gives "12#".
            text += lastpress;
            remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, text);
            mSettings.setWIDGETSEARCH(text);
        }
        // Runs for every token, including a refused call, so each tap re-sends click handlers and
        // theme along with the new text.
        DialpadWidgetProvider.UpdateUI(context, remoteViews);
    }

    @SuppressLint("WrongConstant")
    private void call(Context mContext, String number){
        try{
            comman.checkAndSetPermission(mContext, new String[]{Manifest.permission.CALL_PHONE}, MY_CALL_PERMISSIONS_REQUEST);

            Intent callintent = new Intent(Intent.ACTION_CALL);
            // The typed text, which may include "*" or "#", is encoded so "#" stays in the number.
            callintent.setData(Uri.fromParts("tel", number, null));

            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // NEW_TASK is needed because this is a receiver's context, not an Activity's.
                callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(callintent);
            }
        }catch (ActivityNotFoundException activityException){
            Toast.makeText(mContext, "YourActivity is not founded", Toast.LENGTH_SHORT).show();
        }
    }
}
