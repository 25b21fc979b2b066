/*
 * A single callback that the host implements; it receives the custom text as a plain String.
 */
package com.lanvitor.lib.maket.copydialog;

/**
 * Where the host keeps the custom text that a user edited on the custom tab (its car link put back
 * as the <DfcCarLink/> placeholder), so that the whole store can share it.
 */
public interface CopyDialogService {
    void onUploadCarCustomText(String text);
}
