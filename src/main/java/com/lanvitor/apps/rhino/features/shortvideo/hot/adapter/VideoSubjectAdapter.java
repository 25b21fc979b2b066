/*
 * Binds VideoBean rows to the lib_item_video_subject layout through BaseQuickAdapter, which
 * inflates the layout and calls convert for each row it shows. convert sets the title text and has
 * Glide load the cover URL into the image view.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoBean;

import java.util.List;

/**
 * A subject's videos: cover and title each.
 */
public class VideoSubjectAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    /**
     * data is the initial list; rows follow its order.
     */
    public VideoSubjectAdapter(List<VideoBean> data) {
        super(R.layout.lib_item_video_subject, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        ((TextView) helper.getView(R.id.tv_video_subject_title)).setText(item.getTitle());
        Glide.with(helper.itemView.getContext()).load(item.getCoverImg()).into((ImageView) helper.getView(R.id.iv_video_subject_cover));
    }
}
