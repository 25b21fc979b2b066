/*
 * Turns a router capture request into a configured SCPicker and sends its outcome back through
 * Router.invokeCallback under the caller's requestCode. capturePic fixes the flags (pictures on,
 * upload on, video only when supportVideo is 1) and hands over to pick. pick builds the picker and
 * its result listener, then either opens one screen or shows a dialog that lets the user choose.
 * open is the one place a screen starts: it runs the picker, or a configured protocol in its
 * place, and every outcome it sees is answered by a callback keyed by requestCode.
 */
package com.lanvitor.android.sdk.media.router;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.CarModel;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Router entry that takes or picks pictures and videos and uploads them; answers them under
 * "medias" as uploadMedia answers each one. pickerType "camera" or "album" opens that one, any
 * other the choice of both (as capturePic). The camera takes pictures only; a non-empty
 * takePicProtocol or albumProtocol stands in for the camera or the album. type and saveAlbum are
 * accepted and not used.
 */
public class VideoUploader {

    public static void capturePic(Context context, int requestCode, Integer maxPicCount, Integer startNum, Integer maxVideoNum,
                                  Integer startVideoNum, String type, String pickerType, Integer needEdit, Integer supportVideo,
                                  Long videoMaxDuration, String waterMark, Integer templateType, String[] templateArray,
                                  String[] templateArrayVAndroid, String[] templateArrayHAndroid, String waterMarkImage,
                                  Boolean saveAlbum, String takePicProtocol, String albumProtocol) {
        // templateArray is not passed on; only the Android vertical and horizontal arrays become
        // car models. supportVideo must be exactly 1 to add video, so null or 0 gives a
        // picture-only picker.
        pick(context, requestCode, maxPicCount, startNum, maxVideoNum, startVideoNum, pickerType, needEdit, true,
                Integer.valueOf(1).equals(supportVideo), videoMaxDuration, waterMark, templateType, templateArrayVAndroid,
                templateArrayHAndroid, waterMarkImage, takePicProtocol, albumProtocol, true);
    }

