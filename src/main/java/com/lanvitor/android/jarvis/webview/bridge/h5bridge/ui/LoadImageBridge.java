/*
 * Base for a bridge that loads an image into an ImageView. Subclasses supply loadImage, while the
 * bridge name is fixed here, and the bridge carries no params and no result.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;

public abstract class LoadImageBridge extends JarvisWebviewJsBridge<Void, Void> {

    public abstract void loadImage(Context activity, ImageView imageView, String imageUrl,
        String originStr);

    @NonNull
    @Override
    public String nameOfBridge() {
        return "LoadImageBridge";
    }
}
