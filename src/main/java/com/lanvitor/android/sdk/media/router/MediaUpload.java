/*
 * Parses a JSON array of path and media-type entries, starts an asynchronous upload for each one,
 * and reports each upload's progress, success or failure through Router.invokeCallback under one
 * request code, tagged with the item's index. All listeners share a one-element list that counts
 * finished uploads. The result of the upload that brings that count up to the number of items is
 * sent with the final flag true, and every earlier result is sent with false. Progress reports are
 * always sent with false.
 */
package com.lanvitor.android.sdk.media.router;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaUpload {

    private static final String TAG = "MediaUploader";

    public static void uploadMedia(final int requestCode, String json) {
        // A null JSON string only logs and returns, so the caller gets no callback at all.
        if (json == null) {
            Log.e(TAG, "mediaEntities is null");
            return;
        }
        Gson gson = new Gson();
        final List<MediaResultEntity> medias = gson.fromJson(json, new TypeToken<List<MediaResultEntity>>() {
        }.getType());
        // mutable counter of finished uploads, shared by all listeners
        final List<Integer> invokeNumberList = new ArrayList<>(Collections.singletonList(0));
        for (int i = 0; i < medias.size(); i++) {
            MediaResultEntity mediaResultEntity = medias.get(i);
            // Copied into a final local so each anonymous listener captures its own item's index
            // rather than the loop variable.
            final int index = i;
            // Any media type other than exactly "image", including null, is uploaded as video.
            MediaEntity mediaEntity = MediaEntity.newBuilder().
                    localPath(mediaResultEntity.getPath()).
                    fileType(TextUtils.equals(mediaResultEntity.getMediaType(), "image") ? MimeType.ofImage() : MimeType.ofVideo()).
                    build();
            MediaUploader.asyncUploadMedia(null, mediaEntity, null, null, new OnProcessorListener() {
                @Override
                public void onProgress(int progress) {
                    Log.e("Test", progress + "");
                    Map<String, Object> result = new HashMap<>(2);
                    result.put("index", index);
                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    // Progress is read as 0 to 100, scaled to a fraction and rounded to two
                    // decimals, so 57 becomes 0.57. The US locale keeps the decimal separator a
                    // dot, which Float.parseFloat needs to read the formatted text back.
                    result.put("percent", Float.parseFloat(df.format((float) progress * 0.01f)));
                    Router.invokeCallback(requestCode, result, false);
                }

                @Override
                public void onStart(MediaEntity mediaEntity) {
                }

                @Override
                public void onSuccess(MediaEntity mediaEntity) {
                    Map<String, Object> result = new HashMap<>(10);
                    result.put("index", index);
                    result.put("percent", 1);
                    // The file type is compared by reference with MimeType.ofImage(), and anything
                    // else is reported as video.
                    result.put("mediaType", mediaEntity.getFileType() == MimeType.ofImage() ? "image" : "video");
                    result.put("cover", mediaEntity.getOnlineThumbnailPath());
                    result.put("duration", String.valueOf(mediaEntity.getDuration()));
                    result.put("mediaUrl", mediaEntity.getOnlinePath());
                    result.put("latitude", mediaEntity.getLatitude());
                    result.put("longitude", mediaEntity.getLongitude());
                    result.put("addTime", String.valueOf(mediaEntity.getCreateTime()));
                    // With 3 items, the first two completions store 1 and 2 and send false. The
                    // third computes 3 >= 3 and sends true without storing.
                    Integer finished = invokeNumberList.get(0);
                    int number = finished + 1;
                    if (number >= medias.size()) {
                        Router.invokeCallback(requestCode, result, true);
                    } else {
                        invokeNumberList.set(0, number);
                        Router.invokeCallback(requestCode, result, false);
                    }
                }

                @Override
                public void onFailed(String message) {
                    Map<String, Object> result = new HashMap<>(2);
                    result.put("index", index);
                    // A percent of -1 marks a failed item. Failures count toward completion
                    // exactly like successes, so the final flag still fires once every item has
                    // finished.
                    result.put("percent", -1);
                    Integer finished = invokeNumberList.get(0);
                    int number = finished + 1;
                    if (number >= medias.size()) {
                        Router.invokeCallback(requestCode, result, true);
                    } else {
                        invokeNumberList.set(0, number);
                        Router.invokeCallback(requestCode, result, false);
                    }
                }
            });
        }
    }
}
