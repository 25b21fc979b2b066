/*
 * Queues three server URLs in SCMediaAudioHelper and follows onBegan to see the play order.
 * Robolectric's media player reports every source as 10 000 ms long with no preparation delay, so
 * moving the main looper's clock past that length ends a track. The test first checks that only
 * the first URL began and that the other two became cached. It then advances the clock twice and
 * checks that every URL began, in order, and that each prefetched one was downloaded exactly once.
 */
package com.lanvitor.android.sdk.scmedia.api.helper;

import static com.lanvitor.android.sdk.scmedia.Scmedia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvitor.android.sdk.scmedia.Scmedia;
import com.lanvitor.android.sdk.scmedia.api.cache.SCMediaCache;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaStatusCallback;
import com.lanvitor.android.sdk.scmedia.api.player.SCMediaPlayer;
import com.lanvitor.android.sdk.scmedia.cache.SCCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ScmediaHandler;

/**
 * A-SCMedia, the audio helper's queue: the first URL plays, the rest are prefetched into the cache
 * once it began, and each one that ends starts the next.
 */
@RunWith(RobolectricTestRunner.class)
public class SCMediaAudioHelperTest {

    @Test
    public void theQueuePlaysInOrderAndPrefetchesTheRest() {
        Scmedia.installCleanCache();
        SCMediaCache.install(RuntimeEnvironment.getApplication());
        ScmediaHandler server = ScmediaHandler.get();
        List<String> urls = Arrays.asList(server.video("a1.mp3", 5_000), server.video("a2.mp3", 5_000), server.video("a3.mp3", 5_000));
        // MediaInfo(10 000, 0) means a 10 000 ms track that prepares at once, so one idle is
        // enough for playback to begin.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        List<String> began = new CopyOnWriteArrayList<>();

        SCMediaAudioHelper helper = new SCMediaAudioHelper.SCAudioOptionBuilder()
                .setStatusCallback(new SCMediaStatusCallback() {
                    @Override
                    public boolean onError(SCMediaPlayer mp, int what, int extra) {
                        return false;
                    }

                    @Override
                    public void onCompletion(SCMediaPlayer mp) {
                    }

                    @Override
                    public void onBegan(SCMediaPlayer mp) {
                        began.add(mp.getPlayUrl());
                    }
                })
                .build(RuntimeEnvironment.getApplication());
        helper.setup(urls);
        helper.start();
        // Running the posted prepare and start makes onBegan fire for the first URL only.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(urls.subList(0, 1), began);
        // Both later URLs must reach the cache while the first is still playing.
        await(() -> SCCache.isCached(urls.get(1)) && SCCache.isCached(urls.get(2)));
        assertEquals(0, server.downloads("a1.mp3"));

        // Each 11 s step passes one 10 s track. The first step ends a1 and starts a2, and the
        // second ends a2 and starts a3, so began then holds all three URLs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(urls, began);
        // One download each shows that a2 and a3 played from the prefetched cache and were not
        // fetched again.
        assertTrue(server.downloads("a2.mp3") == 1 && server.downloads("a3.mp3") == 1);
        helper.release();
    }
}
