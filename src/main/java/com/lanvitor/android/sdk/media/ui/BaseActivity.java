/*
 * Base for the media screens: onCreate copies the options of the active SCPicker, or of a default
 * one when none is current, into protected fields that subclasses read, and sets up a Glide-backed
 * image loader. It also offers a toast helper and one lazily created loading dialog that
 * subclasses show and dismiss. Subclasses must call super.onCreate before they use any of these
 * fields.
 */
package com.lanvitor.android.sdk.media.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;

import java.io.File;
import java.util.List;

/**
 * A media screen: it takes the options of the SCPicker that opened it.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Holds ActivityInfo's landscape or portrait constant, chosen from the picker's isLandscape
     * flag; this class only stores it.
     */
    protected int browseOrientation;
    protected List<MediaEntity> mediaList;
    protected int currentIndex;
    protected boolean enableDelete;
    protected boolean enableDownload;
    protected boolean enableIntroduce;
    protected OnPickerListener onPickerListener;
    protected ImageLoader imageLoader;
    private SCLoadingDialog loadingDialog;

    /** Shows a picture, local or online, in a view; token signs the request for online ones. */
    public interface ImageLoader {
        void loadImage(Context context, ImageView view, String path, int placeholder, String token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCPicker options = SCPicker.current() != null ? SCPicker.current() : SCPicker.with();
        browseOrientation = options.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mediaList = options.getMediaList();
        currentIndex = options.getCurrentIndex();
        enableDelete = options.isEnableDelete();
        enableDownload = options.isEnableDownload();
        enableIntroduce = options.isEnableIntroduce();
        onPickerListener = options.getOnPickerListener();
        // The GIF setting is fixed when the loader is created; changing the picker's option later
        // does not change this loader.
        imageLoader = new GlideLoader(options.isEnableGif());
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoadingDialog() {
        // Created once and reused, so repeated calls show the same dialog instead of stacking new
        // ones.
        if (loadingDialog == null) {
            loadingDialog = new SCLoadingDialog(this, null);
        }
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing if the dialog was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Glide: GIFs move only when enabled. */
    static final class GlideLoader implements ImageLoader {
        private final boolean playGif;

        GlideLoader(boolean playGif) {
            this.playGif = playGif;
        }

        @Override
        public void loadImage(Context context, ImageView view, String path, int placeholder, String token) {
            // Online paths get a GlideUrl that carries the security token header, sent empty when
            // token is null; any other path is loaded as a local file.
            DrawableTypeRequest<?> request = MimeType.isHttp(path)
                    ? Glide.with(context).load(new GlideUrl(path, new LazyHeaders.Builder()
                    .addHeader("Lanvitor-Security-Token", token == null ? "" : token).build()))
                    : Glide.with(context).load(new File(path));
            if (playGif) {
                request.into(view);
            } else {
                // asBitmap makes a GIF show as a still frame.
                request.asBitmap().into(view);
            }
        }
    }
}
