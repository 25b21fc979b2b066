/*
 * A process-wide singleton that opens a CopyDialog showing a video's title and copy text with one
 * action button. The share code chooses the button's label, and the dialog's share result goes to
 * the single listener registered through setOnListener. The context passed to showDialog is held
 * until clear() is called.
 */
package com.lanvitor.apps.rhino.features.shortvideo.manager;

import android.content.Context;

import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;
import com.lanvitor.lib.maket.copydialog.BaseShareDialog;
import com.lanvitor.lib.maket.copydialog.CopyDialog;
import com.lanvitor.lib.maket.copydialog.model.CopyContentInfo;
import com.lanvitor.lib.maket.copydialog.model.CopyDialogInfo;

import java.util.ArrayList;
import java.util.List;

public class CopyDialogManager {

    private static CopyDialogManager instance;
    private Context context;
    /**
     * One listener is shared by every dialog this manager opens. It is read when a share happens,
     * so the most recently set one receives the result.
     */
    private OnShareClickListener listener;

    private CopyDialogManager() {
    }

    /**
     * Double-checked locking creates the instance once, even when the first calls come from
     * several threads.
     */
    public static CopyDialogManager getInstance() {
        if (instance == null) {
            synchronized (CopyDialogManager.class) {
                if (instance == null) {
                    instance = new CopyDialogManager();
                }
            }
        }
        return instance;
    }

    public void showDialog(Context context, VideoShareData videoShareData, int share) {
        this.context = context;
        CopyDialog copyDialog = new CopyDialog(this.context);
        // Codes 1, 2 and 3 pick the label; any other value leaves the dialog's own default button
        // text.
        if (share == 1) {
            copyDialog.setSingleButton("分享到微信好友");
        } else if (share == 2) {
            copyDialog.setSingleButton("分享到微信朋友圈");
        } else if (share == 3) {
            copyDialog.setSingleButton("复制到粘贴板");
        }

        List<CopyContentInfo> copyContentInfos = new ArrayList<>();

        // The single content item is built from the share data's id, title and copy text, with an
        // empty modifier.
        CopyContentInfo contentInfo = new CopyContentInfo();
        contentInfo.setId(videoShareData.getVideoId());
        contentInfo.setTitle(videoShareData.getTitle());
        contentInfo.setContent(videoShareData.getCopyWrite());
        contentInfo.setModifier("");

        copyContentInfos.add(contentInfo);

        CopyDialogInfo copyDialogInfo = new CopyDialogInfo.Builder()
                .showSingeButton(true)
                .setSingleContentInfo(contentInfo)
                .setOnSharedListener(new BaseShareDialog.OnSharedListener() {
                    @Override
                    public void onShared(BaseShareDialog.ShareResult result) {
                        if (listener != null) {
                            listener.onClick(result);
                        }
                    }
                })
                .build();

        copyDialog.setCopyDialogInfo(copyDialogInfo);
        copyDialog.show();
    }

    public void setOnListener(OnShareClickListener onListener) {
        this.listener = onListener;
    }

    public interface OnShareClickListener {
        void onClick(BaseShareDialog.ShareResult result);
    }

    /**
     * Only the context is dropped; the listener stays registered for later dialogs.
     */
    public void clear() {
        this.context = null;
    }
}
