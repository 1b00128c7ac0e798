/*
 * Lists the themes by inflating one row per entry of Constant.button_selector, showing that
 * theme's key and call images, and tags each row with its index. A tap reads the tag back, stores
 * it as the theme number in Settings and closes. KeypadFragment applies the stored theme the next
 * time it builds its view.
 */
package torvivik.myphotophonedialer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.util.Constant;
import torvivik.myphotophonedialer.util.Settings;

/**
 * One row per theme with its key and call images; a tap stores that theme and closes.
 */
public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        LinearLayout themes = findViewById(R.id.ll_themes);
        // The count comes from button_selector alone, so button_call_selector must be at least as
        // long.
        for (int i = 0; i < Constant.button_selector.length; i++) {
            View row = getLayoutInflater().inflate(R.layout.adapter_theme, themes, false);
            ((ImageView) row.findViewById(R.id.img_theme_key)).setImageResource(Constant.button_selector[i]);
            ((ImageView) row.findViewById(R.id.img_theme_call)).setImageResource(Constant.button_call_selector[i]);
            // The boxed index that onClick casts back to Integer.
            row.setTag(i);
            row.setOnClickListener(this);
            themes.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        Settings.getInstance(this).setThemeNo((Integer) v.getTag());
        finish();
    }
}
