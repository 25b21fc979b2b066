/*
 * Adds a debugging floating window to an app and lets the user pick a tracking mode from a dialog.
 * installPlugin creates the window and registers ActivityTracker once. The tracker shows the
 * window for started activities, hides it for excluded ones or when no activity is started, and
 * remembers the current activity. Tapping the window opens TrackModeDialog on that activity. The
 * dialog switches tracking to CLOSE_STATE while it is showing and applies the chosen state when it
 * is dismissed. It also installs a delegate on the tracker that re-applies the selected mode each
 * time an activity resumes.
 */
package com.lanvitor.android.hades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class PluginInitHelper {
    /**
     * Static, so the body of installPlugin runs once per loaded class; later calls are ignored
     * whatever Application they pass.
     */
    private static boolean initialized;
    /**
     * Shared between installPlugin, which creates it, and ActivityTracker, which shows and hides
     * it on activity start and stop.
     */
    @SuppressLint("StaticFieldLeak")
    private static LubanSuspend suspendWindow;

    static void installPlugin(Application application) {
        if (!initialized) {
            initialized = true;

            // The window and its listener are created before the callbacks are registered, because
            // onActivityStarted calls show or hide on this window.
            suspendWindow = new LubanSuspend();
            suspendWindow.setClickListener(new SuspendClickListener());
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    /**
     * Only changes the highlighted option for the next dialog and the mode the delegate applies on
     * resume; it does not call Hades.setTrackState itself.
     */
    static void resetTrackMode() {
        TrackModeDialog.selectedId = R.id.ll_track_mode_close;
    }

    /**
     * May return null when no activity is started or the started one has been garbage-collected.
     */
    static Activity getCurrentActivity() {
        return ActivityTracker.getCurrentActivity();
    }

    /**
     * Empty callbacks, so a delegate overrides only the events it needs; the private constructor
     * limits subclasses to this outer class.
     */
    abstract static class ActivityCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        private ActivityCallbacksAdapter() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    static class SuspendClickListener implements View.OnClickListener {
        /**
         * The dialog opened by the last accepted click, or null once that dialog has been
         * dismissed.
         */
        private TrackModeDialog dialog;

        private SuspendClickListener() {
        }

        @Override
        public void onClick(View v) {
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity == null) {
                return;
            }

            // A second click while the dialog is showing is ignored until that dialog is
            // dismissed.
            // A dialog left behind by a recreated or finished activity no longer blocks clicks.
            if (dialog != null && dialog.getOwnerActivity() == activity) {
                return;
            }

            dialog = new TrackModeDialog(activity);
            // The owner is recorded so that the check above can tell whether the open dialog
            // belongs to the activity now in front.
            dialog.setOwnerActivity(activity);
            dialog.show();
            dialog.setTrackDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Identity check: a late dismiss of an older dialog must not clear the
                    // reference to a newer dialog opened on another activity.
                    if (SuspendClickListener.this.dialog == dialog) {
                        SuspendClickListener.this.dialog = null;
                    }
                }
            });
        }
    }

    /**
     * Also forwards every callback except onActivityCreated to the one optional delegate, after
     * doing its own bookkeeping.
     */
    static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        private static Application.ActivityLifecycleCallbacks delegate;
        /**
         * A weak reference, so tracking the current activity does not keep a finished activity
         * alive.
         */
        private static WeakReference<Activity> currentActivityRef;
        /**
         * Number of activities between onActivityStarted and onActivityStopped; it reaches zero
         * when the app has nothing started.
         */
        private static int startedCount;

        private ActivityTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The newest started activity becomes current.
            currentActivityRef = new WeakReference<>(activity);
            Class<?> activityClazz = activity.getClass();
            // Activities that Hades reports as disabled hide the floating window; any other
            // started activity shows it again.
            if (Hades.getDisableActivities().contains(activityClazz)) {
                suspendWindow.hide();
            } else {
                suspendWindow.show();
            }
            startedCount++;

            if (delegate != null) delegate.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // When returning to an activity after another has stopped, this restores it as current
            // if the reference was cleared or points elsewhere.
            if (getCurrentActivity() != activity) {
                currentActivityRef = new WeakReference<>(activity);
            }
            if (delegate != null) delegate.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (delegate != null) delegate.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Cleared only if the stopped activity is still current. When A starts B, B starts
            // before A stops, so the reference stays on B and the count goes 1, 2, 1.
            if (getCurrentActivity() == activity) {
                currentActivityRef = null;
            }
            // The window is hidden only when the last started activity stops, for example when the
            // app goes to the background.
            if (--startedCount == 0) {
                suspendWindow.hide();
            }

            if (delegate != null) delegate.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (delegate != null) delegate.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (delegate != null) delegate.onActivityDestroyed(activity);
        }

        static Activity getCurrentActivity() {
            return currentActivityRef == null ? null : currentActivityRef.get();
        }

        /**
         * There is a single slot, so each new TrackModeDialog replaces the delegate set by the
         * previous one.
         */
        static void setDelegate(ActivityCallbacksAdapter delegate) {
            ActivityTracker.delegate = delegate;
        }

    }

    /**
     * Lets the user choose between three track modes. The mode selected last is kept in a static
     * field, so it survives across dialogs.
     */
    static class TrackModeDialog extends Dialog implements DialogInterface.OnDismissListener,
            DialogInterface.OnShowListener, View.OnClickListener {

        /**
         * The three lists are index-aligned: entry i of each belongs to the same option (close,
         * detail, open).
         */
        private List<Integer> iconIds = Arrays.asList(R.id.iv_click_close, R.id.iv_click_detail, R.id.iv_click_open);
        private List<Integer> containerIds = Arrays.asList(R.id.ll_track_mode_close, R.id.ll_track_mode_detail, R.id.ll_track_mode_open);
        private List<Integer> textIds = Arrays.asList(R.id.tv_track_mode_close, R.id.tv_track_mode_detail, R.id.tv_track_mode_open);
        /**
         * Static, so a reopened dialog highlights the option chosen last time; resetTrackMode sets
         * it back to the close option.
         */
        private static int selectedId = R.id.ll_track_mode_close;

        /**
         * The state applied on dismiss: the state saved in onShow, or the option the user tapped.
         */
        private Hades.DeclareTrackState trackState;

        private OnDismissListener dismissListener;

        void setTrackDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
        }

        private TrackModeDialog(Context context) {
            super(context, R.style.luban_dialog);
            setContentView(R.layout.dialog_track_mode_layout);
            setCancelable(true);
            setOnShowListener(this);
            setOnDismissListener(this);

            for (int id : containerIds) {
                findViewById(id).setOnClickListener(this);
            }
            // For example, with selectedId equal to ll_track_mode_detail, index 1 shows its icon
            // and blue text, and the other two hide their icons and use dark text.
            for (int i = 0; i < iconIds.size(); i++) {
                int continerId = containerIds.get(i);
                findViewById(iconIds.get(i)).setVisibility(selectedId == continerId ? View.VISIBLE : View.GONE);
                TextView tv = ((TextView) findViewById(textIds.get(i)));
                tv.setTextColor(selectedId == continerId
                        ? context.getResources().getColor(R.color.color_0080ff)
                        : context.getResources().getColor(R.color.color_1a1a1a));
            }

            // After the dialog closes, each activity resume maps selectedId to a track state and
            // sets it, so the chosen mode is applied again on every new or returning screen.
            ActivityTracker.setDelegate(new ActivityCallbacksAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    if (selectedId == R.id.ll_track_mode_close) {
                        Hades.setTrackState(Hades.DeclareTrackState.CLOSE_STATE);
                    } else if (selectedId == R.id.ll_track_mode_detail) {
                        Hades.setTrackState(Hades.DeclareTrackState.SHOW_TRACK);
                    } else if (selectedId == R.id.ll_track_mode_open) {
                        Hades.setTrackState(Hades.DeclareTrackState.OPEN_TRACK_STATE);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Tapping the option that is already selected leaves the dialog open and changes
            // nothing.
            if (selectedId == v.getId()) {
                return;
            }
            selectedId = v.getId();

            if (selectedId == R.id.ll_track_mode_close) {
                trackState = Hades.DeclareTrackState.CLOSE_STATE;
                ToastUtil.show("正常预览模式");
            } else if (selectedId == R.id.ll_track_mode_detail) {
                trackState = Hades.DeclareTrackState.SHOW_TRACK;
                ToastUtil.show("查看埋点详情");
            } else if (selectedId == R.id.ll_track_mode_open) {
                trackState = Hades.DeclareTrackState.OPEN_TRACK_STATE;
                ToastUtil.show("开启埋点模式");
            }

            // The chosen state is not applied here; dismissing triggers onDismiss, which sets
            // trackState.
            dismiss();
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Saves the current state so that a cancel (back press or outside tap) restores it,
            // and turns tracking off while the dialog is visible.
            trackState = Hades.getTrackState();
            Hades.setTrackState(Hades.DeclareTrackState.CLOSE_STATE);

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Applies the saved or selected state, then notifies the click listener so it can
            // release its reference.
            Hades.setTrackState(trackState);
            if (dismissListener != null) dismissListener.onDismiss(dialog);
        }

    }

}
