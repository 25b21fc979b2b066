/*
 * Abstraction for showing a share dialog with given content and extra custom actions.
 */
package com.lanvitor.android.sdk.cuckoo.share;

import android.app.Activity;
import android.util.Pair;

import java.util.List;

public interface ShareConfig {

    void showShareDialog(final Activity context, final ShareParams params, final List<Pair<String, ShareAction>> actions);
}
