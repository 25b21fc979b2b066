/*
 * Callbacks through which PreviewPresenter reports back: a detail result with the request type
 * that produced it, share data, or a failure code.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview;

import com.lanvitor.apps.rhino.features.shortvideo.base.BaseView;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.PreviewVideoData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;

public interface PreviewView extends BaseView {
    void onLoadDataSuccess(PreviewVideoData videoData, int type);
    void onLoadShareDataSuccess(VideoShareData shareData);
    void onLoadDataFailed(int resultCode);
}
