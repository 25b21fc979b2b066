/*
 * A LogBase whose log is the single file named fileName inside the dir it inherits.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk;

import java.io.File;

/**
 * A log in one file of the folder.
 */
public class NLogImpl extends LogBase {

    @Override
    protected File file() {
        return new File(dir, fileName);
    }
}
