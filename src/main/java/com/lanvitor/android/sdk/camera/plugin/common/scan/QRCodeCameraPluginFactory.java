/*
 * Builds the QR code scanning plugin, which decodes codes either from live preview frames or from
 * an image picked from the album. Each preview frame is cropped to the frame's rectangle and
 * passed to a ZXing decoder. The first frame that yields a result stops the camera and is
 * reported. An album image is decoded asynchronously while a loading indicator is shown. A decoded
 * text on either path goes through invokeCallback, which wraps it in the same success map.
 */
package com.lanvitor.android.sdk.camera.plugin.common.scan;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.lanvitor.android.sdk.camera.CameraContext;
import com.lanvitor.android.sdk.camera.PreviewData;
import com.lanvitor.android.sdk.camera.enums.MainType;
import com.lanvitor.android.sdk.camera.plugin.CameraPlugin;
import com.lanvitor.android.sdk.camera.plugin.ICameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.R;
import com.lanvitor.android.sdk.camera.plugin.utils.QRCodeUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 二维码扫描
 */
public class QRCodeCameraPluginFactory implements ICameraPluginFactory {

    /**
     * Plugin type key registered with setPluginType for this scanner.
     */
    public static final String PLUGIN_QRCODE = "QRCode";

    @Override
    public CameraPlugin newInstance(final CameraContext context) {

        // Each call builds a new plugin; the preview callback and the album listener both report
        // through invokeCallback below.
        return new CameraPlugin.Builder()

                .setMaskViewLayoutRes(R.layout.qrcode_mask_image)//设置遮罩层布局
                .setTipsViewLayoutRes(R.layout.qrcode_tips)//设置低部提示文字区域布局
                .setCameraPreviewCallback(new CameraPlugin.ICameraPreviewCallback() {
                    @Override
                    public void onPreviewFrame(PreviewData previewData, CameraContext cameraContext, CameraPlugin cameraPlugin) {

                        // Only the region inside this rectangle is handed to the decoder, so codes
                        // outside the scan frame are ignored.
                        Rect rect = previewData.getRect();
                        String codeType = cameraPlugin.getCodeType();//获取要识别的码类型。
                        //构造PlanarYUVLuminanceSource对象，传入的数据为视频流数据和参数
                        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                                previewData.getYuvData(),
                                previewData.getPreviewWidth(),
                                previewData.getPreviewHeight(),
                                rect.left, rect.top,
                                rect.width(),
                                rect.height(), previewData.isFacingFront());
                        // A code type of "1" selects the decoder that skips barcodes. Any other
                        // value uses the general analyzer.
                        Result result;
                        //不识别条形码
                        if (codeType.equals("1")) {
                            result = QRCodeUtils.analyzeLuminanceSourceNoBarCode(source);
                        }
                        else {
                            result = QRCodeUtils.analyzeLuminanceSource(source);
                        }
                        //返回结果
                        if (result != null) {
                            // The camera is stopped before the result is reported, so decoding
                            // ends on the first frame that produces a result; a null result lets
                            // the next frame try again.
                            cameraContext.getCameraController().stopCamera();
                            invokeCallback(cameraContext, cameraPlugin, result.getText());
                        }
                    }
                })
                .setReceiveImagePathListener(new CameraPlugin.OnReceiveImagePathListener() {

                    // CheckResult is suppressed because the Disposable returned by subscribe is
                    // not kept.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onReceiveImagePath(final CameraContext cameraContext, final CameraPlugin cameraPlugin, String imagePath) {

                        // Both subscribe branches hide this indicator, so it is cleared on success
                        // and on failure.
                        cameraContext.showLoading("正在识别");
                        // The code type is passed through so album decoding follows the same
                        // barcode setting as preview decoding.
                        QRCodeUtils.decode(imagePath, cameraPlugin.getCodeType())
                                .subscribe(new Consumer<Result>() {
                                    @Override
                                    public void accept(Result result) throws Exception {
                                        cameraContext.hideLoading();
                                        invokeCallback(cameraContext, cameraPlugin, result.getText());
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        cameraContext.hideLoading();
                                        cameraContext.showToast(R.drawable.camera_plugin_icon_fail, "识别失败");
                                    }
                                });
                    }
                })
                .setMainType(MainType.TYPE_SCAN)
                .setPluginType(PLUGIN_QRCODE, "二维码")
                .setDefaultToolsList("torch", "album")
                .build();
    }

    /**
     * Reports a decoded text as {success: true, data: {qrcodeResult: text}}; the preview path and
     * the album path both end here.
     */
    private void invokeCallback(CameraContext context, CameraPlugin plugin, String qrcodeResult) {
        HashMap<String, Object> outMap = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("qrcodeResult", qrcodeResult);
        outMap.put("success", true);
        outMap.put("data", data);
        context.invokeCallback(plugin, outMap);
    }
}
