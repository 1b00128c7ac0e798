/*
 * Settings screen with a sound switch stored through the Settings singleton, links to the fonts,
 * theme and add-contact screens, and a photo picker. Picking runs the gallery chooser.
 * onActivityResult then decodes the chosen image at a size reduced toward the screen, stores it in
 * PhotoDialerApp.photo, opens SetPhotoActivity and finishes this screen. A Facebook interstitial
 * is loaded at start and offered on the photo and theme taps.
 */
package torvivik.myphotophonedialer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

import java.io.IOException;
import java.io.InputStream;

public class SettingsActivity extends Activity implements View.OnClickListener {
    ImageView  img_check;
    RelativeLayout rl_select_photo, rl_select_theme , rl_add_contact, Rl_ChangeFonts, rl_privacy;

    LinearLayout ll_back;
    /**
     * Settings singleton for this context; it holds the sound flag shown by img_check.
     */
    Settings settings;
    /**
     * Request code that onActivityResult checks for the gallery pick; MY_PERMISSIONS_REQUEST is
     * the code passed to the permission helper.
     */
    private static final int SELECT_FILE = 1;
    private static final int MY_PERMISSIONS_REQUEST = 3;
    /**
     * The last decoded pick, also handed to PhotoDialerApp.
     */
    Bitmap bm_gallery_camera = null;
    /**
     * Kept in a field because decodePicked reads it for its stream fallback, so it must be set
     * before either decode pass.
     */
    Uri selectedImageUri;

    private com.facebook.ads.InterstitialAd interstitialAdFB;
    private LinearLayout nativeAdContainer, adViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers the test device before loadFBInterstitialAd requests an ad.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        loadFBInterstitialAd();

        settings = Settings.getInstance(this);
        img_check = findViewById(R.id.img_check);
        img_check.setOnClickListener(this);
        // The switch image starts from the stored sound flag.
        if (settings.getIsSound()) {
            img_check.setImageResource(R.drawable.btn_true);
        } else {
            img_check.setImageResource(R.drawable.btn_false);
        }

        rl_select_photo = findViewById(R.id.rl_select_photo);
        rl_select_theme = findViewById(R.id.rl_select_theme);
        rl_add_contact = findViewById(R.id.rl_add_contact);
        Rl_ChangeFonts = findViewById(R.id.Rl_ChangeFonts);
        rl_privacy = findViewById(R.id.rl_privacy);

        rl_add_contact.setOnClickListener(this);
        rl_select_photo.setOnClickListener(this);
        rl_select_theme.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        Rl_ChangeFonts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_check:
                // Each tap reads the stored flag, stores its opposite and shows the matching
                // image, so image and setting stay in step.
                if (settings.getIsSound()) {
                    img_check.setImageResource(R.drawable.btn_false);
                    settings.setIsSound(false);
                } else {
                    img_check.setImageResource(R.drawable.btn_true);
                    settings.setIsSound(true);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.Rl_ChangeFonts:
                startActivity(new Intent(SettingsActivity.this, Change_Fonts.class));
                break;
            case R.id.rl_select_photo:
                // The picker is started in the same tap right after the permission helper is
                // called; the code does not wait for a permission answer.
                String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                comman.checkAndSetPermission(SettingsActivity.this, PERMISSION_STORAGE, MY_PERMISSIONS_REQUEST);
                Intent intent_gall = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent_gall.setType("image/*");
                startActivityForResult(Intent.createChooser(intent_gall, "Select File"), SELECT_FILE);
                // Offered right after the chooser starts; shown only if an ad has loaded.
                showFBInterstitial();
                break;
            case R.id.rl_select_theme:
                startActivity(new Intent(SettingsActivity.this, ThemeActivity.class));
                showFBInterstitial();
                break;
            case R.id.rl_add_contact:
                startActivity(new Intent(this, AddContactActivity.class));
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick, or any other request code, leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                selectedImageUri = data.getData();
                // The picked uri is turned into a file path and decoded at a power-of-two reduced
                // size that still covers the screen's longer side.
                String path = getPath(selectedImageUri, SettingsActivity.this);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                // The first pass reads only the bounds into outWidth and outHeight and returns no
                // bitmap.
                decodePicked(path, options);
                int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                // Doubles inSampleSize while the longer side, halved once more, would still reach
                // the screen's longer side. For a 4000 by 3000 image on a 1920 screen: 4000/2 is
                // 2000, which is at least 1920, so the size becomes 2; 4000/4 is 1000, so it stops
                // at 2. If the bounds couldn't be read, outWidth stays 0 and the size stays 1.
                while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                // The second pass decodes the pixels with the chosen sample size. It is null when
                // neither the file nor the stream decodes.
                bm_gallery_camera = decodePicked(path, options);
                ((PhotoDialerApp)getApplication()).photo = bm_gallery_camera;
                // The bitmap travels in PhotoDialerApp.photo rather than in the intent, and
                // finishing removes this screen from the stack.
                startActivity(new Intent(SettingsActivity.this, SetPhotoActivity.class));
                finish();
            }
        }
    }

    /**
     * Resolves a media uri to its DATA column path from the first row of the query, or null when
     * the uri's provider gives no such path.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // managedQuery hands the cursor's lifetime to the activity, so it isn't closed here.
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        // Returns null when the result has no DATA column, instead of reaching
        // getColumnIndexOrThrow, which would throw.
        if (cursor == null || cursor.getColumnIndex(MediaStore.MediaColumns.DATA) < 0) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Decodes the picked image from its file, or from the picked uri's own stream when there is no
     * readable file, as for other providers than the media store or without storage permission.
     */
    private Bitmap decodePicked(String path, BitmapFactory.Options options) {
        // A file that can't be opened leaves outWidth as it was, so it is cleared first.
        options.outWidth = 0;
        // In bounds-only mode decodeFile returns null even when it succeeds, so success is judged
        // by outWidth rather than by the bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0) {
            return bitmap;
        }
        // The stream comes from selectedImageUri and is closed by try-with-resources; a failure to
        // open or read gives null.
        try (InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to MainActivity, the one beneath if there is one, else a new one, and then
        // closes this screen.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        super.onBackPressed();
    }

    //fb interstitial ads
    private void loadFBInterstitialAd() {
        interstitialAdFB = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial_2));
        interstitialAdFB.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });
        // Loaded at startup but shown only from the photo and theme taps; it reloads after each
        // dismissal until the screen is destroyed.
        interstitialAdFB.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial created in onCreate.
        interstitialAdFB.destroy();
        super.onDestroy();
    }

    //fb interstitial ads
    private void showFBInterstitial() {
        // Shows an ad only if one has loaded; otherwise the tap goes on without one.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

}
