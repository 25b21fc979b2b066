/*
 * Subclasses the JPush common service without adding anything, so all behavior is inherited.
 */
package com.lanvitor.android.sdk.Nirvana.plugin.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
