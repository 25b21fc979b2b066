/*
 * Serializable record of one piece of copy: its id, title and content.
 */
package com.lanvitor.android.sdk.library.poster.model.copydialog;

import java.io.Serializable;

public class CopyWritingModel implements Serializable {
    public String id;
    public String title;
    public String content;
}
