/*
 * Turns a JSON array of guide configurations into a chain of SCGuide overlays on the calling
 * Activity. Gson deserialises the configurations, each one is built into an SCGuide and queued in
 * array order, and then the queue is shown. When the queue completes, Router.invokeCallback
 * receives requestCode with an empty map.
 */
package com.lanvitor.android.sdk.widget.router;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.guide.GuideViewQueue;
import com.lanvitor.android.sdk.widget.guide.OnCompleteListener;
import com.lanvitor.android.sdk.widget.guide.SCGuide;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideView {
    public static void guideView(final Context context, final int requestCode, String guideViewConfigs) {
        // The method returns early on a null string, a null or empty parsed list, or a
        // non-Activity context. In those cases the caller gets no callback at all.
        if (guideViewConfigs==null) {
            return ;
        }
        // The TypeToken subclass keeps the generic List<GuideConfigs> type, so Gson builds
        // GuideConfigs elements rather than plain maps.
        Type listType=new TypeToken<List<GuideConfigs>>(){}.getType();
        List<GuideConfigs> guideConfigs=new Gson().fromJson(guideViewConfigs,listType);
        if (guideConfigs==null||guideConfigs.size()==0) {
            return ;
        }

        if (!(context instanceof Activity)) {
            return ;
        }
        GuideViewQueue viewQueue=new GuideViewQueue();

        for (GuideConfigs config :
                guideConfigs) {
            SCGuide scGuide = new SCGuide.Builder((Activity) context)
                    .targetRectAtPosition(config.getTopX(), config.getTopY(), config.getWidth(), config.getHeight())
                    .focusShape(config.getFocusType())
                    .title(config.getTitle())
                    .content(config.getContent())
                    .iconUrl(config.getIconUrl())
                    .buttonText(config.getButtonText())
                    .alignType(config.getAlignType())
                    .build();
            viewQueue.add(scGuide);
        }

        viewQueue.setCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                Map <String,String> resultMap=new HashMap<>();
                Router.invokeCallback(requestCode, resultMap);
            }
        });
        viewQueue.show();
    }
}
