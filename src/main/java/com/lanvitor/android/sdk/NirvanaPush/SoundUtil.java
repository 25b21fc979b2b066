/*
 * Plays short raw-resource sounds through one lazily created SoundPool shared by all callers;
 * loadAndPlay builds the pool if needed, loads the sound and starts it once loading finishes.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

/**
 * 播放短声音的工具类
 */
public class SoundUtil {
    private static SoundPool sSoundPool;

    private SoundUtil() {
    }

    public static SoundPool create() {
        if (null == sSoundPool) {
            // API 21 and later use the builder with notification usage; older versions fall back
            // to the legacy constructor, and both cap playback at four simultaneous streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

                sSoundPool = new SoundPool.Builder()
                        .setAudioAttributes(attrBuilder.build())
                        .setMaxStreams(4)
                        .build();
            } else {
                sSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            }
        }
        return sSoundPool;
    }

    public static void loadAndPlay(Context context, int rawResId) {
        sSoundPool = create();
        // Loading is asynchronous, so playback waits for the listener; each call replaces the
        // previous listener.
        final int sound = sSoundPool.load(context, rawResId, 1);
        sSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //noinspection UnnecessaryLocalVariable
                final int defaultPriority = 1;
                final int defaultLoop = 0;
                //noinspection UnnecessaryLocalVariable
                final float defaultRate = 1.0f;
                // defaultRate also supplies both volumes, so left and right play at 1.0 at normal
                // speed, and loop 0 plays the sound once.
                soundPool.play(sound, defaultRate, defaultRate, defaultPriority, defaultLoop, defaultRate);
            }
        });
    }
}
