/*
 * Plays short sounds through one shared SoundPool, built lazily with a single stream, so at most
 * one sound plays at a time. On Lollipop and later, the pool is tagged for notification use.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundUtil {

    private static SoundPool soundPool;

    private SoundUtil() {
    }

    public static SoundPool create() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(attrBuilder.build())
                        .setMaxStreams(1)
                        .build();

            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        }
        return soundPool;
    }

    public static void loadAndPlay(final Context context, int resId) {
        soundPool = create();
        // load is asynchronous and returns at once, so playback waits for the completion callback.
        final int soundId = soundPool.load(context, resId, 1);
        //设置音流的监听事件，用来了解装载的情况
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // The listener is replaced on each call; play uses full left and right volume,
            // priority 1, no looping and normal rate.
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //装载完成后，声音池直接播放音效
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        });
    }
}
