/*
 * Plays one of six preloaded ringtone resources through a shared SoundPool together with a
 * vibration pattern, as commanded by start intents. onCreate loads the sounds and maps each
 * resource id to its sample id. onStartCommand reads the "isplay", "musicId" and "isRepeat" extras
 * and calls play or stop. When a sample is not yet loaded, play records the wanted repeat mode,
 * and the load-complete listener starts the sound once that sample finishes loading.
 */
package com.telrivia.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.telrivia.R;

import java.util.HashMap;
import java.util.Map;

public class MusicVibrateService extends Service {
    /**
     * Static, so the vibrator is created once and shared by later instances of the service; the
     * sound pool is released when the service is destroyed.
     */
    private static Vibrator vibrator;
    private static SoundPool soundPool;
    private long[] vibratePattern;
    private int musicId;
    private int streamId;
    private Map<Integer, Integer> soundIds;
    private Boolean pendingRepeat;

    public MusicVibrateService() {
        vibratePattern = null;
        musicId = R.raw.goodmorning;
        streamId = -1;
    }

    public void play(Boolean repeat) {
        stop();
        Log.d("MusicVibrateService", "play: musicID:" + musicId);
        // Repeat index 0 loops the pattern (100 ms off, 300 on, 300 off, 100 on) until it is
        // cancelled; -1 runs it once.
        if (repeat) vibrator.vibrate(vibratePattern, 0);
        else vibrator.vibrate(vibratePattern, -1);
        // 未加载的音乐ID回退到默认铃声
        try {
            // Unboxing a missing map entry throws NullPointerException, which switches musicId to
            // the default tone.
            int id = soundIds.get(musicId);
        } catch (Exception e) {
            e.printStackTrace();
            musicId = R.raw.goodmorning;
        }
        if (repeat) streamId = soundPool.play(soundIds.get(musicId), 1, 1, 0, -1, 1);
        else streamId = soundPool.play(soundIds.get(musicId), 1, 1, 0, 0, 1);
        // SoundPool.play returns 0 when it cannot start, for example while the sample is still
        // loading. In that case the repeat mode is kept for the load listener; otherwise it is
        // cleared.
        pendingRepeat = streamId == 0 ? repeat : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        soundIds = new HashMap<>();

        vibratePattern = new long[]{100, 300, 300, 100};

        if (vibrator == null) vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                Integer id = soundIds.get(musicId);
                // Starts playback only when three things hold: the loaded sample belongs to the
                // current musicId, the load succeeded (status 0), and a request is still pending.
                // It then clears the request so the sound starts once.
                if (pendingRepeat != null && status == 0 && id != null && id == sampleId) {
                    streamId = pool.play(sampleId, 1, 1, 0, pendingRepeat ? -1 : 0, 1);
                    pendingRepeat = null;
                }
            }
        });
        soundIds.put(R.raw.basic_bell, soundPool.load(this, R.raw.basic_bell, 1));
        soundIds.put(R.raw.goodmorning, soundPool.load(this, R.raw.goodmorning, 1));
        soundIds.put(R.raw.jewel, soundPool.load(this, R.raw.jewel, 1));
        soundIds.put(R.raw.marbles, soundPool.load(this, R.raw.marbles, 1));
        soundIds.put(R.raw.s_charming_bell, soundPool.load(this, R.raw.s_charming_bell, 1));
        soundIds.put(R.raw.s_chirps, soundPool.load(this, R.raw.s_chirps, 1));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stop();
        if (soundPool != null) {
            soundPool.release();
            // Nulling the static pool makes the next onCreate build a new one.
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Boolean isPlay = intent.getBooleanExtra("isplay", false);
            musicId = intent.getIntExtra("musicId", R.raw.goodmorning);
            Boolean isRepeat = intent.getBooleanExtra("isRepeat", true);
            if (isPlay) play(isRepeat);
            else stop();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void stop() {
        // Clearing the pending request keeps a sample that finishes loading after stop from
        // starting.
        pendingRepeat = null;
        if (vibrator != null) vibrator.cancel();
        if (soundPool != null) {
            Log.d("MusicVibrateService", "stop: streamID:" + streamId);
            soundPool.stop(streamId);
        }
    }

}
