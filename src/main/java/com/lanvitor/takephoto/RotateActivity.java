/*
 * Lets the user rotate one picture in quarter turns, then renders the rotated result to a new file
 * and returns its path to the caller. onCreate reads the path and list position from the intent,
 * then loads a downscaled bitmap off the main thread into both the touch view and the rotate view.
 * Each rotate tap advances currangle by 90 degrees and turns the preview. Finishing runs
 * SaveRotateImageTask, which captures the preview's angle and bounds on the UI thread, draws and
 * saves in the background, and sets a result only for a net rotation.
 */
package com.lanvitor.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.takephoto.stick.ImageViewTouch;
import com.lanvitor.takephoto.stick.ImageViewTouchBase;
import com.lanvitor.takephoto.stick.RotateImageView;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.media.core.model.MimeType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RotateActivity extends Activity implements View.OnClickListener {

    private ImageViewTouch mainImage;
    private RotateImageView rotateImage;
    private int screeWidth;
    private int screenHeight;
    private int imageWidth;
    private int imageHeight;
    private Bitmap mainBitmap;
    private RectF rect;
    private TextView tvXuanzhuan;
    private TextView tvCancel;
    private TextView tvFinish;
    private RelativeLayout rlTitle;
    private String filePath;
    private int currangle;
    private String savePath;
    private int currentPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        initView();
        initData();
        loadPic(filePath);
    }

    private void initView() {
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        rotateImage = (RotateImageView) findViewById(R.id.main_roate_image);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvXuanzhuan = (TextView) findViewById(R.id.tv_xuanzhuan);
        tvXuanzhuan.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_yulan_title);
    }

    public void initData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The position defaults to -1 and is passed back unchanged in the result intent.
        filePath = getIntent().getStringExtra("file_path");
        currentPos = getIntent().getIntExtra("KEY_CURRENT_POSITION", -1);
        screeWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The decode target is two thirds of the screen, so a 1080x1920 screen gives 720x1280.
        imageWidth = (int) (screeWidth / 1.5);
        imageHeight = (int) (screenHeight / 1.5);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_xuanzhuan) {
            // Kept in 0..270 so that four taps return to 0; 270 becomes (270+90)%360 = 0, which
            // onPostExecute treats as no rotation.
            currangle = (currangle + 90) % 360;
            rotateImage.rotateImage(currangle);
        } else if (view.getId() == R.id.tv_cancel) {
            finish();
        } else if (view.getId() == R.id.tv_finish) {
            // Ignored until loadPic has delivered a bitmap.
            if (mainBitmap == null) return;
            new SaveRotateImageTask().execute(mainBitmap);
        }
    }


    public void loadPic(String filePath){
        Observable.just(filePath).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String path) {
                // Remote pictures are requested at imageWidth*1.5 by imageHeight*1.5, about the
                // full screen size, while local files are sampled down to the smaller two-thirds
                // target.
                if (MimeType.isHttp(path)) {
                    return ImageUtils.loadBitmap(path, RotateActivity.this, (int) (imageWidth * 1.5), (int) (imageHeight * 1.5));
                } else {
                    return BitmapUtils.getSampledBitmap(filePath, imageWidth, imageHeight);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if (bitmap != null) {
                    // The previous bitmap is recycled before it is replaced, so repeated loads do
                    // not hold two full images in memory.
                    if (mainBitmap != null) {
                        mainBitmap.recycle();
                        mainBitmap = null;
                        System.gc();
                    }
                    mainBitmap = bitmap;

                    mainImage.setImageBitmap(bitmap);
                    mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    rect = mainImage.getBitmapRect();
                    rotateImage.addBit(bitmap);

                }
            }
        });
    }


    /**
     * As an AsyncTask, onPreExecute captures the preview state on the UI thread, doInBackground
     * renders and saves, and onPostExecute sets the result and closes the activity.
     */
    final class SaveRotateImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private RectF imageRect;
        private float angle;

        private SaveRotateImageTask() { }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read here on the UI thread before doInBackground starts, so the background work uses
            // fixed values instead of touching the views.
            imageRect = rotateImage.getImageNewRect();
            angle = rotateImage.getRotateAngle();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap img = bitmaps[0];

            // Sized from the rectangle captured in onPreExecute; ARGB_4444 stores two bytes per
            // pixel, half of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap((int) imageRect.width(), (int) imageRect.height(), Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bitmap);

            int ll = img.getWidth() >> 1;
            int tt = img.getHeight() >> 1;

            float bitWidth = imageRect.width() / 2.0f;
            float bitHeight = imageRect.height() / 2.0f;

            // Centers the source in the output: with a 600x400 output and a 400x600 source, ll=200
            // and tt=300, giving dstRect (100,-100,500,500), which a 90-degree turn about
            // (300,200) maps onto the full 600x400 canvas.
            float rleft = bitWidth - ll;
            float rtop = bitHeight - tt;
            float rright = rleft + img.getWidth();
            float rbottom = rtop + img.getHeight();


            RectF dstRect = new RectF(rleft, rtop, rright, rbottom);

            canvas.save();
            // The pivot is the output's center, the same point dstRect is centered on, so the
            // picture turns in place.
            canvas.rotate(angle, imageRect.width() / 2.0f, imageRect.height() / 2.0f);
            canvas.drawBitmap(img, new Rect(0, 0, img.getWidth(), img.getHeight()), dstRect, null);

            canvas.restore();

            Uri uri = ImageUtils.savePicture(RotateActivity.this, bitmap, false);
            // Stored in a field so that onPostExecute, on the UI thread, can put it in the result
            // intent.
            savePath = uri.getPath();

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap == null) return;
            Intent intent = new Intent();
            // At a net angle of 0 the activity finishes without setResult, so the caller gets no
            // path or position.
            if (currangle % 360 != 0) {
                intent.putExtra("stickpath", savePath);
                intent.putExtra("KEY_CURRENT_POSITION", currentPos);
                setResult(Activity.RESULT_OK, intent);
            }
            RotateActivity.this.finish();
        }
    }
}
