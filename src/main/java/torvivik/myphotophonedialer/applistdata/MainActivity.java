package torvivik.myphotophonedialer.applistdata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import torvivik.myphotophonedialer.R;

/**
 * The app's launcher: one button that opens the home screen. Home's back opens this screen again,
 * and back here leaves the app.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written out in full because this class has the same simple name.
                startActivity(new Intent(MainActivity.this, torvivik.myphotophonedialer.activity.MainActivity.class));
                // Finishing leaves a single copy of this screen; home's back starts it again.
                finish();
            }
        });
    }
}
