/*
 * RecyclerView adapter for the template photo slots, tracking which slot is selected for the next
 * capture. setCurrentPhoto saves a bitmap into the selected slot, then searches forward and wraps
 * around for the next empty slot. When none is left, it reports completion. Taps select an empty
 * slot or open a filled one for preview, and deleting a photo reselects its slot. Every change is
 * reported through OnChangedListener. Thumbnails are decoded down to about 50dp and cached by
 * path.
 */
package com.lanvitor.android.sdk.camera.plugin.multiphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.camera.plugin.R;
import com.lanvitor.android.sdk.camera.plugin.utils.CameraFileUtils;
import com.lanvitor.android.sdk.media.util.DoubleUtils;
import com.lanvitor.android.sdk.media.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模版拍照的照片列表适配器
 */
class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    /**
     * Taken from the first parent seen in onCreateViewHolder. decodeBitmap and goToPreview depend
     * on it, so both run only after a view has been created.
     */
    private Context mContext;
    /**
     * Shared with the factory; this adapter writes photoPath into these items.
     */
    private List<PhotoItem> mItems;
    /**
     * Starts at 0, so the first slot is selected. It becomes -1 once no slot is empty.
     */
    private int mSelectedPosition;//当前需要拍摄的照片列表位置
    /**
     * 按路径缓存已解码的缩略图
     */
    private Map<String, Bitmap> mBitmapCache = new HashMap<>();
    /**
     * Receives mask, completion and action-visibility changes. Every call site checks it for null.
     */
    private OnChangedListener mMaskChangedListener;
    /**
     * Every item view created, kept so setRotation can turn all of them. Entries are only ever
     * added.
     */
    private List<View> mItemViewList = new ArrayList<>();
    /**
     * 旋转角度
     */
    private int mRotation = 0;
    /**
     * 照片数量
     */
    private int mPhotoNumber = 0;

    public PhotoAdapter(List<PhotoItem> items) {
        mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View photoView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_guide, parent, false);
        // New views start at the current rotation, so views created after a rotation change still
        // match.
        photoView.setRotation(mRotation);
        mItemViewList.add(photoView);
        return new ViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final PhotoItem item = mItems.get(position);
        viewHolder.txtName.setText(item.photoName);
        // A null bitmap means the slot has no photo and is drawn as empty.
        Bitmap bitmap = decodeBitmap(item.photoPath);

        // The selected state marks the slot the next capture will fill.
        if (mSelectedPosition == position) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }

        if (bitmap == null) {
            hidePhoto(viewHolder, item);
        } else {
            showPhoto(viewHolder, bitmap, item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * 图片预览
     *
     * @param item 需要预览的照片item，这个类中有这张照片的图片路径；
     */
    private void goToPreview(PhotoItem item) {
        // The preview screen receives only the photo path, under the key "imagePath".
        Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
        intent.putExtra("imagePath", item.photoPath);
        mContext.startActivity(intent);
    }

    /**
     * 拍照成功回调
     *
     * @param bmp
     */
    public void setCurrentPhoto(Bitmap bmp) {
        //保存照片至本地并赋值给item
        mItems.get(mSelectedPosition).photoPath = CameraFileUtils.savePhoto(bmp);
        // The filled slot is rebound so its thumbnail appears.
        notifyItemChanged(mSelectedPosition);//通知刷新，更新UI

        int tempPosition = mSelectedPosition;
        //设定新的位置
        mSelectedPosition = -1;
        // Next-slot search, first forward then wrapping from 0. Example with four slots, selected
        // 2 and only slot 0 empty: the forward loop checks 3 and finds it filled, then the wrap
        // loop picks 0. If nothing is empty, the position stays -1.
        for (int i = tempPosition + 1; i < mItems.size(); i++) {
            if (mItems.get(i).photoPath == null) {
                mSelectedPosition = i;
                break;
            }
        }
        //如果没有，从头搜索
        if (mSelectedPosition == -1) {
            for (int i = 0; i < tempPosition; i++) {
                if (mItems.get(i).photoPath == null) {
                    mSelectedPosition = i;
                    break;
                }
            }
        }

        // A new empty slot exists, so its mask is shown and its row is redrawn as selected.
        if (mSelectedPosition != -1) {//选择中有变化
            //有变化，更新遮罩
            if (mMaskChangedListener != null) {
                mMaskChangedListener.onMaskChanged(mItems.get(mSelectedPosition).mask);
            }

            notifyItemChanged(mSelectedPosition);
        } else {
            if (mMaskChangedListener != null) {
                //当所有照片照完时，切换拍照设定
                mMaskChangedListener.onCompleteStatusChanged(true);
            }
        }

        // Counts saved photos; deletePhoto decrements it and hides the action at zero.
        mPhotoNumber += 1;
        //已有照片，展示Action
        if (mMaskChangedListener != null) {
            mMaskChangedListener.onShowAction(true);
        }

    }

    /**
     * 未拍摄照片时展示的界面内容
     *
     * @param viewHolder
     * @param item
     */
    private void hidePhoto(ViewHolder viewHolder, final PhotoItem item) {
        // An empty slot has no delete button, and tapping it makes it the capture target.
        viewHolder.delete.setVisibility(View.GONE);
        viewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem(item);
            }
        });
        // Clears any image left in a recycled view.
        viewHolder.imgPhoto.setImageBitmap(null);
    }

    /**
     * 已拍摄照片时展示的界面内容
     *
     * @param viewHolder
     * @param bitmap
     * @param item
     */
    private void showPhoto(final ViewHolder viewHolder, Bitmap bitmap, final PhotoItem item) {
        viewHolder.imgPhoto.setImageBitmap(bitmap);
        viewHolder.delete.setVisibility(View.VISIBLE);
        viewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double click guard keeps rapid taps from opening the preview twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    goToPreview(item);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto(viewHolder, item);
            }
        });
    }

    /**
     * 删除照片
     *
     * @param viewHolder
     * @param item
     */
    private void deletePhoto(ViewHolder viewHolder, PhotoItem item) {
        //照片数减一
        mPhotoNumber -= 1;
        //没有照片时隐藏Action
        if (mPhotoNumber == 0 && mMaskChangedListener != null) {
            // The action is hidden once the last remaining photo is deleted.
            mMaskChangedListener.onShowAction(false);
        }
        //如果之前已全部拍完，恢复可拍照状态
        if (mSelectedPosition == -1 && mMaskChangedListener != null) {
            //可以进入拍照
            mMaskChangedListener.onCompleteStatusChanged(false);
        }

        // The file and its cached thumbnail are both dropped before the path is cleared, because
        // the cache is keyed by that path.
        CameraFileUtils.deleteFile(item.photoPath);
        mBitmapCache.remove(item.photoPath);
        item.photoPath = null;
        //不删除列表项，选中被删除照片的位置
        selectedItem(item);
    }

    /**
     * 选中
     *
     * @param item
     */
    private void selectedItem(PhotoItem item) {
        //修改所选列表位置
        selectedPosition(mItems.indexOf(item));
        //选择位置改变，通知当前的适配变化
        if (mMaskChangedListener != null) {
            // The overlay switches to the reselected slot's mask.
            mMaskChangedListener.onMaskChanged(item.mask);
        }
    }

    /**
     * 选中某张照片，刷新样式
     *
     * @param position
     */
    private void selectedPosition(int position) {
        // Both the old and the new position are rebound so the selection highlight moves.
        int previous = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    /**
     * 选择需要拍摄照片时的注册监听
     *
     * @param listener
     */
    void setOnChangedListener(OnChangedListener listener) {
        mMaskChangedListener = listener;
    }

    /**
     * 旋转角度
     *
     * @param rotation
     */
    void setRotation(int rotation) {
        // An unchanged rotation returns early, so repeated sensor messages with the same value
        // cost nothing.
        if (mRotation == rotation) {
            return;
        }
        for (View view : mItemViewList) {
            view.setRotation(rotation);
        }
        mRotation = rotation;
    }

    /**
     * Decoded thumbnails are cached by file path, and only successful decodes are stored, so a
     * failed path is retried on the next bind.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap result = mBitmapCache.get(path);
        if (result == null) {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            // The first pass reads only the image size, which calculateInSampleSize needs.
            ops.inJustDecodeBounds = true;
            // 图片原始高宽
            BitmapFactory.decodeFile(path, ops);
            ops.inJustDecodeBounds = false;

            // Targets a 50dp square thumbnail, converted to pixels for this screen.
            ops.inSampleSize = calculateInSampleSize(
                    ops,
                    ScreenUtils.dip2px(mContext, 50),
                    ScreenUtils.dip2px(mContext, 50));

            result = BitmapFactory.decodeFile(path, ops);

            if (result != null) {
                mBitmapCache.put(path, result);
            }
        }

        return result;
    }


    /**
     * 计算压缩的比例，按2的倍数来
     *
     * @param options   Options
     * @param reqWidth  Width
     * @param reqHeight Height
     * @return Sample
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // outWidth and outHeight come from the bounds-only decode above.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the target keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubles while both halved sides divided by the size stay above the target.
                // Example: 800x600 with a 100x100 target gives halves 400 and 300. Sizes 1 and 2
                // pass the test, while size 4 gives 100 > 100, which fails, so the result is 4 and
                // the decode is 200x150.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns -1 when every slot holds a photo.
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }


    /**
     * Holds the name label, the thumbnail and the delete button of one slot row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        ImageView imgPhoto;
        View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.tv_model_name);
            imgPhoto = itemView.findViewById(R.id.iv_photo);
            delete = itemView.findViewById(R.id.btn_del_photo);
        }
    }

    /**
     * 照片列表状态变化的回调
     */
    public interface OnChangedListener {
        /**
         * 当遮罩上的背景图发生更新时，调用方法改变遮罩上的背景图资源
         */
        void onMaskChanged(@DrawableRes int resId);

        /**
         * 当照片列表拍照状态发生变化的时候，动态控制右按钮状态
         */
        void onCompleteStatusChanged(boolean complete);

        /**
         * 展示自定义可见状态，如果当前拍照数为0，则不展示Action，否则展示
         */
        void onShowAction(boolean isShow);
    }
}
