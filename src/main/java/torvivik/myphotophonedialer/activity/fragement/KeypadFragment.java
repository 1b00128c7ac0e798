/*
 * Builds the dialpad: it binds the twelve keys, backspace, call and the fonts button to one click
 * handler, styles the keys from the stored theme, sets the stored photo or a default image as
 * background, and lists contacts filtered by the typed number. onClick edits the field's Editable
 * in place, so the filter listener reacts to every key and backspace. A ToneGenerator is made on
 * the first sounding key press and released in onDestroyView. Calling asks for CALL_PHONE and only
 * dials once it is granted.
 */
package torvivik.myphotophonedialer.activity.fragement;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.Change_Fonts1;
import torvivik.myphotophonedialer.adapter.KeypadListAdapter;
import torvivik.myphotophonedialer.util.Constant;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

/**
 * The dialpad: twelve keys that type into the number field, backspace, call, and the contacts whose
 * numbers hold what is typed. The labels and the field are static so that TextFontsAdapter1 can
 * set their font.
 */
public class KeypadFragment extends Fragment implements View.OnClickListener {
    private static final int MY_CALL_PERMISSIONS_REQUEST = 1;
    /** The key cells, in the order of KEYS; a key's index there is also its DTMF tone. */
    private static final int[] KEY_IDS = {R.id.fl_0, R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5,
            R.id.fl_6, R.id.fl_7, R.id.fl_8, R.id.fl_9, R.id.fl_star, R.id.fl_hash};
    /**
     * KEYS.charAt(i) is the character typed by KEY_IDS[i], so both must keep the same length and
     * order.
     */
    private static final String KEYS = "0123456789*#";

    /**
     * Set anew in each onCreateView, so they point at the widgets of the latest view.
     */
    public static TextView txt_0, txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8, txt_9, txt_star, txt_hash;
    public static EditText edit_txt_keypad_search;

    private Settings settings;
    private ToneGenerator toneGenerator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keypad, container, false);
        // Settings reads its preferences on every call, so a theme chosen in ThemeActivity shows
        // here once the view is built again.
        settings = Settings.getInstance(getActivity());
        txt_0 = view.findViewById(R.id.txt_0);
        txt_1 = view.findViewById(R.id.txt_1);
        txt_2 = view.findViewById(R.id.txt_2);
        txt_3 = view.findViewById(R.id.txt_3);
        txt_4 = view.findViewById(R.id.txt_4);
        txt_5 = view.findViewById(R.id.txt_5);
        txt_6 = view.findViewById(R.id.txt_6);
        txt_7 = view.findViewById(R.id.txt_7);
        txt_8 = view.findViewById(R.id.txt_8);
        txt_9 = view.findViewById(R.id.txt_9);
        txt_star = view.findViewById(R.id.txt_star);
        txt_hash = view.findViewById(R.id.txt_hash);
        edit_txt_keypad_search = view.findViewById(R.id.edit_txt_keypad_search);

        // Each key cell holds its image first and its label second, as in the widget.
        int theme = settings.getThemeNo();
        // theme indexes all three Constant arrays, so a stored number must stay below their
        // length.
        for (int id : KEY_IDS) {
            ViewGroup cell = view.findViewById(id);
            cell.setOnClickListener(this);
            ((ImageView) cell.getChildAt(0)).setImageResource(Constant.button_selector[theme]);
            ((TextView) cell.getChildAt(1)).setTextColor(getResources().getColor(Constant.button_txt_color[theme]));
        }
        ImageView call = view.findViewById(R.id.img_keypad_call);
        call.setImageResource(Constant.button_call_selector[theme]);
        call.setOnClickListener(this);
        view.findViewById(R.id.img_keypad_backspace).setOnClickListener(this);
        view.findViewById(R.id.txt_change_fonts).setOnClickListener(this);

        ImageView background = view.findViewById(R.id.img_keypad_bg);
        String photo = settings.getDialpadPhoto();
        // The null check comes first; getDialpadPhoto gives "" when no photo was stored.
        if (photo != null && !photo.isEmpty()) {
            background.setImageBitmap(comman.decodeBase64(photo));
        } else {
            background.setImageResource(R.drawable.default_bg);
        }

        // Contacts are read once here; later changes show only when the view is built again.
        KeypadListAdapter adapter = new KeypadListAdapter(getActivity(), ContactsFragment.loadContacts(getActivity()));
        ((ListView) view.findViewById(R.id.lv_keypad_contacts)).setAdapter(adapter);
        ContactsFragment.filterWhileTyping(edit_txt_keypad_search, adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Changing this Editable fires the field's TextWatcher, so the contact list refilters
        // after each key.
        Editable number = edit_txt_keypad_search.getText();
        switch (v.getId()) {
            case R.id.img_keypad_backspace:
                // Backspace on an empty field does nothing.
                if (number.length() > 0) {
                    number.delete(number.length() - 1, number.length());
                }
                break;
            case R.id.img_keypad_call:
                call(number.toString());
                break;
            case R.id.txt_change_fonts:
                startActivity(new Intent(getActivity(), Change_Fonts1.class));
                break;
            default:
                // Key ids are distinct, so at most one index matches: tapping fl_star matches i =
                // 10, appends '*' and plays tone 10.
                for (int i = 0; i < KEY_IDS.length; i++) {
                    if (KEY_IDS[i] == v.getId()) {
                        number.append(KEYS.charAt(i));
                        playTone(i);
                    }
                }
        }
    }

    private void playTone(int tone) {
        // Sound off skips the tone and also never creates the generator.
        if (!settings.getIsSound()) {
            return;
        }
        if (toneGenerator == null) {
            // Volume 80 on ToneGenerator's 0 to 100 scale, created on first use.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
        }
        // Plays for 150 ms. ToneGenerator numbers its DTMF tones 0 to 9 for the digits, 10 for
        // star and 11 for hash, which is the key index passed in.
        toneGenerator.startTone(tone, 150);
    }

    private void call(String number) {
        if (number.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter number.", Toast.LENGTH_LONG).show();
            return;
        }
        // The request does not wait for an answer, so the first tap without the permission dials
        // nothing and the user must tap call again after granting.
        comman.checkAndSetPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                MY_CALL_PERMISSIONS_REQUEST);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            // fromParts encodes the number, so '*' and '#' stay part of it instead of cutting the
            // uri short.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the tone resources with the view; setting the field to null makes playTone
        // build a fresh generator if the view is created again.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
