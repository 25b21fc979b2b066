/*
 * Binds each VideoInfoBean to one row of the item layout. convert fills the row's PreviewVideo
 * with the title and cover image of the bean's video. It also registers the back control so that
 * taps on it reach the adapter's item-child click handling.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.recycler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.PreviewVideoBean;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoInfoBean;
import com.lanvitor.apps.rhino.features.shortvideo.preview.view.PreviewVideo;

import java.util.List;

/**
 * recycleview adapter
 **/
public class PreviewAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public PreviewAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_preivew_video, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VideoInfoBean item) {
        Log.d("PreviewActivity", "convert: position = " + baseViewHolder.getLayoutPosition());

        // A null item skips the setters, so the row keeps whatever title and thumbnail it already
        // showed.
        if (item != null) {
            PreviewVideo previewVideo = baseViewHolder.getView(R.id.pv_video);
            PreviewVideoBean video = item.getVideo();

            previewVideo.setTitle(video.getTitle());
            previewVideo.setThumb(video.getCoverImg());
        }

        // This is registered on every bind, outside the null check, so the back control stays
        // clickable even for a null item.
        baseViewHolder.addOnClickListener(R.id.rl_back_preview);
    }
}
