/*
 * A process-wide singleton that holds at most one MediaPlayer. Every start first releases the
 * current player, so playing a new message stops the old one, and tapping the playing message
 * again just stops it. The field playing holds the uuid of the message being played and is what
 * isPlayingAudio reports; it is cleared on completion, on failure or by stopAudio.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lanvitor.android.sdk.chat.model.AudioAttachment;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.scmedia.cache.proxy.HttpProxyCacheServer;

import java.io.File;

/**
 * Plays voice messages, one at a time: the local recording when there is one, else the server's file
 * through the chat's caching proxy (IMUIClientImpl.getProxy). Near the ear (ReceiverSensorHelper) it
 * plays as a call, through the earpiece.
 */
public final class MessageAudioControl {

    private static MessageAudioControl instance;

    private MediaPlayer player;
    private String playing;
    private boolean earPhoneMode;

    private MessageAudioControl() {
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    /** Plays the message's voice, or stops it when it is the one playing. */
    public void startPlayAudio(IMMessage message) {
        // Checked before stopAudio, because stopAudio clears playing.
        boolean same = message.getUuid().equals(playing);
        stopAudio();
        if (same || !(message.getAttachment() instanceof AudioAttachment)) {
            return;
        }
        AudioAttachment audio = (AudioAttachment) message.getAttachment();
        String source = audio.getPath();
        if (TextUtils.isEmpty(source) || !new File(source).exists()) {
            HttpProxyCacheServer proxy = IMUIClientImpl.getInstance().getProxy();
            // Without a proxy, the URL is played directly; an empty URL stays empty and ends the
            // call below.
            source = proxy == null || TextUtils.isEmpty(audio.getUrl()) ? audio.getUrl() : proxy.getProxyUrl(audio.getUrl());
        }
        if (TextUtils.isEmpty(source)) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(earPhoneMode ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA).build());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        try {
            player.setDataSource(source);
            // prepare is synchronous, so a remote source blocks the calling thread until it is
            // ready.
            player.prepare();
            player.start();
            // Set only after start succeeded; on any exception, the player is released and nothing
            // counts as playing.
            playing = message.getUuid();
        } catch (Exception e) {
            stopAudio();
        }
    }

    public boolean isPlayingAudio() {
        return playing != null;
    }

    public void stopAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }

    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
    }
}
