/*
 * Shows one of three fragments at a time in the layoutToReplace container: call log, contacts or
 * keypad. A tap on a tab icon swaps the fragment and updates the three icons' selected images to
 * match. Each tab tap first shows an AdMob interstitial if one has loaded; an ad is requested in
 * onCreate and again after every close. The keypad comes first because currentPosition starts at
 * 2. Back leaves to MainActivity instead of walking the fragment back stack.
 */
package torvivik.myphotophonedialer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.fragement.CallLogFragment;
import torvivik.myphotophonedialer.activity.fragement.ContactsFragment;
import torvivik.myphotophonedialer.activity.fragement.KeypadFragment;

public class DialerActivity extends FragmentActivity implements View.OnClickListener {
    FragmentTransaction transaction;
    ImageView img_keypad, img_contacts, img_call_log;
    KeypadFragment newFragment_keypad;
    ContactsFragment newFragment_contact;
    LinearLayout layoutToReplace;
    CallLogFragment newFragment_call_log;
    /**
     * Support fragment manager used by all three setFragment cases.
     */
    FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        // The ad object must exist before loadAdmobAd, which calls loadAd on it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        bind();

        setFragment(currentPosition);
    }

    public void bind() {
        img_keypad = findViewById(R.id.img_keypad);
        img_contacts = findViewById(R.id.img_contacts);
        img_call_log = findViewById(R.id.img_call_log);

        img_call_log.setOnClickListener(this);
        img_keypad.setOnClickListener(this);
        img_contacts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab tries the interstitial first; whether or not an ad is shown, the tab still
        // switches.
        switch (v.getId()) {
            case R.id.img_keypad:
                showAdmobInterstitial();
                currentPosition = 2;
                setFragment(2);
                img_call_log.setImageResource(R.drawable.log_deselected);
                img_contacts.setImageResource(R.drawable.contact_deselected);
                img_keypad.setImageResource(R.drawable.dialpad_selected);

                break;
            case R.id.img_contacts:
                showAdmobInterstitial();
                currentPosition = 1;
                setFragment(1);
                img_call_log.setImageResource(R.drawable.log_deselected);
                img_contacts.setImageResource(R.drawable.contact_selected);
                img_keypad.setImageResource(R.drawable.dialpad_deselected);
                break;
            case R.id.img_call_log:
                showAdmobInterstitial();
                currentPosition = 0;
                setFragment(0);
                img_call_log.setImageResource(R.drawable.log_selected);
                img_contacts.setImageResource(R.drawable.contact_deselected);
                img_keypad.setImageResource(R.drawable.dialpad_deselected);
                break;
        }
    }

    /**
     * 0 is call log, 1 contacts, 2 keypad. Only onCreate reads it, so only its start value decides
     * anything; taps just record the last choice.
     */
    int currentPosition = 2;

    /**
     * Creates a new fragment on every call, even for the tab already on screen, replaces the
     * container's content with it and adds the transaction to the back stack without a name.
     */
    private void setFragment(int j) {
        switch (j) {
            case 0:
                newFragment_call_log = new CallLogFragment();
                newFragment_call_log.setArguments(new Bundle());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, newFragment_call_log);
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
                Log.e("in 3rd position", "dialpad fragment");
                newFragment_keypad = new KeypadFragment();
                newFragment_keypad.setArguments(new Bundle());
                // The only place manager is assigned. onCreate runs this case first, so later
                // calls for cases 0 and 1 find it set.
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, newFragment_keypad);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    //ads
    private InterstitialAd showAdmobFullAd() {
        // Only creates and configures the interstitial; nothing is loaded or shown here. The
        // listener reloads after each close, so an ad can be ready for the next tab tap.
        InterstitialAd admobInterstitialAd = new InterstitialAd(this);
        admobInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }
        });

        return admobInterstitialAd;
    }

    private InterstitialAd mInterstitialAdMob;

    private void loadAdmobAd() {
        // A plain request with no extras, made at startup and after each close.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Shows an ad only once it has finished loading; otherwise the call does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
