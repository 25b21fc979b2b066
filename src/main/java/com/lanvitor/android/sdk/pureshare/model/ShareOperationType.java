/*
 * Describes the entries that can appear in a share panel, each as a string resource for its label,
 * a drawable resource for its icon and an integer code. Built-in entries are predefined as shared
 * static instances. Extra channels use the String constructor, which tags them with TYPE_CUSTOM
 * and a caller-chosen typeName. Every field has a setter, so changing a predefined constant
 * changes it for all code that uses it.
 */
package com.lanvitor.android.sdk.pureshare.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.lanvitor.android.sdk.pureshare.R;

public class ShareOperationType {

    /**
     * The codes are hex values from 0x110 to 0x123, and each constant has its own value;
     * TYPE_CUSTOM is 0x122 while TYPE_WEWORK_THIRD_PARTY is 0x123.
     */
    public static final int TYPE_NINE_PHOTO = 0x111;
    public static final int TYPE_PHOTO = 0x110;

    public static final int TYPE_CHAT = 0x112;
    public static final int TYPE_CIRCLE = 0x113;

    public static final int TYPE_QQ = 0x114;
    public static final int TYPE_QZONE = 0x115;

    public static final int TYPE_LINK = 0x116;
    public static final int TYPE_PREVIEW = 0x117;
    public static final int TYPE_MINI_PROGRAM = 0x118;
    public static final int TYPE_DINGDING = 0x119;

    public static final int TYPE_THEME_CART = 0x120;
    public static final int TYPE_POSTER = 0x121;
    public static final int TYPE_WEWORK_THIRD_PARTY = 0x123;

    public static final int TYPE_CUSTOM = 0x122;

    /**
     * Each constant is a single mutable instance, so a setName, setImg or setType call on it
     * affects every panel that uses it afterwards.
     */
    public static final ShareOperationType SHARE_NINE_PHOTO = new ShareOperationType(R.string.operation_share_nine_photo, R.drawable.pure_socialize_share_nine_photo, TYPE_NINE_PHOTO);
    public static final ShareOperationType SHARE_PHOTO = new ShareOperationType(R.string.operation_share_photo, R.drawable.pure_socialize_share_beauty_photo, TYPE_PHOTO);

    public static final ShareOperationType SHARE_CHAT = new ShareOperationType(R.string.operation_share_chat, R.drawable.pure_socialize_wechat, TYPE_CHAT);
    public static final ShareOperationType SHARE_CIRCLE = new ShareOperationType(R.string.operation_share_comments, R.drawable.pure_socialize_wxcircle, TYPE_CIRCLE);

    public static final ShareOperationType SHARE_QQ = new ShareOperationType(R.string.operation_share_qq, R.drawable.pure_socialize_share_qq, TYPE_QQ);
    public static final ShareOperationType SHARE_QZONE = new ShareOperationType(R.string.operation_share_qzone, R.drawable.pure_socialize_share_qzone, TYPE_QZONE);

    public static final ShareOperationType COPY_LINK = new ShareOperationType(R.string.operation_copy_link, R.drawable.pure_socialize_share, TYPE_LINK);
    public static final ShareOperationType PREVIEW_SHARE = new ShareOperationType(R.string.operation_preview_share, R.drawable.pure_socialize_preview, TYPE_PREVIEW);
    public static final ShareOperationType SHARE_MINI_PROGRAM = new ShareOperationType(R.string.operation_share_mini_program, R.drawable.pure_socialize_mini_program, TYPE_MINI_PROGRAM);
    public static final ShareOperationType SHARE_DINGDING = new ShareOperationType(R.string.operation_share_dingding, R.drawable.pure_socialize_share_dingding, TYPE_DINGDING);
    public static final ShareOperationType SHARE_THEME_CART = new ShareOperationType(R.string.operation_theme_cart, R.drawable.pure_socialize_theme_cart, TYPE_THEME_CART);

    public static final ShareOperationType SHARE_POSTER = new ShareOperationType(R.string.operation_poster, R.drawable.pure_socialize_poster, TYPE_POSTER);

    public static final ShareOperationType SHARE_WEWORK_THIRD_PARTY = new ShareOperationType(R.string.operation_we_work_third_party, R.drawable.pure_socialize_share_wework, TYPE_WEWORK_THIRD_PARTY);
    /**
     * Set only by the custom-channel constructor or setTypeName, so it is null on every predefined
     * constant.
     */
    private String typeName;

    private int name;
    private int img;
    private int type;

    /**
     * The name is a string resource id and img a drawable resource id, not literal text or images.
     */
    public ShareOperationType(@StringRes int name, @DrawableRes int img, int type) {
        this.name = name;
        this.img = img;
        this.type = type;
    }

    /**
     * 用于附加的channel使用
     *
     * @param typeName channel
     * @param name     channel名称
     * @param img      channel图标
     */
    public ShareOperationType(String typeName, @StringRes int name, @DrawableRes int img) {
        this.name = name;
        this.img = img;
        this.typeName = typeName;
        // Every extra channel gets the same TYPE_CUSTOM code, so typeName is what tells custom
        // channels apart.
        this.type = TYPE_CUSTOM;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setImg(int img) {
        this.img = img;
    }

    /**
     * Can overwrite any code, including TYPE_CUSTOM on a custom channel.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
