/*
 * Carries the configuration for one share: which share channels and operation rows to show, the
 * title, text, link and images to share, mini-program data, and extra or attribute data kept as
 * JSON text and parsed on each read. Builder gathers values with its own defaults (most channel
 * flags on, MeiTu and mini-program off), and build hands every field to the single constructor.
 * After building, the instance stays mutable through setters. Helpers derive values on demand:
 * they join a channel query string to the link, and they produce a fallback image file from the
 * two static resource ids that initDefaultResId sets for all instances.
 */
package com.lanvitor.android.sdk.pureshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.pureshare.model.MiniProgramModel;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.model.ControlModel;
import com.lanvitor.android.sdk.pureshare.open.model.MiniProgramData;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.util.ShareFileUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Getters return the current field values, so any setter called after build changes what later
 * readers of the same instance see; lists and maps are held by reference.
 */
public class ShareConstructorParam {
    private static final String TAG = "ShareConstructorParam";

    private String mCarId;

    private boolean mHasMeiTu;

    private boolean hasPreview;

    private boolean hasCopyLink;

    private boolean hasWeChat;

    private boolean hasWeChatCircle;

    private boolean hasQQ;

    private boolean hasQZone;

    private boolean hasMiniProgram;

    /**
     * The initializers on hasHeader and hasChange never take effect, because the only constructor
     * assigns both from its arguments; the Builder's own defaults of true are what normally apply.
     */
    private boolean hasHeader = true;

    private boolean hasChange = true;

    private String title;

    /**
     * Snapshot of the title as first supplied; isCustomedTitle compares against it to tell whether
     * the title was changed afterwards.
     */
    private String serverOriginTitle;

    private String content;

    private String url;

    private String imageUrl;

    private MiniProgramModel miniProgramModel;

    private MiniProgramData miniProgramData;

    /**
     * May be null; getImgUrls hides that by returning a new empty list.
     */
    private ArrayList<String> imgUrls;

    private int shareType;

    private boolean addChannel;

    private String platform;

    private String mShareUserName;

    private String mShareCarNum;

    private String mShareShopName;

    private String mCarModelName;

    private String mSavePrice;

    private String mInstallmentParamsJson;

    private String mScene;

    private List<ShareOperationType> mOperationTypes;

    private List<ShareOperationType> mMoreOperationTypes;

    /**
     * Raw JSON text; getExtrasDataObj parses it anew on each call.
     */
    private String mExtraDataJson;

    private String carType;

    private String minSalePrice;

    private String minInstallment;

    /**
     * Raw JSON text; getAttr parses it into a string map on each call.
     */
    private String mAttrJson;

    /**
     * Passed through from the Builder untouched, so it may be null.
     */
    private Map<String, ControlModel> mControl;

    /**
     * Gates setSyncShareUrl: when false that method leaves url untouched.
     */
    private boolean isSyncChannel;

    /**
     * Set only by the constructor and has no setter, so it is fixed for the life of the instance.
     */
    private final String burySource;

    /**
     * Static and shared by every instance; 0 means no resource is configured. getImageUrl reads
     * both ids at call time, so a later initDefaultResId call also affects instances built
     * earlier.
     */
    static int hasPreviewImageResId;

    static int hasNoPreViewImageResId;

    /**
     * Assigns both ids unconditionally, so passing 0 for one of them switches that fallback off.
     */
    public static void initDefaultResId(int hasPreviewImageResId,int hasNoPreViewImageResId){
        ShareConstructorParam.hasPreviewImageResId = hasPreviewImageResId;
        ShareConstructorParam.hasNoPreViewImageResId = hasNoPreViewImageResId;
    }

    public boolean isHasWeChat() {
        return hasWeChat;
    }

    public boolean isHasWeChatCircle() {
        return hasWeChatCircle;
    }

    public boolean isHasQQ() {
        return hasQQ;
    }

    public boolean isHasQZone() {
        return hasQZone;
    }

