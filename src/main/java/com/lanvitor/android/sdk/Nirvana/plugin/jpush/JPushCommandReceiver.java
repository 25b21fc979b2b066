/*
 * Subclasses the JPush message receiver without overriding anything, so all behavior is inherited.
 */
package com.lanvitor.android.sdk.Nirvana.plugin.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushCommandReceiver extends JPushMessageReceiver {
}
