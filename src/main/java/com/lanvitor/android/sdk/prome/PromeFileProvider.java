/*
 * Empty subclass of the support FileProvider, adding no behavior.
 */
package com.lanvitor.android.sdk.prome;

import android.support.v4.content.FileProvider;

public class PromeFileProvider extends FileProvider {
}