    /** The picker as the routes captureMedia and selectMedia set it up; upload or hand back local files. */
    static void pick(final Context context, final int requestCode, Integer maxPicCount, Integer startNum, Integer maxVideoNum,
                     Integer startVideoNum, String pickerType, Integer needEdit, boolean photo, boolean video, Long videoMaxDuration,
                     String waterMark, Integer templateType, String[] vTemplates, String[] hTemplates, String waterMarkImage,
                     final String takePicProtocol, final String albumProtocol, final boolean upload) {
        // Only the value 1 turns editing on, and it enables both blur and rotate below.
        boolean edit = Integer.valueOf(1).equals(needEdit);
        List<CarModel> carModels = new ArrayList<>();
        // Templates pair up by index, so both arrays must exist and be the same length; otherwise
        // no car models are built at all, e.g. 3 vertical and 2 horizontal give an empty list.
        if (vTemplates != null && hTemplates != null && vTemplates.length == hTemplates.length) {
            for (int i = 0; i < vTemplates.length; i++) {
                // The argument order is horizontal before vertical, with i as the model's index.
                carModels.add(new CarModel(i, hTemplates[i], vTemplates[i]));
            }
        }
        // A null start counts from 0, and the same value sets both the picture index and the car
        // model start.
        int start = startNum == null ? 0 : startNum;
        // fileType falls back to images whenever video is off, even if photo is also false.
        // maxVideoNumber is the room left: maxVideoNum (default 1) minus startVideoNum (default
        // 0), floored at 0, e.g. 3 and 1 give 2, and 1 and 2 give 0. Both the reverse camera and
        // the car model need templateType to be exactly 2.
        final SCPicker picker = SCPicker.with()
                .fileType(photo && video ? MimeType.ofAll() : video ? MimeType.ofVideo() : MimeType.ofImage())
                .enableUpload(upload)
                .maxPictureNumber(maxPicCount == null ? 0 : maxPicCount)
                .startPictureIndex(start)
                .maxVideoNumber(video ? Math.max(0, (maxVideoNum == null ? 1 : maxVideoNum) - (startVideoNum == null ? 0 : startVideoNum)) : 0)
                .videoMaxDuration(videoMaxDuration == null ? 0 : videoMaxDuration)
                .enablePictureBlur(edit)
                .enablePictureRotate(edit)
                .waterMarkText(waterMark)
                .waterMarkImage(waterMarkImage)
                .enableCameraReverse(Integer.valueOf(2).equals(templateType))
                .enableCameraModel(Integer.valueOf(2).equals(templateType), carModels, start)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaList) {
                        // With upload on, each entity's URL goes under mediaUrl; otherwise its
                        // local final path goes under path, so callers see one key or the other,
                        // never both.
                        List<Map<String, Object>> medias = new ArrayList<>();
                        for (MediaEntity entity : mediaList) {
                            Map<String, Object> item = new HashMap<>();
                            item.put("mediaType", entity.isVideo() ? "video" : "image");
                            item.put(upload ? "mediaUrl" : "path", upload ? entity.getOnlinePath() : entity.getFinalPath());
                            item.put("cover", entity.getOnlineThumbnailPath());
                            // duration and addTime go out as strings, while latitude and longitude
                            // keep their own types.
                            item.put("duration", String.valueOf(entity.getDuration()));
                            item.put("latitude", entity.getLatitude());
                            item.put("longitude", entity.getLongitude());
                            item.put("addTime", String.valueOf(entity.getCreateTime()));
                            medias.add(item);
                        }
                        // All entities are answered together in one callback, not one per file.
                        Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap("medias", medias));
                    }

                    @Override
                    public void onPickFailed(String error) {
                        Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap("error", error));
                    }
                });
        // pickerType is compared exactly, so null or any other value, including a different case,
        // falls through to the chooser dialog.
        if (TextUtils.equals(pickerType, "camera")) {
            open(context, requestCode, picker, SCPicker.TYPE_CAMERA, takePicProtocol, "takePicCustom");
        } else if (TextUtils.equals(pickerType, "album")) {
            open(context, requestCode, picker, SCPicker.TYPE_ALBUM, albumProtocol, "albumCustom");
        } else {
            PickerDialog.createAndShowPicDialog(context, new PickerDialog.CustomClickListener<Dialog>() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before either screen opens; the take-photo button picks
                    // the camera and any other clicked view picks the album.
                    getCallerContext().dismiss();
                    if (v.getId() == R.id.baselib_take_photo) {
                        open(context, requestCode, picker, SCPicker.TYPE_CAMERA, takePicProtocol, "takePicCustom");
                    } else {
                        open(context, requestCode, picker, SCPicker.TYPE_ALBUM, albumProtocol, "albumCustom");
                    }
                }
            });
        }
    }

    /** The picker, or the protocol that stands in for it, whose result comes back under resultKey. */
    private static void open(Context context, final int requestCode, SCPicker picker, int screen, String protocol, final String resultKey) {
        // An empty or null protocol means the built-in picker, whose listener above answers;
        // otherwise the protocol replaces it and the picker is never started.
        if (TextUtils.isEmpty(protocol)) {
            picker.start(context, screen);
            return;
        }
        try {
            // The protocol's whole result map is nested under resultKey (takePicCustom or
            // albumCustom) rather than reshaped into medias.
            Router.parse(protocol).call(context, new Callback() {
                @Override
                public void onResult(Map<String, Object> result) {
                    Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap(resultKey, result));
                }
            });
        } catch (Exception e) {
            // A failure to parse or call the protocol is still answered under requestCode, with
            // the protocol text and the exception in the error string.
            Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap("error",
                    "occur exception when execute protocol:" + protocol + "。" + " and the exception is: \n" + e));
        }
    }
}
