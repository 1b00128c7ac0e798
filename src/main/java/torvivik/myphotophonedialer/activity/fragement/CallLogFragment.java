/*
 * Fills a list with the device's call log for CallLogAdapter. onCreateView asks for READ_CALL_LOG
 * when it is missing and loads straight away. The request does not wait for an answer, so on first
 * use the list is empty until the view is built again. loadCalls reads name, number, date and type
 * newest first and turns each row into a Call_log with formatted day and time strings and a type
 * name.
 */
package torvivik.myphotophonedialer.activity.fragement;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.adapter.CallLogAdapter;
import torvivik.myphotophonedialer.model.Call_log;
import torvivik.myphotophonedialer.util.comman;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's calls, newest first.
 */
public class CallLogFragment extends Fragment {
    /**
     * Request code for the permission dialog; ContactsFragment uses 2 and KeypadFragment 1.
     */
    private static final int MY_PERMISSIONS_REQUEST = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = (ListView) inflater.inflate(R.layout.fragment_call_log, container, false);
        // Returns before the user answers, so loadCalls below may still find the permission
        // missing.
        comman.checkAndSetPermission(getActivity(), new String[]{Manifest.permission.READ_CALL_LOG},
                MY_PERMISSIONS_REQUEST);
        view.setAdapter(new CallLogAdapter(getActivity(), loadCalls()));
        return view;
    }

    /** Empty while READ_CALL_LOG is not granted. */
    private ArrayList<Call_log> loadCalls() {
        ArrayList<Call_log> calls = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return calls;
        }
        // Sorting by DATE descending puts the newest call first.
        Cursor cursor = getActivity().getContentResolver().query(Calls.CONTENT_URI, new String[]{
                Calls.CACHED_NAME, Calls.NUMBER, Calls.DATE, Calls.TYPE
        }, null, null, Calls.DATE + " DESC");
        if (cursor == null) {
            return calls;
        }
        // Both formats are made once per load and reused for every row.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        while (cursor.moveToNext()) {
            // Columns are read by their place in the projection: 0 cached name, 1 number, 2 date
            // in milliseconds, 3 type.
            Date date = new Date(cursor.getLong(2));
            // "hh" is the 12-hour clock, so a call at 14:05 shows as "02:05 PM" in an English
            // locale.
            calls.add(new Call_log(cursor.getString(0), cursor.getString(1), day.format(date), time.format(date),
                    typeName(cursor.getInt(3))));
        }
        cursor.close();
        return calls;
    }

    /** The name CallLogAdapter shows an icon for; "" for the kinds of call it has none for. */
    private static String typeName(int type) {
        // Any other type, such as voicemail or rejected, falls to the default and gets no icon.
        switch (type) {
            case Calls.INCOMING_TYPE:
                return "INCOMING";
            case Calls.OUTGOING_TYPE:
                return "OUTGOING";
            case Calls.MISSED_TYPE:
                return "MISSED";
            default:
                return "";
        }
    }
}
