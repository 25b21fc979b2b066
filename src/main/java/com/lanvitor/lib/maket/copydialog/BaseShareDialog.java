/*
 * Base dialog for sharing copy text. It holds three optional listeners and gives subclasses
 * protected hooks that fire them. Subclasses take their data through setCopyDialogInfo and report
 * outcomes by calling shareContent, onChangeContent and onDismissDialog. Each hook does nothing
 * while its listener is unset. ShareResult carries the user's choices out to those listeners, and
 * OnChangeContentCallback lets the change-content listener push replacement text back into the
 * dialog.
 */
package com.lanvitor.lib.maket.copydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.lib.maket.copydialog.model.CopyDialogInfo;

public abstract class BaseShareDialog extends Dialog {

    /**
     * Each listener is replaced, not chained, by its setter, and passing null silences that hook.
     */
    private OnSharedListener sharedListener;
    private OnChangeContentListener changeContentListener;
    private OnDismissDialogListener dismissListener;

    public BaseShareDialog(@NonNull Context context) {
        super(context);
    }

    public BaseShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnSharedListener(OnSharedListener sharedListener) {
        this.sharedListener = sharedListener;
    }

    public void setOnChangeContentListener(OnChangeContentListener changeContentListener) {
        this.changeContentListener = changeContentListener;
    }


    public void setOnDismissDialogListener(OnDismissDialogListener changeContentListener) {
        this.dismissListener = changeContentListener;
    }

    protected void shareContent(ShareResult shareResult) {
        if (sharedListener != null) {
            sharedListener.onShared(shareResult);
        }
    }

    /**
     * The listener gets the current text plus a callback and may call it whenever it has new text.
     * CopyDialog answers that call by putting the text into its editor.
     */
    protected void onChangeContent(String content, OnChangeContentCallback callback) {
        if (changeContentListener != null) {
            changeContentListener.onChangeContent(content, callback);
        }
    }

    /**
     * isClickedCloseIcon is passed through unchanged. CopyDialog sets it to true only from its
     * close icon.
     */
    protected void onDismissDialog(ShareResult shareResult, boolean isClickedCloseIcon) {
        if (dismissListener != null) {
            dismissListener.onDismiss(shareResult, isClickedCloseIcon);
        }
    }

    public abstract void setCopyDialogInfo(CopyDialogInfo copyDialogInfo);

    /**
     * Plain value holder filled by the presenters' getShareResult and handed to the share and
     * dismiss listeners.
     */
    public static class ShareResult {
        private boolean blurryPrice;
        private String content;
        private String tabId;
        /**
         * The field is a boxed Boolean but isCopyText returns a primitive boolean. The getter
         * therefore throws NullPointerException if setCopyText was never called or was given null.
         */
        private Boolean copyText;
        private boolean uploadCustomText;
        private CopyDialogInfo copyContentInfo;

        public boolean isBlurryPrice() {
            return blurryPrice;
        }

        public void setBlurryPrice(boolean blurryPrice) {
            this.blurryPrice = blurryPrice;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public boolean isCopyText() {
            return copyText;
        }

        public void setCopyText(Boolean copyText) {
            this.copyText = copyText;
        }

        public boolean isUploadCustomText() {
            return uploadCustomText;
        }

        public void setUploadCustomText(boolean uploadCustomText) {
            this.uploadCustomText = uploadCustomText;
        }

        public CopyDialogInfo getCopyContentInfo() {
            return copyContentInfo;
        }

        public void setCopyContentInfo(CopyDialogInfo copyContentInfo) {
            this.copyContentInfo = copyContentInfo;
        }

        /**
         * Tab id "8" marks the custom-text tab. CopyDialog checks the same code to switch to its
         * custom presenter.
         */
        public boolean isCustomTab() {
            return "8".equals(tabId);
        }
    }


    /**
     * The implementer receives the current editor text and must call the callback to replace it.
     */
    public interface OnChangeContentListener {
        void onChangeContent(String curContent, OnChangeContentCallback callback);
    }

    public interface OnChangeContentCallback {
        void changeContent(String content);
    }

    public interface OnSharedListener {
        void onShared(ShareResult shareResult);
    }


    public interface OnDismissDialogListener {
        void onDismiss(ShareResult shareResult, boolean isClickedCloseIcon);
    }

}
