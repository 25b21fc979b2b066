/*
 * A list of copy entries filled by Gson, each carrying only a title. The list stays null when the
 * response has no copywriting.
 */
package com.lanvitor.android.sdk.pureshare.model;

import java.util.List;

/**
 * The copy texts the copy server offers for a share scene.
 */
public class ShareWriting {
    private List<CopyWriting> copywriting;

    public List<CopyWriting> getCopywriting() {
        return copywriting;
    }

    public static class CopyWriting {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
