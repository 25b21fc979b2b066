/*
 * Supplies an AdapterView with one image per URL, reusing views and loading each image through the
 * shared ImageLoader with display options from AbstractType.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.ui.FixedRatioImageView;

import java.util.List;

/**
 * 图片列表
 */
public class PicBlockAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes made by the caller show up on the next getView; getCount
     * requires it to be non-null.
     */
    List<String> imageUrls;
    Context context;

    public PicBlockAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are never looked up through the adapter; getItem always returns null and getItemId
        // always returns 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View v, ViewGroup viewGroup) {
        ImageView imageView;
        if (v == null) {
            // A new fixed-ratio view is built only when no recycled view is passed in; it crops
            // the image to fill.
            FixedRatioImageView ratioImageView = new FixedRatioImageView(context, 1.33f);
            ratioImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView = ratioImageView;
        } else {
            imageView = (ImageView) v;
        }

        String url = imageUrls.get(index);
        // A recycled view may still have a load pending for an earlier URL, so that load is
        // cancelled before the new one starts.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        ImageLoader.getInstance().displayImage(url, imageView, AbstractType.displayOptions);
        return imageView;
    }
}
