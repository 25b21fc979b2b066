/*
 * Drives the feedback and history screens end to end under Robolectric, opening each through its
 * route and checking what the server handler records as issues, uploads, screenshots and log
 * files. The first test writes a small PNG as the screenshot and submits once with nothing
 * described, which must send nothing. It then picks the second issue type, types a description and
 * submits, and uses the recorded issue's trackId to tie it to the upload before finding and
 * closing that issue in history. The second test files an issue directly through the feedback
 * services, closes it in history, and checks the closed row after it is collapsed, reopened and
 * bound again.
 */
package com.lanvitor.android.dio.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.dio.feedback.view.FeedbackActivity;
import com.lanvitor.android.dio.feedback.view.HistoryActivity;
import com.lanvitor.android.feedback.R;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.widget.Shots;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.TrackLogsHandler;

/**
 * S-Feedback, R-DioFeedback, R-HistoryActivity: the feedback screen, opened by its route with a
 * screenshot, sends the description with the logs and the screenshot (through cuckooReporter) and
 * files the issue under the upload's trackId; the history screen lists it, and closing it there
 * marks it done on the server. (Retrofit calls back on OkHttp's threads on the JVM, on the main
 * thread on a device: the history row's own updates after the close are not checked here.)
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Every screen is started from this application context, so the intents it starts are read
     * back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared handler: its issues list, and its uploads, screenshots and logFiles maps keyed by
     * trackId, hold what the screens sent; the types given to putIssueTypes are what the feedback
     * screen loads.
     */
    private final TrackLogsHandler server = TrackLogsHandler.get();

    /**
     * Polls up to 250 times, 20 ms apart (about five seconds), running queued main-looper work
     * each round so that results posted back from network threads reach the views; it fails if
     * done is still false after the last round.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Calls the route's "open" action with at most one extra, asserts that the intent the
     * application started targets screen, then builds that activity from the same intent through
     * its full setup, so the extra reaches it; a null key sends no extra.
     */
    private <T extends Activity> T open(String route, String key, Object value, Class<T> screen) {
        IntellijCall call = IntellijCall.create(route, "open");
        if (key != null) {
            call.put(key, value);
        }
        call.call(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void feedbackWithScreenshotIsFiledThenListedAndClosedInHistory() throws Exception {
        // The types come back in this order, so adapter position 1 is id 9, 体验建议; the typeId and
        // message checks below depend on that.
        server.putIssueTypes("[{\"id\":7,\"value\":\"功能异常\",\"description\":\"页面打不开、报错\"},"
                + "{\"id\":9,\"value\":\"体验建议\",\"description\":\"用得不顺手\"}]");
        // A 30 by 50 solid-colour PNG in the cache dir gives the screen a real file to show and
        // upload.
        File shot = new File(app.getCacheDir(), "feedback.png");
        Bitmap page = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.rgb(0x90, 0xCA, 0xF9));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeedbackActivity feedback = open("DioFeedback", "screenshotFilePath", shot.getPath(), FeedbackActivity.class);
        // The screenshot view is shown because a path was passed in the screenshotFilePath extra.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.dio_screenshot).getVisibility());
        RecyclerView types = feedback.findViewById(R.id.dio_question_types);
        // Waits for both types to load and for position 1 to be laid out, since its view holder is
        // clicked later.
        until(() -> types.getAdapter().getItemCount() == 2 && types.findViewHolderForAdapterPosition(1) != null);

        // nothing described: nothing is sent
        int issues = server.issues.size();
        // With no type chosen and no text, the issue count read just above must stay the same and
        // the screen must stay open.
        feedback.findViewById(R.id.dio_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(issues, server.issues.size());
        assertFalse(feedback.isFinishing());

        // Clicking position 1 selects type id 9.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) feedback.findViewById(R.id.dio_content)).setText("保存按钮没反应");
        shadowOf(Looper.getMainLooper()).idle();
        // Records an image of the filled-in window as dio_feedback; no assertion reads it.
        Shots.save(feedback.getWindow().getDecorView(), "dio_feedback");
        feedback.findViewById(R.id.dio_submit).performClick();
        // The screen finishes only once the submission is through, so waiting on isFinishing waits
        // for the upload and the filing.
        until(feedback::isFinishing);

        // The newest recorded issue is the one just filed; its trackId is the key for the upload,
        // screenshot and log file, which shows all four belong to one submission.
        JSONObject issue = server.issues.get(server.issues.size() - 1);
        assertEquals("保存按钮没反应", issue.getString("value"));
        assertEquals(9, issue.getInt("typeId"));
        String trackId = issue.getString("trackId");
        // The upload's message is the chosen type's value, not the typed description.
        assertEquals("体验建议", server.uploads.get(trackId).getString("message"));
        assertTrue(server.screenshots.containsKey(trackId));
        assertTrue(server.logFiles.containsKey(trackId));

        HistoryActivity history = open("HistoryActivity", null, null, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.dio_history_list);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("保存按钮没反应", ((TextView) row.findViewById(R.id.issue_info)).getText().toString());
        // A new issue has status 1, which Issue.getStatusStr renders as 已创建.
        assertEquals("已创建", ((TextView) row.findViewById(R.id.issue_status)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.trackId)).getText().toString().contains(trackId));

        // Tapping the header expands the row, and only then is the close button visible.
        row.findViewById(R.id.header).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_solve).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Shots.save(history.getWindow().getDecorView(), "dio_history");
        row.findViewById(R.id.btn_solve).performClick();
        // Waits on the recorded issue object itself reaching status 3, which the server handler
        // sets on that same JSONObject; the row's own update after the close is not checked.
        until(() -> issue.optInt("status") == 3);
    }

    /** A closed issue stays closed in the list: its row opened again or bound anew shows no close button. */
    @Test
    @Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // answers on the main thread, as on a device
    public void anIssueClosedInHistoryStaysClosedWhenItsRowIsShownAgain() throws Exception {
        // Files the issue synchronously with trackId t-close and type "9", so history has it to
        // list as soon as it opens.
        FeedbackCenter.getInstance().getFeedBackServices().createIssue("列表不刷新", "t-close", "9").execute();
        HistoryActivity history = open("HistoryActivity", null, null, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.dio_history_list);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Expand, then close; with the Retrofit shadow answering on the main thread, the row hides
        // its close button once the close goes through.
        row.findViewById(R.id.header).performClick();
        row.findViewById(R.id.btn_solve).performClick();
        until(() -> row.findViewById(R.id.btn_solve).getVisibility() == View.GONE);

        // Collapsing and expanding again must leave the button hidden.
        row.findViewById(R.id.header).performClick();
        row.findViewById(R.id.header).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.btn_solve).getVisibility());
        // notifyItemChanged makes the adapter bind position 0 again, so the status text and button
        // visibility come from the stored issue rather than the earlier view state.
        list.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        View rebound = list.findViewHolderForAdapterPosition(0).itemView;
        // Status 3 renders as 已结单.
        assertEquals("已结单", ((TextView) rebound.findViewById(R.id.issue_status)).getText().toString());
        assertEquals(View.GONE, rebound.findViewById(R.id.btn_solve).getVisibility());
    }
}
