/*
 * Provides the two click listeners that Hades registers with Zeus. The normal listener acts only
 * in CLOSE_STATE: it looks up the TrackConfigManager config for the clicked view, collects path
 * and activity data, and sends a MobStat event. The hold-up listener serves track mode: it uploads
 * the clicked view as a track point through TrackApi and then throws HoldUpException. For list or
 * pager views, TrackModeDialog first asks whether to record in list mode or normal mode. While the
 * dialog is shown, the track state is forced to CLOSE_STATE, and it is restored when the dialog is
 * dismissed.
 */
package com.lanvitor.android.hades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvitor.android.hades.entity.PageConfig;
import com.lanvitor.android.hades.entity.StdResponse;
import com.lanvitor.android.hades.network.OkHttpUtil;
import com.lanvitor.android.hades.network.TrackApi;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.android.zeus.HoldUpException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.BuryDataCollector;
import unnamed.DensityUtil;
import unnamed.TrackConfigManager;
import unnamed.ViewKeyBuilder;

class HookClickManager {

    /**
     * In any state other than CLOSE_STATE this listener does nothing, so no MobStat event is sent.
     */
    private View.OnClickListener normalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Hades.getTrackState() == Hades.DeclareTrackState.CLOSE_STATE) {
                reportClick(v, Event.CLICK);
            }
        }
    };

    private View.OnClickListener holdUpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When no activity can be resolved from the view's context, the listener returns
            // normally and does not throw HoldUpException.
            Activity activity = DensityUtil.getActivity(v.getContext());
            if (activity == null) {
                return;
            }

            // For list or pager views, this only shows the dialog. The upload happens later, when
            // a mode is picked.
            reportClickWithMode(activity, v, Event.CLICK);

            throw new HoldUpException();
        }
    };

    View.OnClickListener getNormalClickListener() {
        return normalClickListener;
    }

    View.OnClickListener getHoldUpClickListener() {
        return holdUpClickListener;
    }

    /**
     * Nothing is sent when the view has no activity, or when no config matches the view and the
     * action type. Otherwise the xpath data and the activity data are collected into one map and
     * sent under the config's track key.
     */
    private static void reportClick(View view, Event event) {
        Activity activity = DensityUtil.getActivity(view.getContext());
        if (activity == null) {
            return;
        }

        PageConfig.Config config = TrackConfigManager.findConfigForAction(view, event.actionType());
        if (config == null) {
            return;
        }

        HashMap<String, String> result = new HashMap<>();
        BuryDataCollector.captureXpathData(result, view, config);
        BuryDataCollector.captureActivityData(result, view, activity, config);

        MobStat.onEvent(config.getTrackKey(), result);
    }

    /**
     * For list or pager views, the chosen dialog row sets listMode. Dismissing the dialog without
     * choosing uploads nothing. All other views are uploaded in normal mode.
     */
    private static void reportClickWithMode(final Activity activity, final View view, final Event event) {
        if (ViewKeyBuilder.isListOrPager(view)) {
            TrackModeDialog dialog = new TrackModeDialog(activity);
            dialog.setModelListener(new TrackModeDialog.OnModelSelectedListener() {
                @Override
                public void onModelSelected(TrackModeDialog.Model model) {
                    final boolean listMode = TrackModeDialog.Model.LIST_MODEL == model;
                    uploadTrackPoint(activity, view, event, listMode);
                }
            });
            dialog.show();
        } else {
            uploadTrackPoint(activity, view, event, false);
        }
    }

    private static void uploadTrackPoint(final Activity activity, View view, Event event, final boolean listMode) {
        // The view key depends on listMode. The result is shown only as a toast: a success message
        // naming the mode, or a failure message.
        TrackApi.uploadTrackPointInfo(Hades.getSessionId(), ViewKeyBuilder.getPageKey(activity), ViewKeyBuilder.buildViewKey(view, listMode),
                event.actionType(), null, null, Hades.getConfig(), new OkHttpUtil.Callback<StdResponse<?>>() {
                    @Override
                    public void onSuccess(@NonNull OkHttpUtil.Response<StdResponse<?>> response) {
                        ToastUtil.show(listMode ? "列表模式上报成功" : "普通模式上报成功");
                    }

                    @Override
                    public void onFailure(@Nullable OkHttpUtil.Response<StdResponse<?>> response, @Nullable Exception e) {
                        // The failure text is picked in this order: the parsed body's msg, then
                        // the raw error body, then the exception text, and finally a default
                        // unknown-reason message.
                        String msg = "未知原因";
                        if (response != null) {
                            StdResponse<?> stdResponse = response.body();
                            msg = stdResponse != null ? stdResponse.getMsg()
                                    : response.errorBody().string();
                        } else if (e != null) {
                            msg = e.toString();
                        }
                        ToastUtil.show("上报失败：" + msg);
                    }
                });
    }

    /**
     * The action type string is used both to look up the config and in the upload.
     */
    enum Event {

        CLICK("onClick");

        private String actionType;

        Event(String actionType) {
            this.actionType = actionType;
        }

        public String actionType() {
            return actionType;
        }
    }

    /**
     * Cancelable dialog with two option rows. Tapping either row reports the matching Model and
     * then dismisses the dialog. While the dialog is up, the track state is held at CLOSE_STATE.
     */
    static class TrackModeDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

        private List<Integer> modeIds = Arrays.asList(R.id.ll_track_mode_list, R.id.ll_track_mode_normal);

        private OnModelSelectedListener modelListener;
        private Hades.DeclareTrackState previousTrackState;

        private TrackModeDialog(Context context) {
            super(context, R.style.luban_dialog);
            setContentView(R.layout.dialog_track_list_mode_layout);

            // Back or an outside tap closes the dialog without a selection. onDismiss runs in that
            // case too, so the saved state is still restored.
            this.setCancelable(true);
            this.setOnShowListener(this);
            this.setOnDismissListener(this);

            for (Integer modeId : modeIds) {
                findViewById(modeId).setOnClickListener(this);
            }
        }

        void setModelListener(OnModelSelectedListener modelListener) {
            this.modelListener = modelListener;
        }

        @Override
        public void onClick(View v) {
            // onClick is registered only on the two modeIds rows. It notifies the listener before
            // dismissing, so the upload starts while the state is still CLOSE_STATE.
            int viewId = v.getId();
            if (viewId == R.id.ll_track_mode_list) {
                if (modelListener != null) {
                    modelListener.onModelSelected(Model.LIST_MODEL);
                }
            } else if (viewId == R.id.ll_track_mode_normal) {
                if (modelListener != null) {
                    modelListener.onModelSelected(Model.NORMAL_MODEL);
                }
            }

            dismiss();
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Moving to CLOSE_STATE removes the hold-up listener and hides the overlay. Without
            // that, taps inside the dialog would also be treated as track taps.
            previousTrackState = Hades.getTrackState();
            Hades.setTrackState(Hades.DeclareTrackState.CLOSE_STATE);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Restoring OPEN_TRACK_STATE puts the hold-up listener back at the front of Zeus.
            Hades.setTrackState(previousTrackState);
        }

        enum Model {

            NORMAL_MODEL,
            LIST_MODEL
        }

        interface OnModelSelectedListener {

            void onModelSelected(Model model);
        }
    }
}
