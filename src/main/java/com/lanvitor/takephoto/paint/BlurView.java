/*
 * Shows a picture fitted inside the view and lets the user paint blur onto it with a finger. Each
 * touch point is mapped from view coordinates to image pixels and added to the current stroke.
 * Each move redraws every stroke into an image-sized mask, and Porter-Duff DST_IN trims the
 * precomputed blurred copy to that mask, giving the mosaic layer that is drawn over the picture.
 * Undo and redo move strokes between mTouchPaths and mErasePaths, and savePic flattens the picture
 * and mosaic into a new bitmap. Touch does nothing until setImage has given a nonzero image size,
 * and the NoticeNextAndPre listener must be set before touching because it is called without a
 * null check.
 */
package com.lanvitor.takephoto.paint;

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

import com.lanvitor.takephoto.camera.CameraFragment;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.DpUtils;
import com.lanvitor.android.sdk.media.util.FastBlurUtil;
import com.lanvitor.android.sdk.media.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlurView extends ViewGroup {

    /**
     * Stroke width in dp, converted once to pixels in initImage; strokes are drawn on image-sized
     * layers, so on screen the width appears scaled by the same factor as the picture.
     */
    private static final int PATH_WIDTH = 20;
    private int mImageHeight;        //原图高度
    private int mImageWidth;        // 原图宽度
    private Bitmap bmBaseLayer;      //底层＝原图
    private List<Path> mErasePaths;  //消除模块轨迹
    private Bitmap bmCoverLayer;     //遮盖层＝被高斯模糊的图
    private int mPadding;     //View边缘空隙
    private int mPathWidth;   //线 的宽
    private Bitmap bmTouchLayer;     //触摸层＝手笔轨迹
    /**
     * When true, the next touch-down inside the image empties the redo list, fires the listener
     * and turns this flag off again.
     */
    private boolean isEditMode = false;
    /**
     * Kept between updatePathMosaic calls; it is first bound to the touch layer and then rebound
     * to the mosaic layer.
     */
    private Canvas canvas;
    private List<Path> mTouchPaths;  //触摸轨迹集合=镂空轨迹
    private Path mTouchPath;  //当前绘制轨迹
    private Paint paint;
    private NoticeNextAndPre noticeNextAndPre;
    private Rect mImageRect;  //原图镶嵌的矩形
    private Bitmap bmMosaicLayer;    //为底层和模糊层的合成，遮盖在Canvas顶层

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImage();
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }

    /**
     * Computes mImageRect, the centred area the picture is drawn into, using one scale factor so
     * the aspect ratio is kept. Example: image 1000x500, view 1080x1920, mPadding 18 gives pw
     * 1071, ph 1911, sx 1.071, sy about 3.82, s 1.071, so 1071x535 placed at left 4, top 692.
     * Without an image the rect keeps its previous value.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageWidth > 0 && mImageHeight > 0) {
            int w = r - l;
            int h = b - t;

            int pw = w - mPadding / 2;      //View减去padding的实际宽度
            int ph = h - mPadding / 2;      //View减去padding的实际高度

            float sx = (float) pw / mImageWidth;
            float sy = (float) ph / mImageHeight;    //原图高/宽分别在View内的缩放率

            // The smaller ratio wins so the whole picture fits in both directions.
            float s = sx < sy ? sx : sy;    //取固定缩放率，保证原图横纵向的缩放一致

            int sw = (int) (mImageWidth * s);  //缩放之后的宽
            int sh = (int) (mImageHeight * s);   //缩放之后的高

            int sl = (w - sw) / 2;   //该层View中的原图左边位置
            int st = (h - sh) / 2;  //该层View中的原图上边位置

            mImageRect.set(sl, st, sl + sw, st + sh);

        }
    }

    /**
     * 初始化基本参数
     */
    public void initImage() {
        mTouchPaths = new ArrayList<Path>();
        mErasePaths = new ArrayList<Path>();
        mPathWidth = DpUtils.dp2px(PATH_WIDTH, getContext());   //画线的宽度设置

        mImageRect = new Rect();
        mPadding = DpUtils.dp2px(6, getContext());

        //ViewGroup 默认不绘制，需开启 onDraw
        setWillNotDraw(false);

        // One Paint serves all mask drawing; updatePathMosaic sets its stroke options again on
        // every call because it resets them halfway through.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Both layers are stretched into mImageRect. The mosaic is transparent outside strokes, so
     * only blurred strokes cover the picture, and a null layer is skipped, so before the first
     * stroke only the picture shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //把原图和涂抹层分别绘制到画布上
        if (bmBaseLayer != null) {
            //底层＝原图
            canvas.drawBitmap(bmBaseLayer, null, mImageRect, null);
        }
        if (bmMosaicLayer != null) {
            canvas.drawBitmap(bmMosaicLayer, null, mImageRect, null);
        }
    }

    public void setNoticeNextAndPre(NoticeNextAndPre noticeNextAndPre) {
        this.noticeNextAndPre = noticeNextAndPre;
    }

    /**
     * Every event goes to onPathEvent after the normal dispatch, and returning true keeps the rest
     * of the gesture coming here. getAction() is not masked, so only plain DOWN, MOVE and UP are
     * acted on and actions such as CANCEL fall through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        onPathEvent(event.getAction(), (int) event.getX(), (int) event.getY());
        return true;    //表示自己处理掉该事件
    }

    private void onPathEvent(int action, int x, int y) {
        // 在在原图所镶嵌的矩形范围之内才可以绘制
        if (mImageRect == null) {
            return;
        }
        // 如果宽度或者高度为0则不能绘制
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return;
        }
        // Points outside the image rect are dropped, so a stroke that leaves the image gets no
        // points until it comes back inside, and one that starts outside gets none.
        if (x < mImageRect.left || x > mImageRect.right || y < mImageRect.top || y > mImageRect.bottom) {
            // Dropping the current path on an outside touch-down stops later moves from extending
            // the previous stroke; an up outside the rect returns here without firing the
            // listener.
            if (action == MotionEvent.ACTION_DOWN) {
                mTouchPath = null;
            }
            return;
        }

        // View pixels per image pixel; one factor serves both axes because the rect keeps the
        // aspect ratio. With rect left 4, width 1071 and image width 1000, scale is 1.071 and a
        // touch at x 540 maps to (540-4)/1.071, about 500.
        float scale = (float) (mImageRect.right - mImageRect.left) / mImageWidth;   //缩放比例

        x = (int) ((x - mImageRect.left) / scale);
        y = (int) ((y - mImageRect.top) / scale);

        // A new stroke always empties mErasePaths, so redo history is lost once the user draws
        // again. Nothing is redrawn on down; the stroke first shows on the next move, and an up
        // inside the rect fires the listener.
        if (action == MotionEvent.ACTION_DOWN) {
            if (isEditMode) {
                mErasePaths.clear();
                noticeNextAndPre.notice();
                isEditMode = false;
            }
            mTouchPath = new Path();

            mTouchPath.moveTo(x, y);
            mTouchPaths.add(mTouchPath);
            mErasePaths.clear();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 若当前绘制路径不为空则在当前轨迹上添加操作点
            if (mTouchPath != null) {
                // Each move rebuilds both layers from all strokes, so the cost grows with stroke
                // count and image size.
                mTouchPath.lineTo(x, y);
                updatePathMosaic();
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            //滑动结束
            noticeNextAndPre.notice();
        }
    }

    /**
     * Rebuilds the mosaic from scratch by stroking every path onto a transparent touch layer,
     * drawing the blurred copy into the mosaic layer and keeping mosaic pixels only where the
     * touch layer has alpha. It reads bmCoverLayer, so it depends on setImage having produced the
     * blurred copy.
     */
    private void updatePathMosaic() {
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return;
        }
        if (bmMosaicLayer != null && bmMosaicLayer.getWidth() == mImageWidth && bmMosaicLayer.getHeight() == mImageHeight) {
            //如果该层高宽和当前设定的一致，那么就重置一下该层透明度
            bmMosaicLayer.eraseColor(Color.TRANSPARENT);
        } else {
            // A layer of the wrong size is recycled before it is replaced, so its pixel memory is
            // released at once rather than left to the garbage collector.
            if (bmMosaicLayer != null) {
                bmMosaicLayer.recycle();
            }

            // 防止OOM,所以最好是压缩传入的Bitmap，可以静态计算原图大小与当前View大小
            bmMosaicLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        }


        if (bmTouchLayer != null && bmTouchLayer.getWidth() == mImageWidth && bmTouchLayer.getHeight() == mImageHeight) {
            bmTouchLayer.eraseColor(Color.TRANSPARENT);
        } else {
            if (bmTouchLayer != null) {
                bmTouchLayer.recycle();
            }
            //防止OOM
            bmTouchLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        }

        //绘制模式为描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // 设置线段连接处样式为圆弧连接
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 设置两端图形样式 为圆弧样式，或则设置矩形
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 设置边角的圆角效果
        paint.setPathEffect(new CornerPathEffect(10));
        // 设置画笔宽度
        paint.setStrokeWidth(mPathWidth);
        //轨迹颜色，只作为遮罩使用
        paint.setColor(Color.BLUE);

        //在透明的触摸层上绘制轨迹，之后与模糊层混合显示
        canvas = new Canvas(bmTouchLayer);

        //落点起始到落点结束所有点路径
        for (Path p : mTouchPaths) {
            // Paths hold image pixel coordinates, matching the image-sized layer.
            canvas.drawPath(p, paint);
        }

        canvas.setBitmap(bmMosaicLayer);
        //清空为全透明
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        //将模糊的图放在顶层
        canvas.drawBitmap(bmCoverLayer, 0, 0, null);
        //显示模糊层
        paint.reset();
        // The reset drops the stroke settings, which the next call sets again. With DST_IN each
        // destination pixel is scaled by the source alpha, so the blur stays only under strokes,
        // softened at anti-aliased edges, and the blue never shows.
        paint.setAntiAlias(true);
        // Porter-Duff规则，两图层按位混合来决定最终显示
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //只保留轨迹覆盖处的模糊图
        canvas.drawBitmap(bmTouchLayer, 0, 0, paint);
        // Cleared so the shared paint does not keep compositing with DST_IN on later use.
        paint.setXfermode(null);
        canvas.save();
    }

    /**
     * Returns a blurred copy of the base layer from FastBlurUtil.toBlur with argument 8, or null
     * when no image is set.
     */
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
     * Accepts a file path or a Bitmap; any other type, including null, is only logged.
     */
    public void setImage(Object image) {
        if (image instanceof String) {
            setImageSrc((String) image);
        } else if (image instanceof Bitmap) {
            setImageBitmap((Bitmap) image);
        } else {
            Log.e(CameraFragment.TAG, "涂抹view 不支持这个参数");
        }

    }

    /**
     * The view takes ownership of the bitmap: reset() recycles the previous one, and the next
     * setImage or reset recycles this one, so the caller must not use it afterwards. Nulling the
     * mosaic makes onDraw show the plain picture until the next stroke.
     */
    private void setImageBitmap(Bitmap image) {
        if (image == null) {
            Log.w(CameraFragment.TAG, "图片不存在");
            return;
        }

        reset();

        mImageHeight = image.getHeight();
        mImageWidth = image.getWidth();

        bmBaseLayer = image;
        bmCoverLayer = getBlurMosasic();
        bmMosaicLayer = null;

        requestLayout();
        invalidate();
    }

    /**
     * Recycles the base, blurred and mosaic bitmaps and empties undo and redo history; the touch
     * layer is kept for reuse.
     */
    public void reset() {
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
     * Image size comes from the file, while the bitmap is decoded sampled against the current view
     * size, so strokes and layers use the file's dimensions. Unlike setImageBitmap it does not
     * call reset, so existing strokes are kept.
     */
    private void setImageSrc(String imagePath) {

        if (!new File(imagePath).exists()) {
            Log.w(CameraFragment.TAG, "图片文件不存在");
            return;
        }

        BitmapUtils.Size imagesize = BitmapUtils.getImageSize(imagePath);
        mImageWidth = imagesize.width;
        mImageHeight = imagesize.height;

        bmBaseLayer = BitmapUtils.getSampledBitmap(imagePath, getWidth(), getHeight());
        bmCoverLayer = getBlurMosasic();
        bmMosaicLayer = null;

        requestLayout();

        invalidate();
    }

    /**
     * 上一步
     *
     * @param isPreStep 是否删除集合中的数据
     * @return 是否还有上一步
     */
    public boolean preStep(boolean isPreStep) {
        // With false it only redraws and reports; with true it moves the newest stroke to the redo
        // list. Returns whether strokes remain: with three strokes, one undo leaves two and
        // returns true.
        if (isPreStep && mTouchPaths.size() > 0) {
            // Undone strokes are inserted at the front, and nextStep takes index 0, so several
            // redos bring strokes back newest first.
            mErasePaths.add(0, mTouchPaths.get(mTouchPaths.size() - 1));
            mTouchPaths.remove(mTouchPaths.size() - 1);
        }

        boolean hadStep = false;
        if (mTouchPaths.size() > 0) {
            hadStep = true;
        }

        updatePathMosaic();
        invalidate();
        return hadStep;
    }

    /**
     * 下一步
     *
     * @param isNextStep 是否删除集合中的数据
     * @return 是否还有下一步
     */
    public boolean nextStep(boolean isNextStep) {

        // Redo takes the front of mErasePaths, which is the most recently undone stroke, and
        // appends it to the strokes. The result reports whether more redo remains.
        if (isNextStep && mErasePaths.size() > 0) {
            mTouchPaths.add(mErasePaths.get(0));
            mErasePaths.remove(0);
        }

        boolean hadStep = false;
        if (mErasePaths.size() > 0) {
            hadStep = true;
        }

        updatePathMosaic();
        invalidate();
        return hadStep;
    }

    /**
     * Returns null until a stroke, undo or redo has built a mosaic for the current image.
     * Otherwise it draws the picture and mosaic unscaled at image size and returns the Uri that
     * ImageUtils.savePicture gives back.
     */
    public Uri savePic(Context context) {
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