    public boolean isHasMiniProgram() {
        return hasMiniProgram;
    }

    /**
     * Copies every argument as given without validation or defaulting; null strings, lists and
     * maps are stored as null, and only some getters substitute empties.
     */
    public ShareConstructorParam(String mCarId, boolean mHasMeiTu,
            boolean hasPreview, boolean hasCopyLink,

            boolean hasWeChat,
            boolean hasWeChatCircle,

            boolean hasQQ,
            boolean hasQZone,

            boolean hasMiniProgram,

            boolean hasChange,
            boolean hasHeader, String title, String content, String url,
            String imageUrl, MiniProgramModel miniProgramModel,
            MiniProgramData miniProgramData, ArrayList<String> imgUrls,
            int shareType, boolean addChannel, String platform,

            String shareUserName, String shareCarNum,
            String shareShopName,

            String carModel, String savePrice, String installmentParams, String scene,

            List<ShareOperationType> operationTypes, List<ShareOperationType> moreOperationTypes,

            String mExtraDataJson,
            String carType,
            String minSalePrice,
            String minInstallment,

            String mAttrJson,

            Map<String, ControlModel> control,

            String burySource,
            boolean isSyncChannel) {

        this.mCarId = mCarId;
        this.mHasMeiTu = mHasMeiTu;
        this.hasPreview = hasPreview;
        this.hasCopyLink = hasCopyLink;

        this.hasWeChat = hasWeChat;
        this.hasWeChatCircle = hasWeChatCircle;

        this.hasQQ = hasQQ;
        this.hasQZone = hasQZone;

        this.hasMiniProgram = hasMiniProgram;

        this.hasChange = hasChange;
        this.hasHeader = hasHeader;
        this.title = title;
        // The origin title starts equal to title, so isCustomedTitle is false until setTitle or
        // setOriginTitle makes them differ.
        this.serverOriginTitle = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.miniProgramModel = miniProgramModel;
        this.miniProgramData = miniProgramData;
        this.imgUrls = imgUrls;
        this.shareType = shareType;
        this.addChannel = addChannel;
        this.platform = platform;
        this.mShareUserName = shareUserName;
        this.mShareCarNum = shareCarNum;
        this.mShareShopName = shareShopName;
        this.mCarModelName = carModel;
        this.mSavePrice = savePrice;
        this.mInstallmentParamsJson = installmentParams;
        this.mScene = scene;
        this.mOperationTypes = operationTypes;
        this.mMoreOperationTypes = moreOperationTypes;
        this.mExtraDataJson = mExtraDataJson;
        this.carType = carType;
        this.minSalePrice = minSalePrice;
        this.minInstallment = minInstallment;
        this.mAttrJson = mAttrJson;
        this.mControl = control;
        this.isSyncChannel = isSyncChannel;
        this.burySource = burySource;

    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    /**
     * True only when the flag is set and a scene is present: with hasChange true but scene null or
     * empty, the result is false.
     */
    public boolean isHasChange() {
        return hasChange && !TextUtils.isEmpty(mScene);
    }

    protected void setOriginTitle(String serverOriginTitle) {
        this.serverOriginTitle = serverOriginTitle;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null title with a null origin counts as not
     * customised, while null against "A" counts as customised.
     */
    protected boolean isCustomedTitle(){
        return !TextUtils.equals(title,serverOriginTitle);
    }

    public int getShareType() {
        return shareType;
    }

    public boolean getAddChannel() {
        return addChannel;
    }

    public String getPlatform() {
        return platform;
    }

    public ArrayList<String> getImgUrls() {
        // The empty list is new on each call and not stored, so adding to it does not change this
        // instance.
        if (null == imgUrls) {
            return new ArrayList<>();
        }
        return imgUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getContent() {
        return content;
    }


    public String getUrl() {
        return url;
    }

    public boolean isSyncChannel() {
        return isSyncChannel;
    }

    public void setIsSyncChannel(boolean syncChannel) {
        isSyncChannel = syncChannel;
    }

    public String getBurySource() {
        return burySource;
    }

    /**
     * Appends shareUrl to the stored url as a query fragment, changing url permanently. Unlike
     * getUrlWithChannel, it does not look for an existing sharechannel= parameter, so each
     * accepted call appends again.
     */
    public void setSyncShareUrl(String shareUrl) {
        // With no url there is nothing to extend, so the call is dropped rather than producing a
        // link made only of the query text.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isSyncChannel) {
            return;
        }

        if (url.contains("?")) {
            url += "&" + shareUrl;
        } else {
            url += "?" + shareUrl;
        }
    }

    /**
     * Builds a link with the channel query without modifying url, and ignores isSyncChannel and
     * addChannel; an empty url yields an empty string rather than null.
     */
    public String getUrlWithChannel(String shareUrl) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains("sharechannel=")) {
            return url;
        } else if (url.contains("?")) {
            return url + "&" + shareUrl;
        } else {
            return url + "?" + shareUrl;
        }
    }

