package com.lanvitor.android.sdk.naughty.activity;

import com.facebook.react.ReactActivity;

/**
 * The app's React Native screen; NetWorkPlugin watches its ReactInstanceManager through the
 * delegate that ReactActivity keeps.
 */
public class SCRNActivity extends ReactActivity {
}
