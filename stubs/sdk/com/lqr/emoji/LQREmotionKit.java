package com.lqr.emoji;

import android.content.Context;

/**
 * Stand-in for LQREmojiLibrary's LQREmotionKit (com.lqr.emoji:library, not served): the library loads
 * its emoji pictures at init; the stand-in's emoji (EmotionLayout) are Unicode characters, so there is
 * nothing to load.
 */
public final class LQREmotionKit {

    private LQREmotionKit() {
    }

    public static void init(Context context) {
    }
}
