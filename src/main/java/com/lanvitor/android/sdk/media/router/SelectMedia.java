/*
 * Forwards a route's arguments to VideoUploader.pick, turning the nullable supportPhoto and
 * supportVideo into booleans and passing false as the last argument.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;

/**
 * Router entry that takes or picks pictures and videos and answers their local files under
 * "medias" (no upload); supportPhoto 0 leaves pictures out, supportVideo 1 lets videos in.
 */
public class SelectMedia {

    public static void selectMedia(Context context, int requestCode, Integer maxPicCount, Integer startNum, Integer maxVideoNum,
                                   Integer startVideoNum, String type, String pickerType, Integer needEdit, Integer supportVideo,
                                   Integer supportPhoto, Long videoMaxDuration, String waterMark, Integer templateType,
                                   String[] templateArrayVAndroid, String[] templateArrayHAndroid, String waterMarkImage,
                                   Boolean saveAlbum, String takePicProtocol, String albumProtocol) {
        // Null-tolerant: supportPhoto null or any value but 0 lets pictures in, while supportVideo
        // must be exactly 1, so null leaves videos out.
        VideoUploader.pick(context, requestCode, maxPicCount, startNum, maxVideoNum, startVideoNum, pickerType, needEdit,
                !Integer.valueOf(0).equals(supportPhoto), Integer.valueOf(1).equals(supportVideo), videoMaxDuration, waterMark,
                templateType, templateArrayVAndroid, templateArrayHAndroid, waterMarkImage, takePicProtocol, albumProtocol, false);
    }
}
