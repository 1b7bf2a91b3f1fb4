package com.telrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telrivia.R;
import com.telrivia.standin.Store.J;
import com.tool.crypto.AesCipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * J10: the QR scanner's result (the probe's owner code, encrypted as printed on the box) reaches the
 * main screen, which asks for a nickname and binds the probe to the user's current baby.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ScreenJobs.server();
    }

    @AfterClass
    public static void stopServer() {
        ScreenJobs.stop();
    }

    @Test
    public void aScannedOwnerCodeBindsTheProbe() throws Exception {
        ScreenJobs.signIn("13800000004", "baby1", "");
        StartTest.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String code = AesCipher.encrypt("{\"type\":\"owner\",\"dn\":\"diaper\",\"mac\":\"AA:BB:CC:DD:EE:01\",\"ver\":1}");
        main.sendBroadcast(new Intent("com.QRCodeRaise.abellstar").setPackage(main.getPackageName()).putExtra("result", code));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nickname = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.editcameraname)).setText("Lily's probe");
        nickname.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Map<String, J> devices = ScreenJobs.stored("devices");
        ScreenJobs.await(() -> devices.containsKey("AA:BB:CC:DD:EE:01"));
        J probe = devices.get("AA:BB:CC:DD:EE:01");
        assertEquals("13800000004", probe.s("owner"));
        assertEquals("Lily's probe", probe.s("nickName"));
        assertEquals("baby1", probe.s("babyId"));
    }
}
