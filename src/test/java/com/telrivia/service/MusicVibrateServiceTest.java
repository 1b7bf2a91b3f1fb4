/*
 * Starts MusicVibrateService with extras choosing a sound and whether to play it. It then checks
 * the shadow SoundPool and Vibrator for what was played and how the device vibrates. The service
 * keeps its pool in a static field, which is read by reflection. A later start command with isplay
 * false stops the alert.
 */
package com.telrivia.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;

import com.telrivia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MusicVibrateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ServiceController<MusicVibrateService> start(int musicId, boolean play) {
        Intent intent = new Intent(app, MusicVibrateService.class)
                .putExtra("isplay", play).putExtra("musicId", musicId).putExtra("isRepeat", false);
        // Flags 0 and start id 1; later commands use higher ids.
        return Robolectric.buildService(MusicVibrateService.class, intent).create().startCommand(0, 1);
    }

    private ShadowSoundPool sounds() throws Exception {
        Field pool = MusicVibrateService.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        // get(null) reads the field without an instance, so soundPool is static and shared across
        // starts.
        return shadowOf((SoundPool) pool.get(null));
    }

    @Test
    public void playsTheChosenAlertSoundWithVibrationUntilStopped() throws Exception {
        ServiceController<MusicVibrateService> service = start(R.raw.jewel, true);

        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(sounds().wasResourcePlayed(R.raw.jewel));
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern is wait 100 ms, vibrate 300, wait 300, vibrate 100.
        assertArrayEquals(new long[]{100, 300, 300, 100}, shadowOf(vibrator).getPattern());
        // A repeat index of -1 means the pattern runs once.
        assertEquals(-1, shadowOf(vibrator).getRepeat());

        // The same service receives a second command carrying isplay false, which stops the
        // vibration.
        service.withIntent(new Intent(app, MusicVibrateService.class).putExtra("isplay", false)).startCommand(0, 2);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void anUnknownSoundFallsBackToTheDefault() throws Exception {
        // A silent start comes first so the static pool is in place when its record of played
        // sounds is cleared.
        start(R.raw.jewel, false);
        sounds().clearPlayed();
        // This id is not one of the app's sounds, so goodmorning is played instead.
        start(0x7f000000, true);
        assertTrue(sounds().wasResourcePlayed(R.raw.goodmorning));
    }
}
