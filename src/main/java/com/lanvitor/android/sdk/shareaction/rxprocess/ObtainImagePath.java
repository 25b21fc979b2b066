/*
 * The first RxJava step: it turns an image reference string into an ImageModel, passing the
 * resolved local path as the second constructor argument. The prefix chooses the route. Empty or
 * "/" paths are kept as they are. "http" URLs are downloaded with the shared OkHttp client into a
 * temp file named from getImgMd5Name. "file" URIs are converted to an absolute path. Anything else
 * is read as an integer resource id, decoded and saved. A failed download or resource decode
 * yields "" as the path instead of an exception.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.util.ShareFileUtil;
import com.lanvitor.android.sdk.shareaction.util.ShareOkHttpClient;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 获取图片路径
 */
public class ObtainImagePath implements Function<String,ImageModel> {
    @Override
    public ImageModel apply(String image) {
        ImageModel imageModel;
        // "http" also matches "https". An empty string stays empty here, which later steps treat
        // as no image.
        if (TextUtils.isEmpty(image) || image.startsWith("/")) {
            imageModel = new ImageModel(image, image, "", null);
        } else if (image.startsWith("http")) {
            imageModel = new ImageModel(image, obtainImageFromHttp(image), "", null);
        } else if (image.startsWith("file")) {
            // new File(URI) needs an absolute, hierarchical "file:" URI and otherwise throws
            // IllegalArgumentException, which this method does not catch.
            File file = new File(URI.create(image));
            imageModel = new ImageModel(image, file.getAbsolutePath(), "", null);
        } else {
            imageModel = new ImageModel(image, obtainImageFromResID(image), "", null);
        }
        return imageModel;
    }

    private String obtainImageFromHttp(String url) {
        // The same URL always maps to the same temp file, so a second share of one URL skips the
        // network.
        String destPath = ShareFileUtil.getImageTmpPath(ShareEngine.getContext(), ShareFileUtil.getImgMd5Name(url));
        if (ShareFileUtil.checkFileExist(destPath)) {
            return destPath;
        } else {
            Request request = new Request.Builder().url(url).build();
            Call call = ShareOkHttpClient.getOkHttpClientInstance().newCall(request);
            try {
                // A synchronous execute blocks the calling thread, so this step has to run on a
                // background scheduler.
                Response response = call.execute();
                ResponseBody responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {
                    return ShareFileUtil.saveImage(ShareEngine.getContext(), responseBody.byteStream(), ShareFileUtil.getImgMd5Name(url));
                } else {
                    if (responseBody != null) {
                        // The body of a failed response is closed here so its connection is
                        // released. The success path hands the stream to saveImage instead.
                        responseBody.close();
                    }
                    return "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    private String obtainImageFromResID(String localResID) {
        try {
            // A string that is not a number, such as "logo", throws NumberFormatException. The
            // generic catch turns that into "".
            int id = Integer.parseInt(localResID);
            Bitmap icon = BitmapFactory.decodeResource(ShareEngine.getContext().getResources(), id);
            return ShareFileUtil.saveImage(ShareEngine.getContext(), icon, ShareFileUtil.getImgMd5Name(localResID));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
