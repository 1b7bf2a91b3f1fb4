/*
 * Shows one gateway's details from intent extras ("mac", "fwVersion", "nickname"), then asks the
 * server for its serial number and current nickname. The mac keys both the fetch and the nickname
 * edit. A saved nickname is set as the activity result, which the caller gets when the screen is
 * left.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.telrivia.R;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;

/**
 * A gateway's mac, serial number and firmware, and its nickname, which can be changed here. A
 * changed nickname goes back to G1SettingActivity in the "nickname" extra.
 */
public class G1DeviceInfoActivity extends BaseActivity {
    private final ServerApi api = new HttpModelImpl();
    private String mac;
    private TextView tvSn;
    private EditText etNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g1_device_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Back goes through onBackPressed, so a result set by saveNickname is delivered on
        // leaving.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mac = getIntent().getStringExtra("mac");
        tvSn = findViewById(R.id.tv_sn);
        etNickname = findViewById(R.id.et_nickname);
        ((TextView) findViewById(R.id.tv_mac)).setText(mac);
        ((TextView) findViewById(R.id.tv_fw_version)).setText(getIntent().getStringExtra("fwVersion"));
        // The passed nickname shows only until the server reply, which overwrites the field with
        // the stored one.
        etNickname.setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.button_save).setOnClickListener(v -> saveNickname());
        // A failed fetch leaves the serial number empty and shows the server's message.
        api.fetchG1DeviceInfo(mac, (success, message, info) -> {
            if (success) {
                tvSn.setText(info.getSn());
                etNickname.setText(info.getNick());
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveNickname() {
        String nickname = etNickname.getText().toString().trim();
        // The trimmed name must be non-empty. Whitespace alone is refused before any request.
        if (nickname.isEmpty()) {
            Toast.makeText(this, R.string.nickName_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog("");
        api.editG1Nickname(mac, nickname, (success, message, body) -> {
            hideWaitDialog();
            if (success) {
                // The screen stays open after success. The result is held until the user leaves,
                // and a later successful save replaces it.
                setResult(RESULT_OK, new Intent().putExtra("nickname", nickname));
                Toast.makeText(this, R.string.edit_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