    /**
     * Returns imageUrl when set. Otherwise it chooses a bundled fallback image, decodes it, writes
     * it to a file through ShareFileUtil under a name derived from the resource id, and returns
     * whatever saveImage returns. The decode and save run again on every call that has no explicit
     * imageUrl.
     */
    public String getImageUrl() {
        if (TextUtils.isEmpty(imageUrl)) {
            int resId = 0;
            // The preview image needs both hasPreview and a non-zero preview id; otherwise the
            // no-preview id is used if set. For example, hasPreview true with ids 0 and 7 still
            // gives 7, and hasPreview false with ids 5 and 0 gives no resource and an empty
            // string.
            if (hasPreview && hasPreviewImageResId != 0) {
                resId = hasPreviewImageResId;
            } else if (hasNoPreViewImageResId != 0) {
                resId = hasNoPreViewImageResId;
            }

            if (resId != 0) {
                Bitmap bmp = BitmapFactory.decodeResource(ShareEngine.getContext().getResources(), resId);
                return ShareFileUtil.saveImage(ShareEngine.getContext(), bmp, ShareFileUtil.getImgMd5Name(String.valueOf(resId)));
            }
        } else {
            return imageUrl;
        }
        // Reached when imageUrl is empty and no usable resource id was found.
        return "";
    }

    public MiniProgramModel getMiniProgramModel() {
        // A missing model is replaced by a new empty one on each call; it is not stored, so
        // changes made to it are lost.
        if (null == miniProgramModel) {
            return new MiniProgramModel();
        }
        return miniProgramModel;
    }

    public MiniProgramData getMiniProgramData() {
        // Same pattern as getMiniProgramModel: a fresh, unstored MiniProgramData is returned when
        // none was supplied.
        if (null == miniProgramData) {
            return new MiniProgramData();
        }
        return miniProgramData;
    }

    public String getShareUserName() {
        return mShareUserName;
    }

    public String getShareCarNum() {
        return mShareCarNum;
    }

    public String getShareShopName() {
        return mShareShopName;
    }

    public String getCarModelName() {
        return mCarModelName;
    }

    public String getSavePrice() {
        return mSavePrice;
    }

    public void setSavePrice(String savePrice) {
        this.mSavePrice = savePrice;
    }

    public String getInstallmentParamsJson() {
        return mInstallmentParamsJson;
    }

    public void setInstallmentParamsJson(String installmentParams) {
        this.mInstallmentParamsJson = installmentParams;
    }

    public String getCarId() {
        return mCarId;
    }

    public String getScene() {
        return mScene;
    }

    public boolean isHasMeiTu() {
        return mHasMeiTu;
    }

    public boolean isHasPreview() {
        return hasPreview;
    }

    public boolean isHasCopyLink() {
        return hasCopyLink;
    }


