/*
 * Presenter for the custom-text tab, code "8". It keeps per-tab edited text in the shared repo,
 * rebuilds the blur-price tip, and builds the ShareResult from editor and repo state. CopyDialog
 * calls setCopyDialogInfo and then initPage, calls onTabChoose when a tab is picked, and calls
 * afterTextChanged on each edit. The currentTabId set by onTabChoose keys every map lookup, so
 * calls made before any tab is chosen use null as the key.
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

public class CopyDialogCustomPresenter implements CopyDialogContract.Presenter {

    /**
     * Null until onTabChoose runs; single-content pages never set it.
     */
    private String currentTabId = null;
    private CopyDialogContract.View view;
    private CopyDialogRepo repo;

    public CopyDialogCustomPresenter(CopyDialogContract.View view, CopyDialogRepo repo) {
        this.view = view;
        this.repo = repo;
    }

    @Override
    public void setCopyDialogInfo(CopyDialogInfo copyDialogInfo) {
        repo.setShareTextContent(copyDialogInfo);

    }

    @Override
    public void initPage() {
        // Single-content info shows its text directly, with no tab bar. Otherwise each repo entry
        // becomes a tab keyed by its id and carrying the entry itself as extra data, which
        // onTabChoose reads back.
        CopyDialogInfo copyDialogInfo = repo.getShareTextContent();
        if (copyDialogInfo.isSingleContent()) {
            // 只展示一条文案时,隐藏滚动标题栏
            view.hideScrollTitleBar();
            CopyContentInfo copyContentInfo = copyDialogInfo.getSingleContentInfo();
            view.setEditText(copyContentInfo.getContent());
        } else {
            List<TabSwitchView.TabItem> tabItems = new ArrayList<>();
            for (CopyContentInfo cci : repo.getCopyInfos()) {
                tabItems.add(new TabSwitchView.TabItem<>(cci.getId(), cci.getTitle(), cci));
            }
            view.setTabData(tabItems);
        }
        view.setChangeContentVisibility(copyDialogInfo.isShowChangeContent() ? View.VISIBLE : View.GONE);
        view.setBlurPriceVisibility(copyDialogInfo.isShowPriceBlur() ? View.VISIBLE : View.GONE);
        view.setBlurPriceText("打开以模糊链接中的价格");
        view.setCarLinkVisibility(View.VISIBLE);
    }

    @Override
    public void onTabChoose(TabSwitchView.TabItem<CopyContentInfo> tabItem) {
        // The id comes from the tab's extra data, not from its code.
        currentTabId = tabItem.getExtData().getId();
        view.setEditTextHint("请输入自定义文案，全店销售都可以共享");
        // Restores text typed earlier for this tab. setEditText fires afterTextChanged, which
        // writes the text straight back under the same id.
        view.setEditText(repo.getEditedMap().get(currentTabId));
        view.setCarLinkVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        repo.getEditedMap().put(currentTabId, editable.toString());
    }

    /**
     * Marks the switch as touched so updateTipStatus stops showing the default prompt. It then
     * resets the editor to the stored text, and setEditText calls updateTipStatus, which shows the
     * blurred or the real price.
     */
    @Override
    public void onBlurPriceChoose(boolean blurChecked) {
        repo.setSwitchChecked(true);
        repo.onBlurPriceChoose(blurChecked);
        String customText = repo.getEditedMap().get(currentTabId);
        view.setEditText(customText);
    }

    @Override
    public void updateTipStatus() {
        if (!repo.isSwitchChecked()) {
            // 价格模糊开关还未操作过
            view.setBlurPriceText("打开以模糊链接中的价格");
            return;
        }
        String customText = repo.getEditedMap().get(currentTabId);
        // The tip changes only when both the share URL and the blur URL are present; otherwise the
        // previous tip stays.
        if (view.getBlurPriceChecked()) {
            if (!TextUtils.isEmpty(repo.getShareTextContent().getShareUrl())
                    && !TextUtils.isEmpty(repo.getShareTextContent().getBlurShareUrl())) {
                view.setBlurPriceText(String.format(Locale.CHINA, "已将链接中的价格模糊为%s", repo.getShareTextContent().getBlurryPrice()));
                view.setBlurPriceTextColor(Color.parseColor("#999999"));
            }
        } else {
            if (!TextUtils.isEmpty(repo.getShareTextContent().getShareUrl())
                    && !TextUtils.isEmpty(repo.getShareTextContent().getBlurShareUrl())) {
                view.setBlurPriceText(String.format(Locale.CHINA, "已将链接中的价格显示为%s", repo.getShareTextContent().getPrice()));
                view.setBlurPriceTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * 获取车辆链接,开启价格模糊时使用模糊链接
     */
    @Override
    public String getCarLink() {
        String shareUrl;
        if (view.getBlurPriceChecked()) {
            shareUrl = repo.getShareTextContent().getBlurShareUrl();
        } else {
            shareUrl = repo.getShareTextContent().getShareUrl();
        }
        return shareUrl == null ? "" : shareUrl;
    }

    @Override
    public String getCurrentTabId() {
        return this.currentTabId;
    }

    @Override
    public void onCopyClick() {
        BaseShareDialog.ShareResult shareResult = getShareResult();
        shareResult.setCopyText(true);
        // Custom text is uploaded only when the repo reports the current tab as edited. The result
        // goes to the listener either way.
        if (repo.isEdited(currentTabId)) {
            shareResult.setUploadCustomText(true);
            repo.uploadEditedCustomText(repo.getEditedMap().get(currentTabId));
        }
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
        shareResult.setContent(view.getEditText());
        // Reported as blurred only when the info allows price blur and the switch is on.
        shareResult.setBlurryPrice(repo.getShareTextContent().isShowPriceBlur() && view.getBlurPriceChecked());
        return shareResult;
    }

    @Override
    public String getCustomWriter() {
        // An empty modifier yields an empty string, and CopyDialog then hides the writer label.
        String modifier = repo.getCopyInfo(currentTabId).getModifier();
        return TextUtils.isEmpty(modifier) ? "" : String.format(Locale.CANADA, "更新人：%s", modifier);
    }


}
