package com.lanvitor.apps.rhino.wxapi;

import com.lanvitor.android.sdk.shareaction.activity.BaseWXEntryActivity;

/**
 * Where WeChat sends a share's result: the class WeChat looks for in the app's package.
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
