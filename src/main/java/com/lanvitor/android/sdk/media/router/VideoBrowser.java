/*
 * Parses the route's JSON with Gson into MediaResultEntity items and turns each into an
 * online-only MediaEntity. It then opens SCPicker in browse mode, with captions on and the route's
 * other flags. When the browser reports success, the listener maps the entities back into path,
 * mediaType, cover and introduce maps and answers them under "medias". A failure report answers
 * nothing.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Router entry that opens the browser over a JSON list of pictures and videos ({path, mediaType,
 * cover, introduce}); when it is left, answers the list as it is then (deleted items gone,
 * captions as edited) under "medias".
 */
public class VideoBrowser {

    public static void browsePhoto(Context context, final int requestCode, String medias, Integer index,
                                   Boolean enableDelete, Boolean enableDownload, Boolean isLandscape) {
        // Malformed JSON makes Gson throw here, before the browser opens.
        List<MediaResultEntity> items = new Gson().fromJson(medias, new TypeToken<List<MediaResultEntity>>() {
        }.getType());
        List<MediaEntity> mediaList = new ArrayList<>();
        for (MediaResultEntity item : items) {
            // Every path goes in as onlinePath, even a local one, so the answer hands it back
            // unchanged under "path".
            MediaEntity entity = MediaEntity.newBuilder().onlinePath(item.getPath())
                    .fileType(TextUtils.equals(item.getMediaType(), "video") ? MimeType.ofVideo() : MimeType.ofImage())
                    .build();
            entity.setOnlineThumbnailPath(item.getCover());
            entity.setIntroduce(item.getIntroduce());
            mediaList.add(entity);
        }
        SCPicker.with()
                .mediaList(mediaList)
                .currentIndex(index == null ? 0 : index)
                .enableDelete(Boolean.TRUE.equals(enableDelete))
                .enableDownload(Boolean.TRUE.equals(enableDownload))
                .enableIntroduce(true)
                .landscape(Boolean.TRUE.equals(isLandscape))
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaList) {
                        List<Map<String, Object>> result = new ArrayList<>();
                        for (MediaEntity entity : mediaList) {
                            Map<String, Object> item = new HashMap<>();
                            item.put("path", entity.getOnlinePath());
                            // Rebuilt from fileType, so an input of "VIDEO" comes back as "image".
                            item.put("mediaType", entity.isVideo() ? "video" : "image");
                            item.put("cover", entity.getOnlineThumbnailPath());
                            item.put("introduce", entity.getIntroduce());
                            result.add(item);
                        }
                        Map<String, Object> answer = new HashMap<>();
                        answer.put("medias", result);
                        Router.invokeCallback(requestCode, answer);
                    }

                    @Override
                    public void onPickFailed(String error) {
                    }
                })
                .start(context, SCPicker.TYPE_BROWSE);
    }
}
