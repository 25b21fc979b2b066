/*
 * Opens the picker in browse mode over a list of online image URLs, starting at a given index and
 * optionally allowing deletion. When the picker reports success, it returns the online paths of
 * the entities the picker hands back under "urls".
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoBrowser {

    public static void browsePhoto(Context context, final int requestCode, String[] urls, Integer currentIndex, Integer needDelete) {
        // A null index starts at 0, and a null needDelete becomes 0. Only the value 1 enables
        // deletion.
        if (currentIndex == null) {
            currentIndex = 0;
        }
        if (needDelete == null){
            needDelete = 0;
        }
        final List<MediaEntity> mediaList = new ArrayList<>();

        for(int i = 0; i < urls.length; i++) {
            String imageUrl = urls[i];
            // Each URL becomes an entity with only its online path set.
            mediaList.add(MediaEntity.newBuilder()
                    .onlinePath(imageUrl)
                    .build());
        }
        // The theme is the host app name, falling back to a fixed default when host info is
        // missing or the name is empty.
        String theme = null;
        HostInfo hostInfo = Sdk.getHostInfo();
        if (hostInfo != null) {
            theme = hostInfo.getAppName();
        }
        if (TextUtils.isEmpty(theme)) {
            theme = "dafengche";
        }
        SCPicker.with()
                .theme(theme)
                .enableDelete(needDelete == 1)
                .currentIndex(currentIndex)
                .mediaList(mediaList)
                .onPickerListener(new OnPickerListener() {

                    @Override
                    public void onPickSuccess(List<MediaEntity> medias) {
                        Map<String, Object> result = new HashMap<>();
                        List<String> filePaths = new ArrayList<>();
                        for (int i = 0; i < medias.size(); i++) {
                            MediaEntity model = medias.get(i);
                            filePaths.add(model.getOnlinePath());
                        }
                        result.put("urls", filePaths);
                        // This overload of invokeCallback is called without a final flag.
                        Router.invokeCallback(requestCode, result);
                    }

                    @Override
                    public void onPickFailed(String error) {

                    }
                })
                .start(context, SCPicker.TYPE_BROWSE);
    }


}
