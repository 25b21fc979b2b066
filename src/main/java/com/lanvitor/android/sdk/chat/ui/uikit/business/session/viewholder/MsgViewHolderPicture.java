/*
 * Shows image messages on top of the thumbnail view holder, supplying the picture layout and a tap
 * action. Tapping opens the SCPicker viewer with the message's single image, from both its local
 * path and its remote URL. thumbFromSourceFile hands back the source path unchanged, so the
 * thumbnail is the original file.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import com.lanvitor.android.sdk.chat.model.ImageAttachment;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.util.Collections;
import java.util.List;

/**
 * Description:图片消息展示
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }


    @Override
    protected void onItemClick() {
        // The cast assumes this holder is only bound to messages with an ImageAttachment; any
        // other attachment type throws ClassCastException here.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();

        MediaEntity mediaEntity = MediaEntity.newBuilder()
                .localPath(attachment.getPath())
                .onlinePath(attachment.getUrl())
                .build();
        // The viewer gets a one-item list with deletion turned off and GIF playback turned on.
        SCPicker.with()
                .mediaList(Collections.singletonList(mediaEntity))
                .enableDelete(false)
                .enableGif(true)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaResultList) {

                    }

                    @Override
                    public void onPickFailed(String message) {

                    }
                })
                .start(context, 3);

    }

    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }
}
