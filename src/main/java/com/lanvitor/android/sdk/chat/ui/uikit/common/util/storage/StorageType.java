/*
 * Lists the chat's storage folders; StorageUtil joins each folder name onto its root directory.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage;

/**
 * The chat's folders under its cache directory (StorageUtil).
 */
public enum StorageType {
    TYPE_LOG("log"),
    TYPE_AUDIO("audio");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
