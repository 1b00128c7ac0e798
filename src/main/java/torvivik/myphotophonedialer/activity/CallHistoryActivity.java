/*
 * Inflates the activity_call_history layout when created and does nothing else.
 */
package torvivik.myphotophonedialer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import torvivik.myphotophonedialer.R;

public class CallHistoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);

    }
}
