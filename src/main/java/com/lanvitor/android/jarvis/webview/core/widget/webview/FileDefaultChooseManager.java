/*
 * Handles WebView file-input requests by launching a system chooser. The chooser offers image
 * picking and, when a camera app resolves, a photo capture into a FileProvider file in app
 * storage. openFileChooser and onShowFileChooser store the WebView callback and start the chooser
 * from the fragment, each with its own request code. The fragment's activity results must then
 * reach operateActivityResult. It answers the stored callback once: with the capture file, the
 * picked Uri, a returned thumbnail saved into the capture file, or null. cameraUri carries the
 * capture location from chooser creation to result handling.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.widget.webview.listener.ChooseFileListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDefaultChooseManager implements ChooseFileListener {
    //选择文件图片类型
    private static final int SELECT_FILE_REQUEST_CODE = 10087;
    //文件选择，Uri 数组回调
    private static final int FILECHOOSER_RESULTCODE = 10088;
    //拍照权限请求
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 10090;

    /**
     * Appended to getFilesDir() to form the directory that holds the capture file.
     */
    private static final String cacheSubDir = File.separator+"activity"+File.separator+"filechoose";

    private JarvisWebviewFragment fragment;

    //Uri 回调对象
    private ValueCallback<Uri> uriCallback;
    //Uri 数组回调对象
    private ValueCallback<Uri[]> urisCallback;

    /**
     * Content Uri of the capture file. It is set by createChooserIntent and read back by
     * getCameraImageSize and saveBitmapToCameraUri.
     */
    private Uri cameraUri = null;

    public FileDefaultChooseManager(JarvisWebviewFragment fragment){
        // A Java assert runs only when assertions are enabled; otherwise a null fragment passes
        // here.
        assert fragment != null;
        this.fragment = fragment;
    }


    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // acceptType and capture are not used; the chooser always targets images.
        uriCallback = uploadMsg;
        fragment.startActivityForResult(createChooserIntent(), SELECT_FILE_REQUEST_CODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        urisCallback = filePathCallback;
        fragment.startActivityForResult(createChooserIntent(), FILECHOOSER_RESULTCODE);
        // Returning true tells WebView that this class will answer filePathCallback.
        return true;
    }

    public boolean operateActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case FILECHOOSER_RESULTCODE:{
                if (resultCode == Activity.RESULT_OK) {
                    // A non-empty capture file means the camera wrote its output there, so it
                    // takes precedence over the data Intent. A size of 0 falls through to the
                    // picked Uri.
                    int size = getCameraImageSize();
                    if (size > 0) {
                        if (urisCallback != null) {
                            urisCallback.onReceiveValue(new Uri[]{cameraUri});
                            urisCallback = null;
                        }
                        cameraUri = null;
                    } else if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null && urisCallback != null) {
                            urisCallback.onReceiveValue(new Uri[]{uri});
                            urisCallback = null;
                        }
                        // A Bitmap under the "data" extra is written into the capture file and
                        // that Uri is sent, but only if a picked Uri was not already sent.
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Object thumbnailObj = bundle.get("data");
                            if (thumbnailObj instanceof Bitmap) {
                                Bitmap image = (Bitmap) thumbnailObj;
                                boolean saved = saveBitmapToCameraUri(image);
                                if (saved && urisCallback != null) {
                                    urisCallback.onReceiveValue(new Uri[]{cameraUri});
                                    urisCallback = null;
                                }
                            }
                        }
                    }
                }
                // On cancel, or when nothing above was sent, null is sent so the pending request
                // is still completed.
                if (urisCallback != null) {
                    urisCallback.onReceiveValue(null);
                    urisCallback = null;
                }
                return true;
            }
            // This path has no capture-file size check, so a camera reply reaches the callback
            // here only through the "data" bitmap.
            case SELECT_FILE_REQUEST_CODE:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null && uriCallback != null) {
                        uriCallback.onReceiveValue(uri);
                        uriCallback = null;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Object thumbnailObj = bundle.get("data");
                        if (thumbnailObj instanceof Bitmap) {
                            Bitmap image = (Bitmap) thumbnailObj;
                            boolean saved = saveBitmapToCameraUri(image);
                            if (saved && uriCallback != null) {
                                uriCallback.onReceiveValue(cameraUri);
                                uriCallback = null;
                            }
                        }
                    }
                }
                if (uriCallback != null) {
                    uriCallback.onReceiveValue(null);
                    uriCallback = null;
                }
                return true;
        }
        // Any other request code is left for the caller to handle.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so only the first result is checked.
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getHostActivity(), "\u672a\u6388\u4e88\u76f8\u673a\u6743\u9650\uff0c\u65e0\u6cd5\u6253\u5f00\u76f8\u673a", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Intent createChooserIntent() {
        Activity activity = getHostActivity();
        Intent cameraIntent = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The permission request is asynchronous and the chooser is built anyway. The camera entry
        // is still added whenever a camera app resolves.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //请求拍照权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSION_CODE);
            } else {
                Toast.makeText(getHostActivity(), "\u672a\u6388\u4e88\u76f8\u673a\u6743\u9650\uff0c\u65e0\u6cd5\u6253\u5f00\u76f8\u673a", Toast.LENGTH_SHORT).show();
            }
        }

        // The camera option is added only when some activity handles ACTION_IMAGE_CAPTURE and the
        // capture file could be created.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File imageFile = createTempImageFile();
            if (imageFile != null) {
                String authority = activity.getPackageName() + ".jarvis.webview.provider";
                cameraUri = JarvisWebviewFileProviderFileProvider.getUriForFile(activity,
                        authority, imageFile);
                // The camera app receives a content Uri through EXTRA_OUTPUT rather than a file
                // path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraIntent = intent;
            }
        }

        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        // Picking content is the chooser's main target; the camera intent is offered as an extra
        // initial entry.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        if (cameraIntent != null) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "\u9009\u62e9\u64cd\u4f5c");
        return chooserIntent;
    }



    /**
     * Returns available() on the capture file as its size, and 0 when there is no Uri or opening
     * fails. The file is created empty, so 0 also means the camera wrote nothing.
     */
    private int getCameraImageSize() {
        if (cameraUri != null) {
            InputStream inputStream = null;
            try {
                inputStream = getHostActivity().getContentResolver().openInputStream(cameraUri);
                if (inputStream != null) {
                    return inputStream.available();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    private File createTempImageFile() {
        // The capture directory sits under internal files storage and is created on demand; null
        // is returned if it cannot be made.
        String cacheDir = getHostActivity().getFilesDir().getAbsolutePath()+cacheSubDir;
        File dir = new File(cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        //TODO 名字被固定
        File tmpFile = new File(cacheDir, "tmp_take_photo_file_provider.jpg");
        // Deleting and recreating leaves an empty file, which getCameraImageSize reads as 0 until
        // the camera writes to it.
        if (tmpFile.exists() && !tmpFile.delete()) {
            return null;
        }
        try {
            if (!tmpFile.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return tmpFile;
    }


    /**
     * Overwrites the capture file with bmp as a JPEG at quality 100. Returns false when opening or
     * compressing throws.
     */
    private boolean saveBitmapToCameraUri(Bitmap bmp) {
        if(cameraUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getHostActivity().getContentResolver().openOutputStream(cameraUri);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }

    /**
     * Throws instead of returning null when the fragment has no activity, so callers need no null
     * check.
     */
    private Activity getHostActivity(){
        FragmentActivity activity = fragment.getActivity();
        if (activity == null){
            throw new IllegalStateException("activity never be null");
        }
        return activity;
    }
}
