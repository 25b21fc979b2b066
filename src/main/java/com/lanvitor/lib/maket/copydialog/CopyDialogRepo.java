package com.lanvitor.lib.maket.copydialog;

import android.text.TextUtils;

import com.lanvitor.lib.maket.copydialog.model.CopyContentInfo;
import com.lanvitor.lib.maket.copydialog.model.CopyDialogInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyDialogRepo {

    private CopyDialogInfo shareTextContent;
    private List<CopyContentInfo> copyInfos;
    /**
     * Text each entry started with, and the baseline for isEdited.
     */
    private Map<String, String> originMap = new HashMap<>();
    /**
     * Current text for each entry, written by the presenter on every text change.
     */
    private Map<String, String> editedMap = new HashMap<>();
    /**
     * Set to true by the presenter once the blur switch is used, and never cleared here.
     */
    private boolean switchChecked;

    public void setShareTextContent(CopyDialogInfo dialogInfo) {
        // A null argument is ignored, and the earlier content and maps stay as they were.
        if (dialogInfo == null) {
            return;
        }
        shareTextContent = dialogInfo;


        // In single mode copyInfos and both maps are left untouched.
        if (shareTextContent.isSingleContent()) {
            return;
        }

        copyInfos = shareTextContent.getCopyContentInfo();
        for (CopyContentInfo info : copyInfos) {
            // For the entry with id "8", the content is null-safe and trimmed, and its placeholder
            // is replaced by the share URL. For example, "see <DfcCarLink/>" with URL "u" becomes
            // "see u".
            if ("8".equals(info.getId())) {
                String content = info.getContent() == null ? "" : info.getContent().trim();
                if (content.contains("<DfcCarLink/>") && dialogInfo.getShareUrl() != null) {
                    content = content.replace("<DfcCarLink/>", dialogInfo.getShareUrl());
                }
                // Both maps start equal, so isEdited is false until the user types.
                getOriginMap().put(info.getId(), content);
                getEditedMap().put(info.getId(), content);
            } else {
                // Entries other than "8" are trimmed without a null check, so their content must
                // be non-null.
                getOriginMap().put(info.getId(), info.getContent().trim());
                getEditedMap().put(info.getId(), info.getContent().trim());
            }
        }
    }

    public CopyDialogInfo getShareTextContent() {
        return shareTextContent;
    }

    public List<CopyContentInfo> getCopyInfos() {
        return copyInfos;
    }

    public void onBlurPriceChoose(boolean blurPrice) {
        // Changing values of existing keys while iterating keySet is not a structural change, so
        // the loop can put into editedMap.
        for (String key : editedMap.keySet()) {
            String edited = editedMap.get(key);
            String origin = originMap.get(key);
            if (blurPrice) {
                if (!TextUtils.isEmpty(shareTextContent.getPrice()) && !TextUtils.isEmpty(shareTextContent.getBlurryPrice())) {
                    // The price swap skips entry "8", but the URL swap below applies to every
                    // entry. Unchecking reverses both: "2xx" goes back to "299" and the blurred
                    // URL back to the plain one.
                    if (!"8".equals(key)) {
                        edited = edited.replace(shareTextContent.getPrice(), shareTextContent.getBlurryPrice());
                        // A key that is only in editedMap has a null origin, and that null is
                        // kept.
                        origin = origin == null ? null : origin.replace(shareTextContent.getPrice(), shareTextContent.getBlurryPrice());
                    }
                }
                if (!TextUtils.isEmpty(shareTextContent.getShareUrl()) && !TextUtils.isEmpty(shareTextContent.getBlurShareUrl())) {
                    edited = edited.replace(shareTextContent.getShareUrl(), shareTextContent.getBlurShareUrl());
                    origin = origin == null ? null : origin.replace(shareTextContent.getShareUrl(), shareTextContent.getBlurShareUrl());
                }
            } else {
                if (!TextUtils.isEmpty(shareTextContent.getPrice()) && !TextUtils.isEmpty(shareTextContent.getBlurryPrice())) {
                    if (!"8".equals(key)) {
                        edited = edited.replace(shareTextContent.getBlurryPrice(), shareTextContent.getPrice());
                        origin = origin == null ? null : origin.replace(shareTextContent.getBlurryPrice(), shareTextContent.getPrice());
                    }

                }
                if (!TextUtils.isEmpty(shareTextContent.getShareUrl()) && !TextUtils.isEmpty(shareTextContent.getBlurShareUrl())) {
                    edited = edited.replace(shareTextContent.getBlurShareUrl(), shareTextContent.getShareUrl());
                    origin = origin == null ? null : origin.replace(shareTextContent.getBlurShareUrl(), shareTextContent.getShareUrl());
                }
            }
            editedMap.put(key, edited);
            originMap.put(key, origin);
        }
    }

    /**
     * 判断自定义文案是否被编辑过
     */
    public boolean isEdited(String id) {
        // TextUtils.equals treats two nulls as equal, so an id missing from both maps counts as
        // not edited.
        return !TextUtils.equals(originMap.get(id), editedMap.get(id));
    }

    /**
     * 根据id拿到对应的默认文案
     */
    public CopyContentInfo getCopyInfo(String id) {
        // This needs copyInfos, which only the multi-content path of setShareTextContent sets. An
        // unknown id gets a new empty CopyContentInfo instead of null.
        for (CopyContentInfo info : copyInfos) {
            if (id.equals(info.getId())) {
                return info;
            }
        }
        return new CopyContentInfo();
    }

    public void uploadEditedCustomText(String edited) {
        if (edited != null) {
            // This reverses the placeholder substitution: both the plain and the blurred URL
            // become the placeholder tag. A null text is passed on unchanged.
            if (!TextUtils.isEmpty(shareTextContent.getShareUrl()) && edited.contains(shareTextContent.getShareUrl())) {
                edited = edited.replace(shareTextContent.getShareUrl(), "<DfcCarLink/>");
            }
            if (!TextUtils.isEmpty(shareTextContent.getBlurShareUrl()) && edited.contains(shareTextContent.getBlurShareUrl())) {
                edited = edited.replace(shareTextContent.getBlurShareUrl(), "<DfcCarLink/>");
            }
        }
        // Without an upload service, nothing is sent.
        if (shareTextContent != null && shareTextContent.getUploadService() != null) {
            shareTextContent.getUploadService().onUploadCarCustomText(edited);
        }
    }

    public Map<String, String> getOriginMap() {
        return originMap;
    }

    /**
     * Replaces the map object itself. The presenter calls getEditedMap each time, so it sees the
     * new map.
     */
    public void setOriginMap(Map<String, String> originMap) {
        this.originMap = originMap;
    }

    public Map<String, String> getEditedMap() {
        return editedMap;
    }

    public void setEditedMap(Map<String, String> editedMap) {
        this.editedMap = editedMap;
    }

    public boolean isSwitchChecked() {
        return switchChecked;
    }

    public void setSwitchChecked(boolean switchChecked) {
        this.switchChecked = switchChecked;
    }
}
