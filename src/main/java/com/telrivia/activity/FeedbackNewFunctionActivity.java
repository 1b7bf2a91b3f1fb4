/*
 * Shows a screen about an unfinished gateway function, with title, subtitle and hint taken from
 * intent extras, and posts the typed advice to the server under the logged-in user's name and id.
 * The server call answers through a callback, which shows the outcome and closes the screen on
 * success.
 */
package com.telrivia.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.telrivia.R;
import com.telrivia.bean.userbean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;

import core.session.UserSession;

/**
 * A gateway function that is still to come: the screen says so ("title", "subtitle" extras) and
 * sends the user's advice about it to the server.
 */
public class FeedbackNewFunctionActivity extends BaseActivity {
    /**
     * Each screen instance makes its own HTTP model for the single advice upload.
     */
    private final ServerApi api = new HttpModelImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_new_function);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_subtitle)).setText(getIntent().getStringExtra("subtitle"));
        final EditText advice = findViewById(R.id.et_advice);
        advice.setHint(getIntent().getStringExtra("hint"));
        // Blank or all-space advice only shows a toast. When no user is in the session, nothing is
        // sent and no message is shown.
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String text = advice.getText().toString().trim();
            userbean user = UserSession.getInstance().getUser();
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.suggestionNotNull, Toast.LENGTH_SHORT).show();
            } else if (user != null) {
                api.uploadG1Advice(user.getUsername(), user.getUserId(), text, (success, message, body) -> {
                    // On failure the server's message is shown and the screen stays open, so the
                    // advice can be resent.
                    Toast.makeText(this, success ? getString(R.string.postSuccess) : message, Toast.LENGTH_SHORT).show();
                    if (success) {
                        finish();
                    }
                });
            }
        });
    }
}
