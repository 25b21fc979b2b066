/*
 * FileProvider subclass adding no behavior, only a distinct provider class.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview;

import android.support.v4.content.FileProvider;

public class JarvisWebviewFileProviderFileProvider extends FileProvider {
}
