/*
 * Starts image capture or selection for a router request. A type of "camera" opens the picker's
 * camera, "album" opens its album, and any other value shows a dialog that lets the user choose
 * between the two. In the dialog, each choice runs a custom router protocol when one is given, and
 * otherwise launches the matching picker. Nullable options are first replaced with defaults, and
 * car names and thumbnails are zipped into CarModel entries. Every picker launch shares one
 * listener, which returns the non-empty online paths under "urls".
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
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUploader {
    /**
     * Integers act as flags. needEdit equal to 1 turns on blur, mark and rotate editing.
     * templateType equal to 2 turns on the reverse camera and the car-model guides.
     */
    public static void capturePic(final Context context, final int requestCode, Integer maxCount, Integer startIndex, String takePicProtocol, final String type, Integer needEdit, final String waterMark, Boolean openSound, Integer templateType, String[] carIds, String[] carSmallPics, String[] carNames, final String waterMarkImage, final String takePicCustomProtocol, final String albumCustomProtocol, Boolean isOriginal) {
        // Null options default to 0 or false. A maxCount of 0 is passed to the picker unchanged.
        final Integer finalMaxCount = maxCount == null ? 0 : maxCount;
        final Integer finalStartNum = startIndex == null ? 0 : startIndex;
        final Integer finalNeedEdit = needEdit == null ? 0 : needEdit;
        final Boolean finalSound = openSound == null ? false : openSound;
        final Integer finalTemplateType = templateType == null ? 0 : templateType;
        final Boolean finalIsOriginal = isOriginal == null ? false : isOriginal;
        final List<CarModel> carModelList = new ArrayList<>();
        // Car models are built only when both arrays exist and have equal length; otherwise the
        // list stays empty. Each model gets its array position as id, so names [A, B] with
        // pictures [a, b] give (0, A, a) and (1, B, b).
        if (carSmallPics != null && carNames != null && carSmallPics.length == carNames.length) {
            for (int i = 0; i < carNames.length; i++) {
                carModelList.add(new CarModel(i, carNames[i], carSmallPics[i]));
            }
        }
        // Entities whose online path is empty are dropped, so the returned list can be shorter
        // than the selection.
        final OnPickerListener onPickerListener = new OnPickerListener() {
            @Override
            public void onPickSuccess(List<MediaEntity> mediaEntities) {
                Map<String, Object> result = new HashMap<>();
                List<String> filePaths = new ArrayList<>();
                for (int i = 0; i < mediaEntities.size(); i++) {
                    MediaEntity model = mediaEntities.get(i);
                    String filePath = model.getOnlinePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        filePaths.add(filePath);
                    }
                }
                result.put("urls", filePaths);
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void onPickFailed(String error) {

            }
        };
        // The theme is the host app name, or a fixed default when the host info or the name is
        // missing.
        String theme = null;
        HostInfo hostInfo = Sdk.getHostInfo();
        if (hostInfo != null) {
            theme = hostInfo.getAppName();
        }
        if (TextUtils.isEmpty(theme)) {
            theme = "dafengche";
        }
        // In camera mode, startIndex is passed as the car-model start position rather than as a
        // picture index.
        if (TextUtils.equals(type, "camera")) {
            SCPicker.with()
                    .theme(theme)
                    .fileType(MimeType.ofImage())
                    .enableUpload(true)
                    .enableCompress(!finalIsOriginal)
                    .maxPictureNumber(finalMaxCount)
                    .onPickerListener(onPickerListener)
                    .enablePictureBlur(finalNeedEdit == 1)
                    .enablePictureMark(finalNeedEdit == 1)
                    .enablePictureRotate(finalNeedEdit == 1)
                    .waterMarkText(waterMark)
                    .waterMarkImage(waterMarkImage)
                    .enableCameraReverse(finalTemplateType == 2)
                    .enableCameraModel(finalTemplateType == 2, carModelList, finalStartNum)
                    .openClickSound(finalSound)
                    .start(context, SCPicker.TYPE_CAMERA);
        } else if (TextUtils.equals(type, "album")) {
            // In album mode, startIndex sets the first picture index, and neither the reverse
            // camera nor the car models are configured.
            SCPicker.with()
                    .theme(theme)
                    .fileType(MimeType.ofImage())
                    .enableUpload(true)
                    .enableCompress(!finalIsOriginal)
                    .startPictureIndex(finalStartNum)
                    .maxPictureNumber(finalMaxCount)
                    .onPickerListener(onPickerListener)
                    .enablePictureBlur(finalNeedEdit == 1)
                    .enablePictureMark(finalNeedEdit == 1)
                    .enablePictureRotate(finalNeedEdit == 1)
                    .waterMarkText(waterMark)
                    .waterMarkImage(waterMarkImage)
                    .openClickSound(finalSound)
                    .start(context, SCPicker.TYPE_ALBUM);
        } else {
            // theme is reassigned above, so it is not effectively final and cannot be captured by
            // the anonymous listener; this copy can.
            final String finalAppName = theme;
            PickerDialog.createAndShowPicDialog(context, new PickerDialog.CustomClickListener<Dialog>() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The dialog closes on every click. A click on an id that matches neither
                    // button only closes it.
                    getCallerContext().dismiss();
                    if (id == R.id.baselib_take_photo) {
                        if (!TextUtils.isEmpty(takePicCustomProtocol)) {
                            try {
                                // The custom protocol's result is wrapped under "takePicCustom"
                                // and forwarded with the original request code.
                                Router.parse(takePicCustomProtocol).call(context, new Callback() {
                                    @Override
                                    public void onResult(Map<String, Object> result) {
                                        Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap("takePicCustom", result));
                                    }
                                });
                            } catch (Exception e) {
                                // If parsing or calling the protocol throws, the error is reported
                                // under "error" with the protocol text and the exception, so the
                                // caller still gets a reply.
                                Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap("error", "occur exception when execute protocol:" + takePicCustomProtocol + "。" + " and the exception is: \n" + e.toString()));
                            }

                        } else {
                            // Same configuration as the direct camera branch.
                            SCPicker.with()
                                    .theme(finalAppName)
                                    .fileType(MimeType.ofImage())
                                    .enableUpload(true)
                                    .enableCompress(!finalIsOriginal)
                                    .maxPictureNumber(finalMaxCount)
                                    .onPickerListener(onPickerListener)
                                    .enablePictureBlur(finalNeedEdit == 1)
                                    .enablePictureMark(finalNeedEdit == 1)
                                    .enablePictureRotate(finalNeedEdit == 1)
                                    .enableCameraReverse(finalTemplateType == 2)
                                    .waterMarkText(waterMark)
                                    .waterMarkImage(waterMarkImage)
                                    .enableCameraModel(finalTemplateType == 2, carModelList, finalStartNum)
                                    .openClickSound(finalSound)
                                    .start(context, SCPicker.TYPE_CAMERA);
                        }

                    } else if (id == R.id.baselib_pick_photo) {
                        if (!TextUtils.isEmpty(albumCustomProtocol)) {
                            try {
                                // The album protocol's result is forwarded under "albumCustom",
                                // with the same error handling as the camera protocol.
                                Router.parse(albumCustomProtocol).call(context, new Callback() {
                                    @Override
                                    public void onResult(Map<String, Object> result) {
                                        Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap("albumCustom", result));
                                    }
                                });
                            } catch (Exception e) {
                                Router.invokeCallback(requestCode, Collections.<String, Object>singletonMap("error", "occur exception when execute protocol:" + albumCustomProtocol + "。" + " and the exception is: \n" + e.toString()));
                            }

                        } else {
                            // Same configuration as the direct album branch.
                            SCPicker.with()
                                    .theme(finalAppName)
                                    .fileType(MimeType.ofImage())
                                    .enableUpload(true)
                                    .enableCompress(!finalIsOriginal)
                                    .startPictureIndex(finalStartNum)
                                    .maxPictureNumber(finalMaxCount)
                                    .onPickerListener(onPickerListener)
                                    .enablePictureBlur(finalNeedEdit == 1)
                                    .enablePictureMark(finalNeedEdit == 1)
                                    .enablePictureRotate(finalNeedEdit == 1)
                                    .openClickSound(finalSound)
                                    .waterMarkText(waterMark)
                                    .waterMarkImage(waterMarkImage).start(context, SCPicker.TYPE_ALBUM);
                        }
                    }
                }
            });

        }
    }
}
