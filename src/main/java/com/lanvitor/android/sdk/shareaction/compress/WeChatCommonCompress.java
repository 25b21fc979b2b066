/*
 * Turns image files or bitmaps into the compressed outputs sharing needs: a quality-80 temporary
 * file for large images, a size-capped thumbnail byte array, and a JPEG byte array capped for
 * mini-program cards. The path-based thumbnail method only decodes the file and picks a format
 * from its MIME type. It then hands off to the three-argument bitmap method, which does all the
 * shrinking. Bitmaps reaching a compress step are recycled inside this class, so callers must not
 * reuse a bitmap they pass in, except in getMiniProgramImageByteArray with needRecycle false. The
 * only state is the lazily created single instance.
 */
package com.lanvitor.android.sdk.shareaction.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.util.ImageType;
import com.lanvitor.android.sdk.shareaction.util.ShareBitmapUtil;
import com.lanvitor.android.sdk.shareaction.util.ShareFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeChatCommonCompress {
    private static WeChatCommonCompress sInstance;
    /**
     * 会话消息缩略图的大小上限（字节，64KB）
     */
    public static final int THUMB_SIZE_KB = 64 * 1024;

    /**
     * Byte limit for mini-program thumbnails: 128 * 1024 = 131072 bytes, twice THUMB_SIZE_KB, in
     * the same units as the max argument of getMiniProgramImageByteArray.
     */
    public static final int THUMB_MINI_PROGRAM_SIZE_B = 128 * 1024;

    public static WeChatCommonCompress getInstance() {
        if (sInstance == null) {
            sInstance = new WeChatCommonCompress();
        }

        return sInstance;
    }

    private WeChatCommonCompress() {

    }

    /**
     * 微信通用压缩
     */
    public String getCommonCompressResult(String path) throws IOException, NullPointerException{
        Bitmap bmp = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The decoder keeps one pixel in every inSampleSize per axis, so a value of 2 yields half
        // the width and height before the bitmap is held in memory.
        int sampleSize = ShareBitmapUtil.computeSampleSizeForWeChatLargeImage(path);
        opts.inSampleSize = sampleSize;
        bmp = BitmapFactory.decodeFile(path, opts);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The output format follows the file type (PNG, WebP, else JPEG), so transparency in PNG
        // and WebP survives; quality 80 affects JPEG and WebP, while PNG is lossless and ignores
        // it.
        if (ImageType.isPng(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 80, output);
        } else if (ImageType.isWebp(path)) {
            bmp.compress(Bitmap.CompressFormat.WEBP, 80, output);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
        }
        // Freed as soon as the encoded bytes are in memory, so the decoded pixels do not stay
        // alive while the file is written.
        bmp.recycle();

        // The returned temp path lets the caller share the compressed copy instead of the original
        // file.
        String tmpPath = ShareFileUtil.getImageTmpPath(ShareEngine.getContext(), ShareFileUtil.getImgMd5Name(path));

        FileOutputStream fos = new FileOutputStream(tmpPath);
        fos.write(output.toByteArray());
        fos.flush();
        fos.close();

        output.close();

        return tmpPath;
    }

    /**
     * Get byte array of a zoom bitmap of the source bitmap file
     */
    public byte[] getZoomImageByteArray(String sourcePath, double thumbByteCount) {
        long start = System.currentTimeMillis();
        Bitmap sourceBitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The sample size is computed from the file before decoding, so a very large source is
        // never decoded at full size.
        opts.inSampleSize = ShareBitmapUtil.computeSampleSizeForIcon(sourcePath);
        sourceBitmap = BitmapFactory.decodeFile(sourcePath, opts);

        Log.w("shareaction","读取耗时：" + (System.currentTimeMillis() - start) + "ms");

        // outMimeType is filled in by the decode call above; picking the format here keeps the
        // thumbnail in the source's own encoding instead of the alpha-based choice the bitmap
        // overloads make.
        boolean isPng = opts.outMimeType.equals("image/png");
        Bitmap.CompressFormat format;
        if (isPng) {
            format = Bitmap.CompressFormat.PNG;
        } else if (opts.outMimeType.contains("image/webp")) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }

        return getZoomImageByteArray(sourceBitmap, thumbByteCount, format);
    }

    /**
     * Get byte array of a zoom bitmap of the source bitmap
     */
    public byte[] getZoomImageByteArray(Bitmap bitmap, double thumbByteCount) {
        return getZoomImageByteArray(bitmap, thumbByteCount, null);
    }

    /**
     * Get byte array of a zoom bitmap of the source bitmap
     */
    public byte[] getZoomImageByteArray(Bitmap bitmap, double thumbByteCount, Bitmap.CompressFormat format) {
        // A first pass re-encodes at quality 100, decodes again with the icon sample size computed
        // from those bytes, and re-encodes; only a result still above thumbByteCount enters the
        // loop below.
        long start_time = System.currentTimeMillis();

        byte[] resultBytes = new byte[0];
        // Null or recycled input yields an empty array rather than an exception, so callers should
        // check the length.
        if (bitmap == null || bitmap.isRecycled()) {
            return resultBytes;
        }

        if (format == null) {
            // With no format given, bitmaps carrying alpha become PNG to keep transparency, and
            // opaque ones become JPEG.
            if (bitmap.hasAlpha()) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(format, 100, output);
        // The caller's bitmap is recycled here, so it cannot be drawn or compressed again after
        // this call.
        bitmap.recycle();

        byte[] sourceBytes = output.toByteArray();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = ShareBitmapUtil.computeSampleSizeForIcon(sourceBytes);
        Bitmap dealBitmap = BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.length,
                opts);

        output.reset();

        dealBitmap.compress(format, 100, output);
        dealBitmap.recycle();

        byte[] dealBytes = output.toByteArray();
        resultBytes = dealBytes;

        // Downsample further until the result fits
        double bytesCount = resultBytes.length;
        // Sample sizes go 2, 4, 6, 8 and so on; each pass decodes dealBytes again rather than the
        // previous pass's result, so a 300x300 image tried at 4 comes out about 75x75.
        int inSampleSize = 1;
        while (bytesCount > thumbByteCount) {
            if (inSampleSize == 1) {
                inSampleSize = 2;
            } else {
                inSampleSize += 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            Bitmap resultBitmap = BitmapFactory.decodeByteArray(dealBytes, 0, dealBytes.length,
                    options);

            output.reset();

            // Quality stays at 100; only the pixel count drops, so PNG output stays lossless.
            resultBitmap.compress(format, 100, output);
            resultBitmap.recycle();

            resultBytes = output.toByteArray();
            bytesCount = resultBytes.length;
        }

        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.w("shareaction", "压缩耗时：" + (System.currentTimeMillis() - start_time) + "ms");

        return resultBytes;
    }

    /**
     * Keeps the pixel size and lowers JPEG quality one step at a time from 100 until the bytes fit
     * max. With max 131072 and 150000 bytes at quality 100, it tries 99, then 98, and so on. If
     * even quality 1 is too big, the count reaches 0 and an empty array comes back. needRecycle
     * decides whether the bitmap is freed on both exit paths.
     */
    public byte[] getMiniProgramImageByteArray(Bitmap bitmap, int max, boolean needRecycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int iQuality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, iQuality, baos);
        byte[] bytes = baos.toByteArray();

        // Lower JPEG quality until the image fits the miniProgram thumbnail limit
        while (bytes.length > max) {
            iQuality--;
            if (iQuality <= 0 || iQuality > 100) {
                if (needRecycle) {
                    bitmap.recycle();
                }
                return new byte[0];
            }

            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, iQuality, baos);
            bytes = baos.toByteArray();
        }

        if (needRecycle) {
            bitmap.recycle();
        }
        return bytes;
    }
}
