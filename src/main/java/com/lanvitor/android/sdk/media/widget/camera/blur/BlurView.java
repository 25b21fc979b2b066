/*
 * Shows a photo fitted into the view and lets the user paint strokes that reveal a blurred copy of
 * it, with undo, redo and saving. setImage resets all layers, stores the base bitmap and a blurred
 * cover, and requests layout so onLayout can compute the on-screen rectangle. Touches are mapped
 * from view to image pixels and kept as paths. Each re-render rebuilds a stroke mask and keeps the
 * blurred cover only under it. onDraw stretches the base and mosaic layers into the image
 * rectangle, while savePicture composites them at full image size.
 */
package com.lanvitor.android.sdk.media.widget.camera.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.media.listener.LastOrNextStepListener;
import com.lanvitor.android.sdk.media.ui.camera.CameraFragment;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.DpUtils;
import com.lanvitor.android.sdk.media.util.FastBlurUtil;
import com.lanvitor.android.sdk.media.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlurView extends ViewGroup {

    /**
     * bmMosaicLayer holds the image-size result of the last render and is drawn over the base;
     * bmTouchLayer is the stroke mask, of which only the alpha matters.
     */
    private Bitmap bmMosaicLayer, bmTouchLayer;
    private Paint paint;
    private Canvas canvas;

    //touch draw path
    private Path mTouchPath;
    /**
     * Strokes in drawing order, in image pixel coordinates; every render redraws all of them.
     */
    private List<Path> mTouchPaths;

    /**
     * Redo stack whose front is the most recently undone stroke; any new stroke clears it.
     */
    private List<Path> mErasePaths;
    /**
     * 是否进入编辑模式
     */
    private boolean isEditMode = false;
    /**
     * In dp, but used as a stroke width in image pixels, so on screen it shrinks with the fit
     * scale: 60 px at density 3, drawn at scale 0.357, appears about 21 px wide.
     */
    private static final int PATH_WIDTH = 20;
    private Bitmap bmBaseLayer, bmCoverLayer;
    /**
     * 画笔宽度
     */
    private int mPathWidth;

    /**
     * 图片的边距
     */
    private int mPadding;

    /**
     * 图片的宽高
     */
    private int mImageWidth, mImageHeight;

    /**
     * 真实绘制的图片区域
     */
    private Rect mImageRect;

    /**
     * Called on each lift inside the image and on the first touch-down in edit mode without a null
     * check, so it must be set before such touches.
     */
    private LastOrNextStepListener lastOrNextStepListener;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupImage();
    }

    /**
     * While true, the next touch-down inside the image drops the redo stack, notifies the listener
     * and clears the flag.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without an image there is no scale to compute, so mImageRect keeps its previous bounds,
        // which are empty at first.
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return;
        }

        final int width = r - l;
        final int height = b - t;

        // Only half the padding is taken off each dimension.
        final int cw = width - mPadding / 2;
        final int ch = height - mPadding / 2;

        // 尽量显示所有图片部分
        float ws = (float) cw / mImageWidth;
        float hs = (float) ch / mImageHeight;
        // Takes the smaller scale so the whole image fits. With mPadding 18 px, a 1080x1920 view
        // gives 1071x1911, and a 3000x4000 image gets min(0.357, 0.478) = 0.357, so iw = 1071, ih
        // = 1428, x = 4 and y = 246.
        float ss = ws;
        if (!(ws < hs)) {
            ss = hs;
        }
        int iw = (int) (mImageWidth * ss);
        int ih = (int) (mImageHeight * ss);
        int x = (width - iw) / 2;
        int y = (height - ih) / 2;

        mImageRect.set(x, y, x + iw, y + ih);
    }

    public void setupImage() {
        mTouchPaths = new ArrayList<>();
        mErasePaths = new ArrayList<>();
        mPathWidth = DpUtils.dp2px(PATH_WIDTH, getContext());
        mImageRect = new Rect();
        mPadding = DpUtils.dp2px(6, getContext());
        // ViewGroup skips onDraw by default; this turns it back on so the layers are painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // baseLayer
        if (bmBaseLayer != null) {
            canvas.drawBitmap(bmBaseLayer, null, mImageRect, null);
        }

        if (bmMosaicLayer != null) {
            canvas.drawBitmap(bmMosaicLayer, null, mImageRect, null);
        }

    }

    public void setLastOrNextStepListener(LastOrNextStepListener lastOrNextStepListener) {
        this.lastOrNextStepListener = lastOrNextStepListener;
    }

    /**
     * 手势监听
     * (non-Javadoc)
     *
     * @see android.view.View#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still get the event, but returning true claims every gesture so moves and lifts
        // keep reaching onPathEvent.
        super.dispatchTouchEvent(event);
        onPathEvent(event.getAction(), (int) (event.getX()), (int) (event
                .getY()));
        return true;
    }

    private void onPathEvent(int action, int x, int y) {
        if (mImageRect == null) {
            return;
        }

        if (mImageHeight <= 0 || mImageWidth <= 0) {
            return;
        }

        // A touch-down ends the last stroke, even outside the image, where nothing new starts.
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchPath = null;
        }

        // Points outside the image are dropped. A later point inside joins the path with a
        // straight segment, and a lift outside does not notify the listener.
        if (x < mImageRect.left || x > mImageRect.right) {
            return;
        }

        if (y < mImageRect.top || y > mImageRect.bottom) {
            return;
        }

        /**
         * 如果显示的图片宽高和实际不符，需要进行转换
         */
        float scale = (float) (mImageRect.right - mImageRect.left) / mImageWidth;
        int px = (int) ((x - mImageRect.left) / scale);
        int py = (int) ((y - mImageRect.top) / scale);


        /**
         * 手指按下
         */
        if (action == MotionEvent.ACTION_DOWN) {
            if (isEditMode) {
                mErasePaths.clear();
                lastOrNextStepListener.lastOrNext();
                isEditMode = false;
            }
            // Clearing the redo stack here means undone strokes cannot be restored once new
            // drawing starts.
            mTouchPath = new Path();
            mTouchPath.moveTo(px, py);
            mTouchPaths.add(mTouchPath);
            mErasePaths.clear();
        }
        /**手指滑动*/
        else if (action == MotionEvent.ACTION_MOVE) {
            // Null when the gesture began outside the image, so such gestures draw nothing.
            if (mTouchPath != null) {
                mTouchPath.lineTo(px, py);
                updatePathMosaic();
                invalidate();
            }
        }
        /**手指离开*/
        else if (action == MotionEvent.ACTION_UP) {
            lastOrNextStepListener.lastOrNext();
        }
    }

    /**
     * Rebuilds the mosaic from scratch on every call, so its cost grows with the number and length
     * of strokes.
     */
    private void updatePathMosaic() {
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return;
        }
        // 消除痕迹
        if (bmMosaicLayer == null || bmMosaicLayer.getWidth() != mImageWidth
                || bmMosaicLayer.getHeight() != mImageHeight) {
            if (bmMosaicLayer != null) {
                bmMosaicLayer.recycle();
            }
            bmMosaicLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        } else {
            bmMosaicLayer.eraseColor(Color.TRANSPARENT);
        }


        if (bmTouchLayer == null || bmTouchLayer.getWidth() != mImageWidth
                || bmTouchLayer.getHeight() != mImageHeight) {
            if (bmTouchLayer != null) {
                bmTouchLayer.recycle();
            }
            bmTouchLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        } else {
            bmTouchLayer.eraseColor(Color.TRANSPARENT);
        }

        // 1. 绘制路径
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));

        paint.setStrokeWidth(mPathWidth);
        // The colour is irrelevant; the DST_IN step uses only the mask's alpha.
        paint.setColor(Color.BLUE);

        canvas = new Canvas(bmTouchLayer);
        for (Path path : mTouchPaths) {
            canvas.drawPath(path, paint);
        }
        // 2. 绘制模糊图层
        canvas.setBitmap(bmMosaicLayer);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(bmCoverLayer, 0, 0, null);

        // 3. 只保留路径覆盖处的模糊图层
        paint.reset();
        paint.setAntiAlias(true);
        // DST_IN scales destination pixels by the source alpha, so blurred pixels stay only under
        // strokes and become transparent elsewhere.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bmTouchLayer, 0, 0, paint);
        paint.setXfermode(null);

        canvas.save();
    }

    private Bitmap getBlurMosasic() {
        if (mImageHeight <= 0 || mImageWidth <= 0) {
            return null;
        }
        if (bmBaseLayer == null) {
            return null;
        }
        return FastBlurUtil.toBlur(bmBaseLayer, 8);
    }

    /**
     * 设置拍照的照片
     */
    public void setImage(Object path) {
        // Strings are treated as file paths and Bitmaps are used directly; anything else is only
        // logged and leaves the view unchanged.
        if (path instanceof String) {
            setImageSrc((String) path);
        } else if (path instanceof Bitmap) {
            setImageBitmap((Bitmap) path);
        } else {
            Log.e(CameraFragment.TAG, "涂抹view 不支持这个参数");
        }
    }

    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Log.w(CameraFragment.TAG, "图片不存在");
            return;
        }
        // reset recycles the previous base, so the view owns this bitmap from here on and recycles
        // it on the next image or reset.
        reset();
        mImageHeight = bitmap.getHeight();
        mImageWidth = bitmap.getWidth();
        bmBaseLayer = bitmap;
        bmCoverLayer = getBlurMosasic();
        // The mosaic is rebuilt only on the next touch move or undo/redo, so a new image shows
        // without blur.
        bmMosaicLayer = null;
        requestLayout();
        invalidate();
    }

    /**
     * reset
     */
    public void reset() {
        // Recycles the cover, base and mosaic bitmaps and empties both stroke lists; the mask
        // bitmap is left for updatePathMosaic to reuse or reallocate.
        if (bmCoverLayer != null) {
            bmCoverLayer.recycle();
            bmCoverLayer = null;
        }

        if (mTouchPaths != null) {
            mTouchPaths.clear();
        }

        if (mErasePaths != null) {
            mErasePaths.clear();
        }

        if (bmBaseLayer != null) {
            bmBaseLayer.recycle();
            bmBaseLayer = null;
        }

        if (bmMosaicLayer != null) {
            bmMosaicLayer.recycle();
            bmMosaicLayer = null;
        }
    }


    /**
     * 设置拍照的图片
     *
     * @param path
     */
    private void setImageSrc(String path) {
        if (!(new File(path)).exists()) {
            Log.w(CameraFragment.TAG, "图片文件不存在");
            return;
        }
        reset();
        final BitmapUtils.Size size = BitmapUtils.getImageSize(path);
        mImageWidth = size.width;
        mImageHeight = size.height;

        // Decodes a bitmap sampled to the current view size; its size then replaces the file size,
        // so stroke coordinates match the bitmap actually drawn.
        bmBaseLayer = BitmapUtils.getSampledBitmap(path, getWidth(), getHeight());
        if (bmBaseLayer != null) {
            mImageWidth = bmBaseLayer.getWidth();
            mImageHeight = bmBaseLayer.getHeight();
        }
        bmCoverLayer = getBlurMosasic();
        bmMosaicLayer = null;
        requestLayout();
        invalidate();
    }

    /**
     * Undo moves the newest stroke to the front of the redo stack and returns whether strokes
     * remain. Strokes A, B, C undone twice leave [A] and redo [B, C]. With false it only
     * re-renders and reports.
     */
    public boolean lastStep(boolean addToNext) {
        if (addToNext) {
            if (mTouchPaths.size() > 0) {
                mErasePaths.add(0, mTouchPaths.get(mTouchPaths.size() - 1));
                mTouchPaths.remove(mTouchPaths.size() - 1);
            }
        }

        boolean isTouchedPaths = mTouchPaths.size() > 0;
        updatePathMosaic();
        invalidate();

        return isTouchedPaths;
    }


    /**
     * Redo moves the front of the redo stack back onto the stroke list. Continuing the example
     * gives [A, B] and [C]. Returns whether more redo steps remain.
     */
    public boolean nextStep(boolean addToLast) {
        if (addToLast) {
            if (mErasePaths.size() > 0) {
                mTouchPaths.add(mErasePaths.get(0));
                mErasePaths.remove(0);
            }
        }
        boolean isErasePaths = mErasePaths.size() > 0;
        updatePathMosaic();
        invalidate();
        return isErasePaths;
    }


    /**
     * 保存
     *
     * @param context
     */
    public Uri savePicture(Context context) {
        // The layers are image-size, so they are composited at 0,0 at full resolution. Null comes
        // back until a first render creates the mosaic layer; after all strokes are undone it
        // still saves a copy of the photo.
        if (bmMosaicLayer != null) {
            Bitmap bitmap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bmBaseLayer, 0, 0, null);
            canvas.drawBitmap(bmMosaicLayer, 0, 0, null);
            canvas.save();
            return ImageUtils.savePicture(context, bitmap, false);
        }
        return null;
    }

}
