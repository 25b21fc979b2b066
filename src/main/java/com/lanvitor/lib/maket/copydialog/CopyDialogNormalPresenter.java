/*
 * Presents a copy-and-share dialog by moving data between a view and a CopyDialogRepo.
 * setCopyDialogInfo has to run before initPage, because initPage reads the repo's content and
 * builds either a single editor or one tab per content entry. While the dialog is open, the repo's
 * editedMap holds the text for each tab, keyed by currentTabId. onTabChoose sets that key and
 * loads its text, and afterTextChanged writes every change back under it. The price-blur switch
 * rewrites every stored text through the repo and then refreshes the editor and the tip line. The
 * copy buttons package the final state into a ShareResult.
 */
package com.lanvitor.lib.maket.copydialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.lib.maket.copydialog.model.CopyContentInfo;
import com.lanvitor.lib.maket.copydialog.model.CopyDialogInfo;
import com.lanvitor.lib.maket.copydialog.widget.TabSwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CopyDialogNormalPresenter implements CopyDialogContract.Presenter {

    /**
     * Id of the selected tab and the key into the repo's editedMap. It stays null until
     * onTabChoose runs, so edits made before that are stored under the null key, which HashMap
     * accepts.
     */
    private String currentTabId = null;
    private CopyDialogRepo repo;
    private CopyDialogContract.View view;

    public CopyDialogNormalPresenter(CopyDialogContract.View view, CopyDialogRepo _repo) {
        this.view = view;
        this.repo = _repo;
    }

    @Override
    public void initPage() {
        CopyDialogInfo shareTextContent = repo.getShareTextContent();
        // In single mode the repo builds no maps or tab list, so the text is set straight from the
        // single entry.
        if (shareTextContent.isSingleContent()) {
            view.hideScrollTitleBar();
            CopyContentInfo singleContentInfo = shareTextContent.getSingleContentInfo();
            view.setEditText(singleContentInfo.getContent());
        } else {
            List<TabSwitchView.TabItem> list = new ArrayList<>();
            for (CopyContentInfo info : repo.getCopyInfos()) {
                // Each tab carries its CopyContentInfo as extra data, and onTabChoose reads the id
                // back from it.
                list.add(new TabSwitchView.TabItem(info.getId(), info.getTitle(), info));
            }
            view.setTabData(list);
        }
        view.setChangeContentVisibility(shareTextContent.isShowChangeContent() ? View.VISIBLE : View.GONE);
        view.setBlurPriceVisibility(shareTextContent.isShowPriceBlur() ? View.VISIBLE : View.GONE);
        view.setBlurPriceText("打开以模糊文案和链接中的价格");
        // The link row starts GONE. Choosing a tab changes it to INVISIBLE, which keeps its layout
        // space.
        view.setCarLinkVisibility(View.GONE);
    }

    @Override
    public void setCopyDialogInfo(CopyDialogInfo info) {
        repo.setShareTextContent(info);
    }

    @Override
    public void onTabChoose(TabSwitchView.TabItem<CopyContentInfo> item) {
        currentTabId = item.getExtData().getId();
        view.setEditTextHint("");
        // Reloading from editedMap is how edits survive switching between tabs.
        view.setEditText(repo.getEditedMap().get(currentTabId));
        view.setCarLinkVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        repo.getEditedMap().put(currentTabId, editable.toString());
    }

    @Override
    public void onBlurPriceChoose(boolean blurPrice) {
        // Marks that the user has used the switch, so updateTipStatus stops showing the default
        // prompt.
        repo.setSwitchChecked(true);
        // The repo rewrites every tab's text first, and then only the current tab's new text is
        // pushed into the editor.
        repo.onBlurPriceChoose(blurPrice);
        String text = repo.getEditedMap().get(currentTabId);
        view.setEditText(text);
    }

    @Override
    public void updateTipStatus() {
        if (!repo.isSwitchChecked()) {
            view.setBlurPriceText("打开以模糊文案和链接中的价格");
            return;
        }
        String text = repo.getEditedMap().get(currentTabId);
        // When checked, the code looks for the blurred price in the text; when unchecked, it looks
        // for the real price. For example, with price "299" and blurred "2xx", a checked switch
        // and text containing "2xx" show the found message in #999999. Otherwise the not-found
        // message shows in #FF4040.
        if (view.getBlurPriceChecked()) {
            // If either price is empty, the tip is left as it was.
            if (TextUtils.isEmpty(repo.getShareTextContent().getPrice()) || TextUtils.isEmpty(repo.getShareTextContent().getBlurryPrice())) {
                return;
            }
            if (text.contains(repo.getShareTextContent().getBlurryPrice())) {
                view.setBlurPriceText(String.format(Locale.CHINA, "已将文案和链接中的价格模糊为%s", repo.getShareTextContent().getBlurryPrice()));
                view.setBlurPriceTextColor(Color.parseColor("#999999"));
            } else {
                view.setBlurPriceText(String.format(Locale.CHINA, "已将链接中的价格模糊为%s，但文案中未能找到价格", repo.getShareTextContent().getBlurryPrice()));
                view.setBlurPriceTextColor(Color.parseColor("#FF4040"));
            }
        } else {
            if (TextUtils.isEmpty(repo.getShareTextContent().getPrice()) || TextUtils.isEmpty(repo.getShareTextContent().getBlurryPrice())) {
                return;
            }
            if (text.contains(repo.getShareTextContent().getPrice())) {
                view.setBlurPriceText(String.format(Locale.CHINA, "已将文案和链接中的价格显示为%s", repo.getShareTextContent().getPrice()));
                view.setBlurPriceTextColor(Color.parseColor("#999999"));
            } else {
                view.setBlurPriceText(String.format(Locale.CHINA, "已将链接中的价格显示为%s，但文案中未能找到价格", repo.getShareTextContent().getPrice()));
                view.setBlurPriceTextColor(Color.parseColor("#FF4040"));
            }
        }
    }

    @Override
    public String getCarLink() {
        String shareUrl;
        // The link follows the switch state, and a null URL becomes "".
        if (view.getBlurPriceChecked()) {
            shareUrl = repo.getShareTextContent().getBlurShareUrl();
        } else {
            shareUrl = repo.getShareTextContent().getShareUrl();
        }
        return shareUrl == null ? "" : shareUrl;
    }

    @Override
    public String getCurrentTabId() {
        return currentTabId;
    }

    @Override
    public void onCopyClick() {
        // Copy and not-copy differ only in the copy flag that is set on the same result.
        BaseShareDialog.ShareResult shareResult = getShareResult();
        shareResult.setCopyText(true);
        view.shareContent(shareResult);
    }

    @Override
    public void onNotCopyClick() {
        BaseShareDialog.ShareResult shareResult = getShareResult();
        shareResult.setCopyText(false);
        view.shareContent(shareResult);
    }

    @Override
    public BaseShareDialog.ShareResult getShareResult() {
        BaseShareDialog.ShareResult shareResult = new BaseShareDialog.ShareResult();
        shareResult.setCopyContentInfo(repo.getShareTextContent());
        shareResult.setTabId(currentTabId);
        // The content is read from the editor, not from editedMap.
        shareResult.setContent(view.getEditText());
        // Blur is reported only when the switch is shown and also checked.
        shareResult.setBlurryPrice(repo.getShareTextContent().isShowPriceBlur() && view.getBlurPriceChecked());
        return shareResult;
    }

    @Override
    public String getCustomWriter() {
        return null;
    }
}