    /**
     * May be null when no custom list was given to the Builder; unlike getImgUrls, there is no
     * empty substitute.
     */
    public List<ShareOperationType> getOperationTypes() {
        return mOperationTypes;
    }

    public List<ShareOperationType> getMoreOperationTypes() {
        return mMoreOperationTypes;
    }

    public void setCarId(String carId) {
        this.mCarId = carId;
    }

    public void setHasMeiTu(boolean hasMeiTu) {
        this.mHasMeiTu = hasMeiTu;
    }

    public void setHasPreview(boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    public void setHasCopyLink(boolean hasCopyLink) {
        this.hasCopyLink = hasCopyLink;
    }

    public void setHasWeChat(boolean hasWeChat) {
        this.hasWeChat = hasWeChat;
    }

    public void setHasWeChatCircle(boolean hasWeChatCircle) {
        this.hasWeChatCircle = hasWeChatCircle;
    }

    public void setHasQQ(boolean hasQQ) {
        this.hasQQ = hasQQ;
    }

    public void setHasQZone(boolean hasQZone) {
        this.hasQZone = hasQZone;
    }


    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setAddChannel(boolean addChannel) {
        this.addChannel = addChannel;
    }


    public void setShareUserName(String shareUserName) {
        this.mShareUserName = shareUserName;
    }

    public void setShareCarNum(String shareCarNum) {
        this.mShareCarNum = shareCarNum;
    }

    public void setShareShopName(String shareShopName) {
        this.mShareShopName = shareShopName;
    }

    public void setCarModelName(String carModelName) {
        this.mCarModelName = carModelName;
    }

    public void setScene(String scene) {
        this.mScene = scene;
    }

    public void setOperationTypes(List<ShareOperationType> operationTypes) {
        this.mOperationTypes = operationTypes;
    }

    public void setMoreOperationTypes(List<ShareOperationType> moreOperationTypes) {
        this.mMoreOperationTypes = moreOperationTypes;
    }


    public String getExtraDataJson() {
        return mExtraDataJson;
    }

    public void setExtraDataJson(String extraDataJson) {
        this.mExtraDataJson = extraDataJson;
    }

    /**
     * Empty or null JSON gives Collections.emptyMap(), which rejects modification, whereas a
     * parsed result is a new map on each call. Gson maps JSON numbers to Double under Object
     * values, so {"n":1} yields 1.0, and malformed text throws JsonSyntaxException.
     */
    public Map<String, Object> getExtrasDataObj() {

        if (TextUtils.isEmpty(mExtraDataJson)) {
            return Collections.emptyMap();
        }


        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic Map type available at runtime for
        // Gson.
        final Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        return gson.fromJson(mExtraDataJson, type);
    }

    public String getCarType() {
        return carType;
    }

    public String getMinSalePrice() {
        return minSalePrice;
    }

    public void setMinSalePrice(String minSalePrice) {
        this.minSalePrice = minSalePrice;
    }

    public String getMinInstallment() {
        return minInstallment;
    }

    public void setMinInstallment(String minInstallment) {
        this.minInstallment = minInstallment;
    }

    public String getAttrJson() {
        return mAttrJson;
    }

    public void setAttrJson(String mAttrJson) {
        this.mAttrJson = mAttrJson;
    }


    //获取并且转化为Map
    public Map<String, String> getAttr() {
        // Empty or null JSON gives a new mutable HashMap, unlike the immutable empty map from
        // getExtrasDataObj. Otherwise parsing uses the shared GsonSingleton instance into a map
        // typed String to String, built anew on each call so edits do not persist.
        if (TextUtils.isEmpty(mAttrJson)) {
            return new HashMap<>();
        }
        Map<String, String> result = GsonSingleton.getGsonInstance().fromJson(mAttrJson, new TypeToken<Map<String, String>>() {
        }.getType());

        return result;
    }

    /**
     * Returns the stored map as is, which may be null.
     */
    public Map<String, ControlModel> getControl() {
        return mControl;
    }

    public void setControl(Map<String, ControlModel> control) {
        this.mControl = control;
    }

    /**
     * Collects values with these defaults: addChannel, preview, copy link, WeChat, WeChat circle,
     * QQ, QZone, header and change are on; MeiTu, mini-program and sync channel are off; shareType
     * is 0, and all strings, lists and maps are null.
     */
    public static final class Builder {
        private String attrJson;
        private String carType;
        private String extraDataJson;
        private String mCarModelName;
        private List<ShareOperationType> mMoreOperationTypes;
        private List<ShareOperationType> mOperationTypes;
        private String mSavePrice;
        private String mShareCarNum;
        private String mShareShopName;
        private String mShareUserName;
        private String minInstallment;
        private String minSalePrice;
        private String platform;
        private String installmentParamsJson;
        private String scene;
        private int shareType;
        private String burySource;
        private boolean addChannel = true;
        private boolean hasMeiTu = false;
        private boolean hasPreview = true;
        private boolean hasCopyLink = true;

        private boolean hasWeChat = true;
        private boolean hasWeChatCircle = true;

        private boolean hasQQ = true;
        private boolean hasQZone = true;

        private boolean hasMiniProgram = false;

        private boolean hasHeader = true;
        private boolean hasChange = true;
        private String content;
        private String url;
        private String imageUrl;
        private ArrayList<String> imgUrls;
        private String carId;
        private MiniProgramModel miniProgramModel;
        private MiniProgramData miniProgramData;
        private Map<String, ControlModel> control;
        private String title;
        private boolean isSyncChannel;

        /**
         * Can be called more than once; each result gets the builder's current values, and lists
         * and maps are shared by reference among all results.
         */
        public ShareConstructorParam build() {
            return new ShareConstructorParam(this.carId, this.hasMeiTu, this.hasPreview,
                    this.hasCopyLink,
                    this.hasWeChat, this.hasWeChatCircle,
                    this.hasQQ, this.hasQZone,
                    this.hasMiniProgram,
                    this.hasChange,
                    this.hasHeader, this.title,
                    this.content, this.url,
                    this.imageUrl, this.miniProgramModel, this.miniProgramData,
                    this.imgUrls,
                    this.shareType, this.addChannel,
                    this.platform, this.mShareUserName,
                    this.mShareCarNum, this.mShareShopName,
                    this.mCarModelName, this.mSavePrice, this.installmentParamsJson,
                    this.scene,
                    this.mOperationTypes, this.mMoreOperationTypes,
                    extraDataJson,
                    this.carType,
                    this.minSalePrice,
                    this.minInstallment,
                    this.attrJson,
                    this.control,
                    this.burySource,
                    this.isSyncChannel);
        }

        public Builder setCarId(String carId) {
            this.carId = carId;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setShareUserName(String shareUserName) {
            this.mShareUserName = shareUserName;
            return this;
        }

        public Builder setShareCarNum(String shareCarNum) {
            this.mShareCarNum = shareCarNum;
            return this;
        }

        public Builder setShareShopName(String shareShopName) {
            this.mShareShopName = shareShopName;
            return this;
        }

        public Builder setCarModelName(String carModel) {
            this.mCarModelName = carModel;
            return this;
        }

        public Builder setSavePrice(String savePrice) {
            this.mSavePrice = savePrice;
            return this;
        }

        public Builder setInstallmentParamsJson(String installmentParams) {
            this.installmentParamsJson = installmentParams;
            return this;
        }

        public Builder setMinSalePrice(String minSalePrice) {
            this.minSalePrice = minSalePrice;
            return this;
        }

        public Builder setMinInstallment(String minInstallment) {
            this.minInstallment = minInstallment;
            return this;
        }

        public Builder setMiniProgramModel(MiniProgramModel miniProgramModel) {
            this.miniProgramModel = miniProgramModel;
            return this;
        }

        public Builder setMiniProgramData(MiniProgramData data) {
            this.miniProgramData = data;
            return this;
        }

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setAddChannel(boolean addChannel) {
            this.addChannel = addChannel;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
         * NullPointerException.
         */
        public Builder setIsSyncChannel(Boolean isSyncChannel) {
            this.isSyncChannel = isSyncChannel;
            return this;
        }

        /**
         * Returns the pending value; it is the only getter on the Builder.
         */
        public String getBurySource() {
            return burySource;
        }

        public Builder setBurySource(String burySource) {
            this.burySource = burySource;
            return this;
        }

        public Builder setUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http")) {
                    this.url = "http://" + url;
                } else {
                    this.url = url;
                }
            }
            return this;
        }

        /**
         * Feeds imageUrl, the single image consulted by getImageUrl, and is separate from the list
         * set by setImgUrls.
         */
        public Builder setImgUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImgUrls(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
            return this;
        }

        public Builder hasMeiTu(boolean hasMeiTu) {
            this.hasMeiTu = hasMeiTu;
            return this;
        }

        public Builder hasPreview(boolean hasPreview) {
            this.hasPreview = hasPreview;
            return this;
        }

        public Builder hasCopyLink(boolean hasCopyLink) {
            this.hasCopyLink = hasCopyLink;
            return this;
        }

        public Builder hasWeChat(boolean hasWeChat) {
            this.hasWeChat = hasWeChat;
            return this;
        }

        public Builder hasWeChatCircle(boolean hasWeChatCircle) {
            this.hasWeChatCircle = hasWeChatCircle;
            return this;
        }

        public Builder hasQQ(boolean hasQQ) {
            this.hasQQ = hasQQ;
            return this;
        }

        public Builder hasMiniProgram(boolean hasMiniProgram) {
            this.hasMiniProgram = hasMiniProgram;
            return this;
        }

        public Builder hasQZone(boolean hasQZone) {
            this.hasQZone = hasQZone;
            return this;
        }

        /**
         * 自定义分享类型
         * 设置后
         * hasWeChat
         * hasWeChatCircle
         * hasQQ
         * hasQZone
         * hasCopyLink
         * hasPreview
         * 的设置将不生效，一切以自定义分享渠道为准
         */
        public Builder customOprationTypes(List<ShareOperationType> customTypes) {
            // The warning is logged on every call, including when customTypes is null; the flags
            // named above keep their stored values and are still passed to the built param.
            Log.w(TAG, "自定义customOprationTypes后，hasWeChat、hasWeChatCircle、hasQQ、hasQZone、hasCopyLink、hasPreview方法将不再生效");
            this.mOperationTypes = customTypes;
            return this;
        }

        /**
         * 自定义二排分享类型
         * 设置后hasMeiTu的设置将不生效
         */
        public Builder customMoreOperationTypes(List<ShareOperationType> customTypes) {
            // Logged on each call regardless of the list's contents; hasMeiTu is still stored and
            // passed to build.
            Log.w(TAG, "自定义customMoreOperationTypes后，hasMeiTu方法将不再生效");
            this.mMoreOperationTypes = customTypes;
            return this;
        }

        public Builder hasHeader(boolean hasHeader) {
            this.hasHeader = hasHeader;
            return this;
        }

        public Builder hasChange(boolean hasChange) {
            this.hasChange = hasChange;
            return this;
        }

        public Builder setExtraDataJson(String extraDataJson) {
            this.extraDataJson = extraDataJson;
            return this;
        }

        public Builder setCarType(String carType) {
            this.carType = carType;
            return this;
        }


        public Builder setAttrJson(String attrJson) {
            this.attrJson = attrJson;
            return this;
        }

        /**
         * The map is stored by reference and passed unchanged to every later build.
         */
        public Builder setControl(Map<String, ControlModel> control) {
            this.control = control;
            return this;
        }
    }
}
