package com.lanvitor.apps.rhino.ddshare;

import com.lanvitor.android.sdk.shareaction.activity.BaseDDShareActivity;

/**
 * Where DingTalk sends a share's result: the class DingTalk looks for in the app's package.
 */
public class DDShareActivity extends BaseDDShareActivity {
}
