/*
 * Shared options for helper builders: the cache and MediaCodec flags, the player type and three
 * callbacks. The defaults are caching on, MediaCodec off and SC_MEDIA_PLAYER. K is the concrete
 * builder type, so each setter casts this to K and chains without losing subclass setters. T is
 * the object that build creates from a Context.
 */
package com.lanvitor.android.sdk.scmedia.api.helper;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaBufferCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaInfoCallback;
import com.lanvitor.android.sdk.scmedia.api.listener.SCMediaStatusCallback;
import com.lanvitor.android.sdk.scmedia.core.SCMediaType;

/* package */ abstract class SCMediaBaseOptionBuilder<K extends SCMediaBaseOptionBuilder, T> {

    protected boolean needCache = true;
    protected boolean usingMediaCodec = false;
    protected SCMediaType.PlayerType playerType = SCMediaType.PlayerType.SC_MEDIA_PLAYER;

    protected SCMediaBufferCallback bufferCallback;
    protected SCMediaStatusCallback statusCallback;
    protected SCMediaInfoCallback mediaInfoCallback;

    public K setNeedCache(boolean needCache) {
        this.needCache = needCache;
        // Unchecked cast that holds as long as each subclass passes itself as K, as
        // SCAudioOptionBuilder does.
        return (K) this;
    }

    public K setUsingMediaCodec(boolean usingMediaCodec) {
        this.usingMediaCodec = usingMediaCodec;
        return (K) this;
    }

    public K setStatusCallback(SCMediaStatusCallback callback) {
        this.statusCallback = callback;
        return (K) this;
    }

    public K setMediaInfoCallback(SCMediaInfoCallback callback) {
        this.mediaInfoCallback = callback;
        return (K) this;
    }

    public K setBufferCallback(SCMediaBufferCallback bufferCallback) {
        this.bufferCallback = bufferCallback;
        return (K) this;
    }

    public K setPlayerType(SCMediaType.PlayerType playerType) {
        this.playerType = playerType;
        return (K) this;
    }

    /**
     * Subclasses read the protected fields here; SCAudioOptionBuilder passes itself to the
     * helper's constructor.
     */
    public abstract T build(Context context);

}
