package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.telrivia.R;
import com.telrivia.bean.httpResponseBean.G1DeviceInfoBean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.tool.utils;

/**
 * A gateway's details (name, MAC, serial number, firmware) from the server; the name can be
 * changed, and a changed name goes back to the settings screen as the "nickname" result.
 */
public class G1DeviceInfoActivity extends BaseActivity {
    private final ServerApi api = new HttpModelImpl();
    private TextView nicknameText;
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g1_device_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        mac = getIntent().getStringExtra("mac");
        nicknameText = findViewById(R.id.tv_nickname);
        nicknameText.setText(getIntent().getStringExtra("nickname"));
        ((TextView) findViewById(R.id.tv_mac)).setText(mac);
        ((TextView) findViewById(R.id.tv_fw_version)).setText(getIntent().getStringExtra("fwVersion"));
        findViewById(R.id.layout_nickname).setOnClickListener(v -> showRenameDialog());
        api.fetchG1DeviceInfo(mac, (success, message, info) -> {
            if (success && info != null) {
                ((TextView) findViewById(R.id.tv_sn)).setText(info.getSn());
                if (info.getNick() != null) nicknameText.setText(info.getNick());
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRenameDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        final EditText input = dialogView.findViewById(R.id.editcameraname);
        input.setHint(R.string.input_nickname);
        input.setText(nicknameText.getText());
        ((TextView) dialogView.findViewById(R.id.textViewTitle)).setText(R.string.edit);
        new AlertDialog.Builder(this).setView(dialogView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    final String nickname = input.getText().toString().trim();
                    if (nickname.isEmpty()) {
                        Toast.makeText(this, R.string.nickName_not_null, Toast.LENGTH_SHORT).show();
                    } else if (new utils().containsIllegalCharacters(nickname)) {
                        Toast.makeText(this, R.string.illegal_characters, Toast.LENGTH_SHORT).show();
                    } else {
                        api.editG1Nickname(mac, nickname, (success, message, body) -> {
                            Toast.makeText(this, success ? R.string.edit_success : R.string.edit_fail, Toast.LENGTH_SHORT).show();
                            if (success) {
                                nicknameText.setText(nickname);
                                setResult(RESULT_OK, new Intent().putExtra("nickname", nickname));
                            }
                        });
                    }
                }).show();
    }
}
