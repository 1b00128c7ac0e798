/*
 * Home screen with three entries. The dialer and call history screens replace it, while settings
 * opens on top of it. A Facebook interstitial is loaded at start and shown automatically the first
 * time it loads, then again from the settings tap when a loaded one is ready; it reloads after
 * every dismissal. A Google banner is loaded into adView, and both ads are destroyed with the
 * activity. Back opens the MainActivity of the applistdata package, a different class with the
 * same simple name, and finishes this one.
 */
package torvivik.myphotophonedialer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import torvivik.myphotophonedialer.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout Img_Dialer, Img_CallHistory, Img_Settings;
    private com.facebook.ads.InterstitialAd interstitialAdFB;

    private AdView adView;
    /**
     * True until the first loaded interstitial has been shown automatically; after that, loaded
     * ads wait for the settings tap.
     */
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers the device id from resources as a Facebook test device before any interstitial
        // is requested.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));

        loadFBInterstitialAd();

        bind();

        adbanner();
    }

    public void bind() {
        Img_Dialer = findViewById(R.id.Img_Dialer);
        Img_Dialer.setOnClickListener(this);
        Img_Settings = findViewById(R.id.Img_Settings);
        Img_Settings.setOnClickListener(this);
        Img_CallHistory = findViewById(R.id.Img_CallHistory);
        Img_CallHistory.setOnClickListener(this);
        // Bound here because adbanner, which runs after bind, sets the listener on adView and
        // loads it.
        adView = findViewById(R.id.adView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Img_Dialer:
                startActivity(new Intent(this, DialerActivity.class));
                finish();
                break;
            // Settings opens without finishing this screen, so SettingsActivity's back, which
            // clears to MainActivity, can return to this same instance.
            case R.id.Img_Settings:
                startActivity(new Intent(this, SettingsActivity.class));
                showFBInterstitial();
                break;
            case R.id.Img_CallHistory:
                startActivity(new Intent(this, Call_LogHistory.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, torvivik.myphotophonedialer.applistdata.MainActivity.class));
        finish();
    }

    //fb interstitial ads
    private void loadFBInterstitialAd() {
        interstitialAdFB = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial_1));
        interstitialAdFB.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each dismissal requests a new ad, so a later settings tap can find one loaded.
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the first loaded ad once
                if (flag) {
                    showFBInterstitial();
                    flag = false;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });
        //download and cache an interstitial ad
        interstitialAdFB.loadAd();
    }

    //fb interstitial ads
    private void showFBInterstitial() {
        // Does nothing until an ad has finished loading.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private void adbanner() {
        AdRequest adRequest1 = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        adView.loadAd(adRequest1);
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are created during onCreate and are released here before
        // super.onDestroy.
        interstitialAdFB.destroy();
        adView.destroy();
        super.onDestroy();
    }

}
