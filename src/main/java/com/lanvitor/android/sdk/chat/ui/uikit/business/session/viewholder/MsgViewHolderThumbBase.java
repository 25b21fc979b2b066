/*
 * Sizes and fills the picture view of an image message. bindContentView scales the attachment's
 * dimensions down to fit a box a third of the display wide. It then loads either a local thumbnail
 * or the remote URL. Picture rows draw no bubble.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.ImageAttachment;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

import java.io.File;

/**
 * A message shown as a picture (nim_message_item_picture's message_item_thumb): the thumbnail of the
 * local file while there is one, else the server's picture, sized to the picture's proportions within
 * a third of the screen.
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    private SimpleDraweeView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** The picture to show for a local file. */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb);
    }

    @Override
    protected void bindContentView(IMMessage message) {
        // Messages without an image attachment leave the view as the last bind left it.
        if (!(message.getAttachment() instanceof ImageAttachment)) {
            return;
        }
        ImageAttachment image = (ImageAttachment) message.getAttachment();
        int max = ScreenUtil.getDisplayWidth() / 3;
        int width = image.getWidth() > 0 ? image.getWidth() : max;
        int height = image.getHeight() > 0 ? image.getHeight() : max;
        // With a 1080 px display, max is 360: 1200×800 gives scale 0.3 and 360×240; 200×100 gives
        // min(1, 1.8) = 1 and stays 200×100; missing dimensions count as 360, so 0×0 shows
        // 360×360.
        float scale = Math.min(1f, (float) max / Math.max(width, height));
        setLayoutParams(Math.round(width * scale), Math.round(height * scale), thumbnail);
        String path = image.getPath();
        // The local file is used only if its path is set and the file still exists;
        // thumbFromSourceFile's result is then read as a file path.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            thumbnail.setImageURI(Uri.fromFile(new File(thumbFromSourceFile(path))));
        } else {
            thumbnail.setImageURI(image.getUrl());
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
