/*
 * Pairs a click listener with the drawable resource IDs of the icons it shows, and the single-icon
 * constructor delegates to the varargs one.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

public class ChatToolbarPlugin {

    private ChatPluginClickListener mClickListener;
    private int[] mIconsDrawableRes;

    /**
     * @param drawableRes    需要一个icons的资源id
     */
    public ChatToolbarPlugin(int drawableRes, ChatPluginClickListener clickListener) {
        this(clickListener, drawableRes);
    }

    /**
     * @param drawableRes   需要多个icons的资源id
     */
    public ChatToolbarPlugin(ChatPluginClickListener clickListener, int... drawableRes) {
        mClickListener = clickListener;
        // The array is stored as passed, not copied, and getIcons returns that same array; calling
        // with no drawableRes stores an empty array.
        mIconsDrawableRes = drawableRes;
    }

    public int[] getIcons() {
        return mIconsDrawableRes;
    }

    public ChatPluginClickListener getClickListener() {
        return mClickListener;
    }

}
