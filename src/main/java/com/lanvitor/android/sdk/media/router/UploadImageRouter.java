/*
 * Wraps one local path in an image MediaEntity and uploads it synchronously through MediaUploader,
 * returning the resulting URL.
 */
package com.lanvitor.android.sdk.media.router;

import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;

import java.io.IOException;

/**
 * Router entry that uploads one local picture on the caller's thread and answers its URL.
 */
public class UploadImageRouter {

    /** The URL of the uploaded file, or null when the file is missing or the upload fails. */
    public static String open(String localPath) {
        MediaEntity entity = MediaEntity.newBuilder().localPath(localPath).fileType(MimeType.ofImage()).build();
        try {
            // An IOException becomes null, and a null online path after upload is returned as null
            // too.
            return MediaUploader.uploadMedia(entity, null, null, null).getOnlinePath();
        } catch (IOException e) {
            return null;
        }
    }
}
