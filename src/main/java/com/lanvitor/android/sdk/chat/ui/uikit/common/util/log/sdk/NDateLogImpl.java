/*
 * Names each day's file by its date, so names sort in time order. Old files are pruned the first
 * time a day's file is asked for, before that file exists.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * A log in a file a day ("yyyyMMdd_" before the name); a new day's file drops the oldest past the
 * file count.
 */
public class NDateLogImpl extends LogBase {

    @Override
    protected File file() {
        File today = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_" + fileName);
        if (!today.exists()) {
            String[] days = dir.list((folder, name) -> name.endsWith("_" + fileName));
            if (days != null && days.length >= fileCount) {
                Arrays.sort(days);
                // E.g. with fileCount 7 and 9 files listed, i runs 0 to 2, deleting the three
                // oldest and leaving six, so today's new file makes seven.
                for (int i = 0; i <= days.length - fileCount; i++) {
                    new File(dir, days[i]).delete();
                }
            }
        }
        return today;
    }
}
