/*
 * Shared key strings for Intent extras exchanged between the chat UI's screens, so the code that
 * puts an extra and the code that reads it use identical text; a mismatch yields a missing extra
 * rather than an error. ChatCustomerPluginFactory, for instance, sends EXTRA_USERNAME,
 * EXTRA_ROOM_ID and EXTRA_SHOP_CODE when it opens the customer profile screen.
 */
package com.lanvitor.android.sdk.chat.ui.constant;

/**
 * Intent传参使用的key值
 */
public class QiachatConstants {
    /**
     * Key text mixes hyphen, underscore and camel-case styles, so it cannot be inferred from a
     * constant's name; always refer to the constant rather than retyping the string.
     */
    public final static String EXTRA_CHAT_TYPE = "chat-type";
    public final static String EXTRA_ROOM_TYPE = "room-type";
    /**
     * Carries ChatContext.getShopCode() when the customer profile screen is started.
     */
    public final static String EXTRA_SHOP_CODE = "shop-code";
    public final static String EXTRA_NEED_CROP = "need-crop";
    public final static String EXTRA_OUTPUTX = "outputX";
    public final static String EXTRA_OUTPUTY = "outputY";
    public final static String EXTRA_SRC_FILE = "src-file";
    public final static String EXTRA_DATA = "data";
    public final static String EXTRA_RETURN_DATA = "return-data";
    /**
     * Distinct from EXTRA_USERNAME below: the two keys have different text, so a value put under
     * one is not found under the other.
     */
    public final static String EXTRA_TO_USERNAME = "to-user-name";
    public final static String EXTRA_FROM_LOCAL = "from_local";
    public final static String EXTRA_BACK_TO_CLASS = "backToClass";
    public final static String EXTRA_IS_ORIGINAL = "is_original";

    /**
     * 已选好的图片列表
     */
    public final static String EXTRA_SELECTED_IMAGE_LIST = "sEXTRA_UI_CONFIGelected_image_list";
    /**
     * 是否支持原图选项
     */
    public final static String EXTRA_SUPPORT_ORIGINAL = "support_original";
    /**
     * 预览时当前图片的位置
     */
    public final static String EXTRA_PREVIEW_CURRENT_POS = "current_pos";
    /**
     * 多选模式时预览图片模式用的按钮文本
     */
    public final static String EXTRA_PREVIEW_IMAGE_BTN_TEXT = "preview_image_btn_text";

    /**
     * 原始大图路径
     */
    public final static String EXTRA_ORIG_IMAGE_LIST = "orig_image_list";
    /**
     * 缩放后图路径
     */
    public final static String EXTRA_SCALED_IMAGE_LIST = "scaled_image_list";

    /**
     * 是否支持多选
     */
    public final static String EXTRA_MUTI_SELECT_MODE = "muti_select_mode";
    public final static String EXTRA_NEED_SHOW_SEND_ORIGINAL = "need_show_send_original_image";
    public final static String EXTRA_MUTI_SELECT_SIZE_LIMIT = "muti_select_size_limit";

    /**
     * 大图列表
     */
    public final static String EXTRA_PHOTO_LISTS = "photo_list";


    /**
     * 房间号
     */
    public final static String EXTRA_ROOM_ID = "room_id";

    public final static String EXTRA_TITLE = "title";
    public final static String EXTRA_USER_ID = "user_id";
    public final static String EXTRA_USER_NICKNAME = "user_nickname";
    public final static String EXTRA_USER_PHONE = "user_phone";

    /**
     * Carries the customer's username from ChatContext.getCustomerUsername() when
     * ChatCustomerPluginFactory opens CustomerProfileActivity.
     */
    public final static String EXTRA_USERNAME = "username";
    /**
     * 房间的昵称
     */
    public final static String EXTRA_FULL_NAME = "full_name";
    public final static String EXTRA_FROM = "from";
    public final static String EXTRA_TYPE = "type";
    public final static String EXTRA_ANCHOR = "anchor";
    public final static String EXTRA_EXTRA = "extra";
    /**
     * 用户传递给我们的内容
     */
    public final static String EXTRA_ACCOUNT = "account";

    public final static String EXTRA_IM_CODE = "im_code";


    public final static String EXTRA_FILE_PATH = "file_path";

    public final static String EXTRA_APP_NAME = "app_name";

    public final static String EXTRA_ROOM = "room";

    public final static String EXTRA_FAQ = "FAQ";

    /**常用语data  点击第几个*/
    public final static String EXTRA_FAQ_INDEX = "FAQ_INDEX";


    public final static String EXTRA_GROUP_IIDS = "group_iids";

    public static final String EXTRA_UI_CONFIG = "ui-config";

}
