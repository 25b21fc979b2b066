/*
 * Upload callback with a String result that also receives progress as done out of total.
 */
package com.lanvitor.android.himekaidou;

/**
 * An upload callback that is also told how much has been sent.
 */
public interface ProgressCallback extends Callback<String> {

    void onProgress(int done, int total);
}
