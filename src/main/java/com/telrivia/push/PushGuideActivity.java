/*
 * Shows the push guide layout and logs how the activity was opened: the intent's data string when
 * present, and the extras bundle. When a "mac" extra exists, it also shows that value in a long
 * toast. onNewIntent only logs.
 */
package com.telrivia.push;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.BaseActivity;

public class PushGuideActivity extends BaseActivity {

    private static final String TAG = PushGuideActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_guide);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String action = intent.getDataString();
        Uri uri = intent.getData();
        if (action != null) {
            Log.e(TAG, "Data:" + action);
        }
        if (bundle != null) {
            Log.e(TAG, "Bundle:" + bundle.toString());
            // bundle.get tests presence for any value type. getString then returns null if the
            // stored value is not a String.
            if (bundle.get("mac") != null) {
                String mac = bundle.getString("mac");
                Toast.makeText(this, "mac:" + mac, Toast.LENGTH_LONG).show();
                Log.e(TAG, "mac:" + mac);
            }
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
