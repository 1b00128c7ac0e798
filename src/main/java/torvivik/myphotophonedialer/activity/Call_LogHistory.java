/*
 * Runs a full-screen screen where three image buttons swap one container between fragments.
 * onCreate finds the views, which also fetches the fragment manager, and then shows contacts.
 * onClick records the chosen position, calls setFragment and repaints the call log and contacts
 * icons. Each switch commits a replace onto the back stack. Pressing back opens MainActivity and
 * finishes this screen instead of stepping back through those entries.
 */
package torvivik.myphotophonedialer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.fragement.CallLogFragment;
import torvivik.myphotophonedialer.activity.fragement.ContactsFragment;
import torvivik.myphotophonedialer.activity.fragement.KeypadFragment;

/**
 * Bottom bar switching one container between the call log, contacts and keypad fragments;
 * currentPosition 0 is the call log, 1 is contacts, 2 is the keypad.
 */
public class Call_LogHistory extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts at 1 to match the contacts tab shown in onCreate; each tap overwrites it before
     * passing it to setFragment.
     */
    int currentPosition = 1;
    /**
     * Reassigned by every setFragment call, since a FragmentTransaction can be committed only
     * once.
     */
    FragmentTransaction transaction;
    FragmentManager manager;
    /**
     * Each of these three holds the latest instance made for its tab; tapping a tab again builds a
     * new instance rather than reusing it.
     */
    CallLogFragment newFragment_call_log;
    ContactsFragment newFragment_contact;
    KeypadFragment newFragment_keypad;

    ImageView img_call_log;
    ImageView img_contacts;
    ImageView img_keypad;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call__log_history);
        try {
            // Must run before setFragment, because it assigns manager; otherwise setFragment
            // throws a NullPointerException, which the catch below only prints.
            FindViewByIds();

            setFragment(1);
            // Needed because FindViewByIds has just drawn this icon deselected.
            img_contacts.setImageResource(R.drawable.contact_selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Finishing before the super call means the screen closes even though super.onBackPressed
        // would otherwise pop one of the stacked fragment transactions.
        startActivity(new Intent(Call_LogHistory.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    private void FindViewByIds() {
        img_call_log = findViewById(R.id.img_call_log);
        img_contacts = findViewById(R.id.img_contacts);
        img_keypad = findViewById(R.id.img_keypad);

        // All three buttons share this activity's onClick, which tells them apart by view id.
        img_call_log.setOnClickListener(this);
        img_contacts.setOnClickListener(this);
        img_keypad.setOnClickListener(this);


        img_call_log.setImageResource(R.drawable.log_deselected);
        img_contacts.setImageResource(R.drawable.contact_deselected);
        // The keypad icon keeps its selected look on every tab.
        img_keypad.setImageResource(R.drawable.dialpad_selected);

        // Fetched once and reused by every setFragment call.
        manager = getSupportFragmentManager();

    }

    @Override
    public void onClick(View view) {

        // The keypad branch deselects only the other two icons and leaves the keypad icon as
        // FindViewByIds drew it.
        switch (view.getId()) {
            case R.id.img_call_log:
                currentPosition = 0;
                setFragment(currentPosition);
                img_call_log.setImageResource(R.drawable.log_selected);
                img_contacts.setImageResource(R.drawable.contact_deselected);
                break;

            case R.id.img_contacts:
                currentPosition = 1;
                setFragment(currentPosition);
                img_call_log.setImageResource(R.drawable.log_deselected);
                img_contacts.setImageResource(R.drawable.contact_selected);
                break;

            case R.id.img_keypad:
                currentPosition = 2;
                setFragment(currentPosition);
                img_call_log.setImageResource(R.drawable.log_deselected);
                img_contacts.setImageResource(R.drawable.contact_deselected);
                break;
        }


    }


    /**
     * Replaces the layoutToReplace content with a fresh fragment and an empty arguments bundle;
     * positions other than 0, 1 and 2 are ignored.
     */
    private void setFragment(int position) {

        // Every case follows the same steps: new fragment, empty arguments, replace, back stack
        // entry, commit. commit only schedules the change, so the container updates after this
        // method returns.
        switch (position) {
            case 0:
                newFragment_call_log = new CallLogFragment();
                newFragment_call_log.setArguments(new Bundle());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, newFragment_call_log);
                // Entries pile up with each tap; for example, call log then contacts then keypad
                // adds three on top of the one from onCreate.
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case 1:
                newFragment_contact = new ContactsFragment();
                newFragment_contact.setArguments(new Bundle());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, newFragment_contact);
                transaction.addToBackStack(null);
                transaction.commit();

                break;

            case 2:
                newFragment_keypad = new KeypadFragment();
                newFragment_keypad.setArguments(new Bundle());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, newFragment_keypad);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }

    }
}
