/*
 * Decodes QR codes and bar codes with ZXing from a LuminanceSource, reading either any format or
 * QR codes only. For picture files it wraps this in an RxJava Observable that decodes on the io
 * scheduler and delivers on the Android main thread. Both sync methods go through decode(source,
 * hints) and answer null when nothing is found, while the Observable reports NotFoundException as
 * an error instead.
 */
package com.lanvitor.android.sdk.camera.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reading QR codes and bar codes with ZXing, from camera frames or picture files.
 */
public final class QRCodeUtils {

    private QRCodeUtils() {
    }

    /** Any code ZXing knows; null when there is none. */
    public static Result analyzeLuminanceSource(LuminanceSource source) {
        // Null hints let MultiFormatReader try every format it supports.
        return decode(source, null);
    }

    /** QR codes only; null when there is none. */
    public static Result analyzeLuminanceSourceNoBarCode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        return decode(source, hints);
    }

    private static Result decode(LuminanceSource source, Map<DecodeHintType, Object> hints) {
        try {
            // A new reader per call, so no state is kept between calls; HybridBinarizer turns the
            // luminance into black and white before decoding.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * The code in a picture file, read off the main thread and answered on it; code type "1" reads
     * QR codes only. Fails when the picture has none.
     */
    public static Observable<Result> decode(final String imagePath, final String codeType) {
        return Observable.fromCallable(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // An unreadable file fails the same way as a picture without a code.
                if (bitmap == null) {
                    throw NotFoundException.getNotFoundInstance();
                }
                // One ARGB int per pixel, row after row; a 1000x800 picture needs 800000 ints,
                // about 3.2 MB.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                // Code type "1" means QR only; any other value, null included, reads every format.
                Result result = "1".equals(codeType) ? analyzeLuminanceSourceNoBarCode(source) : analyzeLuminanceSource(source);
                if (result == null) {
                    throw NotFoundException.getNotFoundInstance();
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
