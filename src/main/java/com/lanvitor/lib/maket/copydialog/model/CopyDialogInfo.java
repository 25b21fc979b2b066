package com.lanvitor.lib.maket.copydialog.model;

import com.lanvitor.lib.maket.copydialog.BaseShareDialog;
import com.lanvitor.lib.maket.copydialog.CopyDialogService;

import java.util.List;

/**
 * 分享对话框显示内容
 *
 */
public class CopyDialogInfo {
    /**
     * Plain link. The repo puts it in place of the placeholder in entry "8" and swaps it with
     * mBlurShareUrl when blur is toggled.
     */
    private String mShareUrl;
    /**
     * Link used in place of mShareUrl while the blur switch is checked. The swap happens only when
     * both URLs are non-empty.
     */
    private String mBlurShareUrl;
    /**
     * 是否显示价格模糊开关
     */
    private boolean mShowPriceBlur;
    /**
     * 是否显示更换文案入口
     */
    private boolean mShowChangeContent;
    /**
     * 模糊价格
     */
    private String blurryPrice;
    /**
     * 原价
     */
    private String price;
    /**
     * 多个标题的文案内容
     */
    private List<CopyContentInfo> copyContentInfo;
    /**
     * 单个标题的文案内容
     */
    private CopyContentInfo singleContentInfo;
    /**
     * 是否隐藏红色折叠标签
     */
    private boolean hideRedFold;
    /**
     * 单个分享item
     */
    private boolean isSingleButton;
    /**
     * 分享回调
     */
    private BaseShareDialog.OnSharedListener onShareListener;

    private BaseShareDialog.OnChangeContentListener onChangeContentListener;

    private CopyDialogService uploadService;

    /**
     * Leaves every field null or false, so each value must come from a setter.
     */
    public CopyDialogInfo() {

    }

    /**
     * Copies the builder's fields by reference, so the list is shared with the builder and not
     * copied. The change-content listener has no builder field and can only be set through its
     * setter.
     */
    public CopyDialogInfo(Builder builder) {
        mShareUrl = builder.shareUrl;
        mBlurShareUrl = builder.blurShareUrl;
        mShowPriceBlur = builder.showPriceBlur;
        mShowChangeContent = builder.showChangeContent;
        blurryPrice = builder.blurryPrice;
        price = builder.price;
        copyContentInfo = builder.copyContentInfo;
        singleContentInfo = builder.singleContentInfo;
        hideRedFold = builder.hideRedFold;
        isSingleButton = builder.isSingleButton;
        onShareListener = builder.listener;
        uploadService = builder.uploadService;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public String getBlurShareUrl() {
        return mBlurShareUrl;
    }

    public void setBlurShareUrl(String mBlurShareUrl) {
        this.mBlurShareUrl = mBlurShareUrl;
    }

    public boolean isShowPriceBlur() {
        return mShowPriceBlur;
    }

    public void setShowPriceBlur(boolean mShowPriceBlur) {
        this.mShowPriceBlur = mShowPriceBlur;
    }

    public boolean isShowChangeContent() {
        return mShowChangeContent;
    }

    public void setShowChangeContent(boolean mShowChangeContent) {
        this.mShowChangeContent = mShowChangeContent;
    }

    public String getBlurryPrice() {
        return blurryPrice;
    }

    public void setBlurryPrice(String blurryPrice) {
        this.blurryPrice = blurryPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<CopyContentInfo> getCopyContentInfo() {
        return copyContentInfo;
    }

    public void setCopyContentInfo(List<CopyContentInfo> copyContentInfo) {
        this.copyContentInfo = copyContentInfo;
    }

    public CopyContentInfo getSingleContentInfo() {
        return singleContentInfo;
    }

    public void setSingleContentInfo(CopyContentInfo singleContentInfo) {
        this.singleContentInfo = singleContentInfo;
    }

    /**
     * Single mode depends only on singleContentInfo being non-null. If the list is set as well,
     * single mode still wins in both the presenter and the repo.
     */
    public boolean isSingleContent() {
        return singleContentInfo != null;
    }

    public boolean isHideRedFold() {
        return hideRedFold;
    }

    public void setHideRedFold(boolean hideRedFold) {
        this.hideRedFold = hideRedFold;
    }

    public boolean isSingleButton() {
        return isSingleButton;
    }

    public void setSingleButton(boolean singleButton) {
        isSingleButton = singleButton;
    }

    public BaseShareDialog.OnSharedListener getOnShareListener() {
        return onShareListener;
    }

    public void setOnShareListener(BaseShareDialog.OnSharedListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public BaseShareDialog.OnChangeContentListener getOnChangeContentListener() {
        return onChangeContentListener;
    }

    public void setOnChangeContentListener(BaseShareDialog.OnChangeContentListener onChangeContentListener) {
        this.onChangeContentListener = onChangeContentListener;
    }

    public CopyDialogService getUploadService() {
        return uploadService;
    }

    public void setUploadService(CopyDialogService uploadService) {
        this.uploadService = uploadService;
    }

    /**
     * Every builder field starts null or false, so build can be called after any subset of
     * setters.
     */
    public static class Builder {
        private String shareUrl;
        private String blurShareUrl;
        private boolean showPriceBlur;
        private boolean showChangeContent;
        private String blurryPrice;
        private String price;
        private List<CopyContentInfo> copyContentInfo;
        private CopyContentInfo singleContentInfo;
        private boolean hideRedFold;
        private boolean isSingleButton;
        private BaseShareDialog.OnSharedListener listener;
        private CopyDialogService uploadService;

        public Builder setUploadService(CopyDialogService uploadService) {
            this.uploadService = uploadService;
            return this;
        }

        /**
         * Sets the entry list and the plain URL together, which is the data the tabbed path and
         * entry "8" need.
         */
        public Builder setBasicInfo(List<CopyContentInfo> copyContentInfo, String shareUrl) {
            this.copyContentInfo = copyContentInfo;
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setSingleContentInfo(CopyContentInfo singleContentInfo) {
            this.singleContentInfo = singleContentInfo;
            return this;
        }

        /**
         * Turns on the blur switch and sets the blurred URL and both prices in one call. The repo
         * swaps prices only when both prices are non-empty and swaps links only when both URLs are
         * non-empty. If the builder never sets a plain URL, no link swap happens.
         */
        public Builder enableBlur(String blurShareUrl, String price, String blurryPrice) {
            showPriceBlur = true;
            this.blurShareUrl = blurShareUrl;
            this.price = price;
            this.blurryPrice = blurryPrice;
            return this;
        }


        /**
         * Only turns the flag on, and there is no way here to turn it off again.
         */
        public Builder enableChangeContent() {
            showChangeContent = true;
            return this;
        }

        /**
         * Stored and copied as given, but nothing in the presenter or repo reads it.
         */
        public Builder hideRedFold(boolean hideRedFold) {
            this.hideRedFold = hideRedFold;
            return this;
        }

        public Builder showSingeButton(boolean isSingleButton) {
            return this;
        }

        public Builder setOnSharedListener(BaseShareDialog.OnSharedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call returns a new CopyDialogInfo built from the builder's current values, so one
         * builder can produce several objects that share the same list.
         */
        public CopyDialogInfo build() {
            return new CopyDialogInfo(this);
        }
    }
}
