/*
 * Activity that shows an image in a BlurView for blur editing, with undo and redo buttons and
 * finish and cancel actions. The path and list position come from the starting Intent. Button
 * states follow BlurView's step results, and BlurView calls notice to refresh them. Finish saves
 * the picture and returns its path with the unchanged position as the result.
 */
package com.lanvitor.takephoto.paint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.takephoto.R;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.media.core.model.MimeType;

public class BlurActivity extends Activity implements View.OnClickListener, NoticeNextAndPre {

    private BlurView blurView;

    private Bitmap mBitmap;
    private ImageView iv_pre, iv_next;
    private TextView tvFinish, tvCancel;
    private String path;
    // 当前在列表中的位置
    private int currPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_fragment);
        path = getIntent().getStringExtra("file_path");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The position defaults to -1 when the extra is missing and is sent back unchanged with
        // the result.
        currPos = getIntent().getIntExtra("KEY_CURRENT_POSITION", -1);
        blurView = (BlurView) findViewById(R.id.iv_blur);
        blurView.setNoticeNextAndPre(this);
        iv_pre = (ImageView) findViewById(R.id.iv_pre);
        iv_next = (ImageView) findViewById(R.id.iv_next);

        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        // A remote path is loaded scaled to the screen size; a local path goes through
        // getSmallBitmap.
        if (MimeType.isHttp(path)) {
            mBitmap = ImageUtils.loadBitmap(path,
                    BlurActivity.this,
                    metrics.widthPixels,
                    metrics.heightPixels);
        } else {
            mBitmap = BitmapUtils.getSmallBitmap(path, BlurActivity.this);
        }

        // The image is set only just before the first draw, once the view has been laid out.
        // Returning true lets that draw go ahead.
        blurView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //注销目标是防止多次回调
                blurView.getViewTreeObserver().removeOnPreDrawListener(this);
                blurView.setImage(mBitmap);
                return true;
            }
        });

        // Passing false asks BlurView for the undo and redo state without taking a step, so the
        // buttons start out in the right state.
        pre(false);
        next(false);
        addListener();
    }

    private void addListener() {
        iv_next.setOnClickListener(this);
        iv_pre.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pre) {
            // Edit mode is switched on before each undo or redo. After the step, the other button
            // is queried with false so it matches the new history position.
            blurView.setEditMode(true);
            pre(true);
            next(false);
        } else if (id == R.id.iv_next) {
            blurView.setEditMode(true);
            pre(false);
            next(true);
        } else if (id == R.id.tv_finish) {
            // The finish button is disabled first so a second tap cannot start another save.
            tvFinish.setClickable(false);
            Uri myUri = blurView.savePic(this);

            // If the save returns null no result is set, so the caller gets the default
            // RESULT_CANCELED; the activity finishes either way.
            if (myUri != null) {
                Intent intent = new Intent();
                intent.putExtra("stickpath", myUri.getPath());
                intent.putExtra("KEY_CURRENT_POSITION", currPos);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();

        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * 下一步方法处理
     */
    public void next(boolean isNext) {
        // true performs a redo step and false only queries. The button is clickable with the
        // active icon only when nextStep returns true.
        boolean isSuccess = blurView.nextStep(isNext);
        if (isSuccess) {
            iv_next.setClickable(true);
            iv_next.setImageResource(R.drawable.next_white);
        } else {
            iv_next.setClickable(false);
            iv_next.setImageResource(R.drawable.next_inval);
        }
    }

    /**
     * 上一步方法处理
     */
    public void pre(boolean isPre) {
        // Same pattern as next, using preStep for undo and its own pair of icons.
        boolean isSuccess = blurView.preStep(isPre);
        if (isSuccess) {
            iv_pre.setClickable(true);
            iv_pre.setImageResource(R.drawable.pre_val);
        } else {
            iv_pre.setImageResource(R.drawable.pre_grey);
            iv_pre.setClickable(false);
        }
    }

    @Override
    public void notice() {
        pre(false);
        next(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // blurView is null if onCreate failed before it was looked up.
        if (blurView != null) {
            blurView.reset();
        }
    }
}
