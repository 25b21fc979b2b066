/*
 * A circular avatar view built on Fresco's SimpleDraweeView. Each load method passes a URL and a
 * placeholder resource to doLoadImage, which builds a new drawee hierarchy with a center-cropped
 * placeholder and circular rounding, installs it, and then starts loading the URI.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;

/**
 * 聊天界面头像
 */
public class HeadImageView extends SimpleDraweeView {

    /**
     * Both sizes are read once when the class is initialized, so the IMUIClientImpl instance must
     * already have a context before HeadImageView is first referenced.
     */
    public final static int DEFAULT_AVATAR_THUMB_SIZE = (int) IMUIClientImpl.getInstance().getContext().getResources().getDimension(R.dimen.avatar_max_size);

    public final static int DEFAULT_AVATAR_NOTIFICATION_ICON_SIZE = (int) IMUIClientImpl.getInstance().getContext().getResources().getDimension(R.dimen.avatar_notification_size);

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAvatar(String avatarUrl) {
        // The placeholder is the avatar resource from the shared UI config.
        doLoadImage(avatarUrl, IMUIClient.getInstance().getUiConfig().getAvatarResId(), DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void loadAvatar(String avatarUrl, int defAvatar) {
        doLoadImage(avatarUrl, defAvatar, DEFAULT_AVATAR_THUMB_SIZE);
    }

    /**
     * 加载消息中的头像
     */
    public void loadBuddyAvatar(IMMessage message) {
        // The message's avatar string is used directly as the image URI.
        loadAvatar(message.getAvatar());
    }

    /**
     * @param account   头像地址
     * @param defAvatar 占位头像资源
     * @param size      头像大小（未使用）
     */
    private void doLoadImage(String account, int defAvatar,
                             int size) {
        // The hierarchy is rebuilt on every call, so each load can use its own placeholder.
        GenericDraweeHierarchy drawView = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(defAvatar)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(
                        new RoundingParams().setRoundAsCircle(true))
                .build();
        // The hierarchy is set before the URI so that its placeholder and circular rounding apply
        // to this request.
        setHierarchy(drawView);
        setImageURI(account);
    }

    /**
     * 重置头像
     */
    public void resetImageView() {
        setImageBitmap(null);
    }

}
