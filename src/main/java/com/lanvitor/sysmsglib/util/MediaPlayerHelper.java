/*
 * Plays raw audio resources one at a time through a lazily created singleton, and queues ids that
 * arrive while a clip is playing. A fresh MediaPlayer is built for each clip and released when the
 * clip completes or fails, after which onCompletion pulls the next queued id. The playing flag
 * stays true until the queue is empty. Failed loads take the same release-and-advance path, so one
 * bad id does not stall the queue.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerHelper implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Caps the clips held at once, counting the one that is playing; the default of 5 allows four
     * queued ids.
     */
    private int maxCount = 5;

    private MediaPlayer mediaPlayer = null;
    private boolean playing = false;
    private List<Integer> pendingIds = new ArrayList<Integer>();  //待播资源

    private Context appContext;
    private static MediaPlayerHelper instance;

    private MediaPlayerHelper() {
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        return player;
    }

    public void setMaxCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("count 需要 大于0");
        }
        this.maxCount = count;
    }

    public static MediaPlayerHelper getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerHelper.class) {
                if (instance == null) {
                    instance = new MediaPlayerHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void loadAndPlay(Context context, int id) {
        if (playing) {
            // With maxCount 5, ids are accepted while the queue holds 0 to 3, so it tops out at 4;
            // later ids are dropped, not blocked.
            if (pendingIds.size() < maxCount - 1) {
                pendingIds.add(id);
            }
        } else {
            playResource(context, id);
        }

    }

    private void playResource(Context context, int id) {
        if (mediaPlayer == null) mediaPlayer = createPlayer();
        if (appContext == null) {
            // Kept because onCompletion has no caller context of its own and loads later queued
            // ids with this one.
            appContext = context.getApplicationContext();
        }
        // Set before loading; a failed load below releases the player and moves on to the next
        // queued id.
        playing = true;
        try {
            AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(id);
            if (fileDescriptor == null) {
                onCompletion(mediaPlayer);
                return;
            }
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            // Playback is not started here; onPrepared calls start.
            mediaPlayer.prepare();  //同步方式
        } catch (IOException e) {
            Log.d("MediaPlayerHelper", "create failed:", e);
            onCompletion(mediaPlayer);
        } catch (IllegalArgumentException e) {
            Log.d("MediaPlayerHelper", "create failed:", e);
            onCompletion(mediaPlayer);
        } catch (SecurityException e) {
            Log.d("MediaPlayerHelper", "create failed:", e);
            onCompletion(mediaPlayer);
        } catch (Resources.NotFoundException e) {
            Log.d("MediaPlayerHelper", "create failed:", e);
            onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // appContext is only set in playResource, so this guards callbacks that arrive before any
        // clip was loaded.
        if (appContext == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
        if (pendingIds.size() > 0) {
            // Removing index 0 plays queued ids in arrival order; if that load fails, it re-enters
            // here and advances again.
            playResource(appContext, pendingIds.remove(0));
        } else {
            playing = false;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not call onCompletion;
        // it is called here to release the player and advance the queue.
        onCompletion(mp);
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

}
