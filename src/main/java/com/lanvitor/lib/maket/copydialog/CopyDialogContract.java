/*
 * Splits the copy dialog into two interfaces. View is a set of setters and getters for the
 * dialog's widgets: tabs, edit text and hint, the car link, change-content and blur-price areas,
 * the button, the title bar and sharing. Presenter receives the dialog info, page setup, tab
 * choice, text edits, the blur-price choice and the two button clicks, and answers with the car
 * link, current tab id, share result and custom writer.
 */
package com.lanvitor.lib.maket.copydialog;

import android.text.Editable;

import com.lanvitor.lib.maket.copydialog.model.CopyContentInfo;
import com.lanvitor.lib.maket.copydialog.model.CopyDialogInfo;
import com.lanvitor.lib.maket.copydialog.widget.TabSwitchView;

import java.util.List;

/**
 * The copy dialog (View) and its presenters: the normal tabs' and the custom tab's (id "8").
 */
public interface CopyDialogContract {

    interface View {
        void setTabData(List<TabSwitchView.TabItem> tabItems);

        void setEditText(String text);

        String getEditText();

        void setEditTextHint(String hint);

        void setCarLinkVisibility(int visibility);

        void setChangeContentVisibility(int visibility);

        void setBlurPriceVisibility(int visibility);

        boolean getBlurPriceChecked();

        void setBlurPriceText(String tip);

        void setBlurPriceTextColor(int color);

        void setSingleButton();

        void setSingleButton(String text);

        void hideScrollTitleBar();

        void shareContent(BaseShareDialog.ShareResult shareResult);
    }

    interface Presenter {
        void setCopyDialogInfo(CopyDialogInfo info);

        void initPage();

        /**
         * The chosen tab item is typed with its CopyContentInfo, so the presenter can read that
         * tab's id and text from it.
         */
        void onTabChoose(TabSwitchView.TabItem<CopyContentInfo> item);

        void afterTextChanged(Editable editable);

        void onBlurPriceChoose(boolean blurPrice);

        void updateTipStatus();

        String getCarLink();

        String getCurrentTabId();

        void onCopyClick();

        void onNotCopyClick();

        BaseShareDialog.ShareResult getShareResult();

        String getCustomWriter();
    }
}
