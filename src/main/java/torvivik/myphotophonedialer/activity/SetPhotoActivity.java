/*
 * Previews the bitmap held in the application's photo field and, when the button is tapped, stores
 * it base64-encoded in Settings as the dialpad background, which KeypadFragment decodes the next
 * time it builds its view. With no bitmap it shows a message and closes before any layout is set.
 */
package torvivik.myphotophonedialer.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.util.Settings;
import torvivik.myphotophonedialer.util.comman;

/**
 * Shows the photo that SettingsActivity picked into PhotoDialerApp.photo and stores it as the
 * dialpad background.
 */
public class SetPhotoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so that the click listener below can capture it.
        final Bitmap photo = ((PhotoDialerApp) getApplication()).photo;
        if (photo == null) {
            Toast.makeText(this, "No photo was selected.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_set_photo);
        ((ImageView) findViewById(R.id.img_set_photo)).setImageBitmap(photo);
        findViewById(R.id.btn_set_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // encodeTobase64 compresses to JPEG at quality 90 before encoding, so the stored
                // background has no transparency.
                Settings.getInstance(SetPhotoActivity.this).setDialpadPhoto(comman.encodeTobase64(photo));
                finish();
            }
        });
    }
}
