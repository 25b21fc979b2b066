/*
 * The feedback screen loads the problem types, from the FeedbackCenter cache or else the server,
 * and picks the first one by default. On submit it checks that the description is not empty and a
 * type is chosen, then disables the button and starts the cuckooReporter upload. Each upload
 * callback records the latest trackId. Once a callback reports process 4, createIssue sends the
 * description, that trackId and the type id. Success closes the screen; a failed createIssue turns
 * the button back on.
 */
package com.lanvitor.android.dio.feedback.view;

import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvitor.android.dio.feedback.FeedbackCenter;
import com.lanvitor.android.dio.feedback.data.bean.Issue;
import com.lanvitor.android.dio.feedback.data.bean.IssueType;
import com.lanvitor.android.dio.feedback.data.remote.BaseResponse;
import com.lanvitor.android.dio.feedback.view.common.CenterViewToolBar;
import com.lanvitor.android.dio.feedback.view.common.QuestionTypeAdapter;
import com.lanvitor.android.feedback.R;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feedback screen (route DioFeedback, with an optional screenshotFilePath): pick the kind of
 * problem, describe it and send. Sending uploads the logs and the screenshot first (route
 * cuckooReporter), then files the issue with the upload's trackId; the history screen lists it.
 */
public class FeedbackActivity extends AppCompatActivity {

    /**
     * The channel of the log upload that a feedback makes.
     */
    private static final int FEEDBACK_CHANNEL = 1;

    /**
     * Built with the activity; its change listener is attached in onCreate and keeps issueType in
     * step with what the user picks.
     */
    private final QuestionTypeAdapter typeAdapter = new QuestionTypeAdapter();
    /**
     * Null means no type is available or chosen, and submit refuses to continue in that case.
     */
    private IssueType issueType;
    /**
     * Null or empty when the intent carried no screenshot; it is passed to the upload as is.
     */
    private String screenshotFilePath;
    private EditText content;
    private View submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dio_activity_feedback);
        CenterViewToolBar toolbar = findViewById(R.id.dio_toolbar);
        toolbar.setTitle("问题反馈");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.dio_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntellijCall.create("HistoryActivity", "open").call(FeedbackActivity.this);
            }
        });
        screenshotFilePath = getIntent().getStringExtra("screenshotFilePath");
        // The screenshot view is changed only when a path was given; otherwise it stays as the
        // layout declares it.
        if (!TextUtils.isEmpty(screenshotFilePath)) {
            ImageView screenshot = findViewById(R.id.dio_screenshot);
            // Decoded on the main thread at full size.
            screenshot.setImageBitmap(BitmapFactory.decodeFile(screenshotFilePath));
            screenshot.setVisibility(View.VISIBLE);
        }
        RecyclerView types = findViewById(R.id.dio_question_types);
        types.setLayoutManager(new LinearLayoutManager(this));
        types.setAdapter(typeAdapter);
        typeAdapter.setOnChangeListener(new QuestionTypeAdapter.OnChangeListener() {
            @Override
            public void onChange(IssueType type) {
                issueType = type;
            }
        });
        content = findViewById(R.id.dio_content);
        submit = findViewById(R.id.dio_submit);
        // 0 is treated as "no primary colour configured", and the button then keeps its own
        // background.
        if (FeedbackCenter.getInstance().getPrimaryColor() != 0) {
            submit.getBackground().setColorFilter(FeedbackCenter.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Runs last, because with a cached list showIssueTypes runs at once and needs the adapter
        // and listener already in place.
        loadIssueTypes();
    }

    private void showIssueTypes(List<IssueType> types) {
        typeAdapter.setIssueTypes(types);
        // Preselects the first type, so the user can submit without tapping one.
        issueType = types.isEmpty() ? null : types.get(0);
    }

    /**
     * The kinds of problem come once a process from the server, for this build's environment.
     */
    private void loadIssueTypes() {
        // Once a non-empty list has been cached, no request is made; an empty list from the server
        // is cached as empty, so the next screen asks again.
        if (!FeedbackCenter.getInstance().getIssueTypes().isEmpty()) {
            showIssueTypes(FeedbackCenter.getInstance().getIssueTypes());
            return;
        }
        FeedbackCenter.getInstance().getFeedBackServices()
                .typeList(String.valueOf(FeedbackCenter.getInstance().getEnv()))
                .enqueue(new Callback<BaseResponse<List<IssueType>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<IssueType>>> call, Response<BaseResponse<List<IssueType>>> response) {
                        final BaseResponse<List<IssueType>> body = response.body();
                        // A non-200 code or a missing body or payload is dropped without any
                        // message, which leaves the list empty and issueType null.
                        if (response.code() != HttpURLConnection.HTTP_OK || body == null || body.getData() == null) {
                            return;
                        }
                        // The cache is filled before the UI update, so a screen opened later skips
                        // the request.
                        FeedbackCenter.getInstance().setIssueTypes(body.getData());
                        // runOnUiThread makes sure the adapter is updated on the main thread,
                        // whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showIssueTypes(body.getData());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<IssueType>>> call, Throwable t) {
                        CommonUtils.showToast(FeedbackActivity.this, t.getMessage());
                    }
                });
    }

    private void submit() {
        // Trimmed, so a description of only spaces counts as empty.
        final String value = content.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            CommonUtils.showToast(this, "请描述您遇到的问题");
            return;
        }
        if (issueType == null) {
            CommonUtils.showToast(this, "请选择问题类型");
            return;
        }
        // Disabled to stop repeated submissions; it is enabled again only in createIssue's failure
        // paths, and on success the screen finishes.
        submit.setEnabled(false);
        // A one-element array because the anonymous callback can only capture final variables, and
        // because the trackId can arrive in an earlier callback than the one that reports process
        // 4.
        final String[] trackId = {""};
        IntellijCall.create("cuckooReporter", "upload")
                .put("type", FEEDBACK_CHANNEL)
                .put("msg", issueType.getValue())
                .put("screenshotFilePath", screenshotFilePath)
                .call(this, new com.lanvitor.android.router.core.Callback() {
                    @Override
                    public void onResult(Map<String, Object> data) {
                        // A callback without a trackId keeps the one recorded earlier, so the last
                        // non-null trackId wins.
                        if (data.get("trackId") != null) {
                            trackId[0] = (String) data.get("trackId");
                        }
                        // Written this way so that a missing "process" is not a problem; only an
                        // Integer 4 matches, and callbacks with any other value only record the
                        // trackId.
                        if (Integer.valueOf(4).equals(data.get("process"))) {
                            // If no callback ever carried a trackId, the issue is filed with "".
                            createIssue(value, trackId[0]);
                        }
                    }
                });
    }

    private void createIssue(String value, String trackId) {
        FeedbackCenter.getInstance().getFeedBackServices()
                .createIssue(value, trackId, String.valueOf(issueType.getId()))
                .enqueue(new Callback<BaseResponse<Issue>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Issue>> call, Response<BaseResponse<Issue>> response) {
                        // Only the HTTP code decides success; the body is not read.
                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            submit.setEnabled(true);
                            CommonUtils.showToast(FeedbackActivity.this, "提交失败：" + response.code());
                            return;
                        }
                        CommonUtils.showToast(FeedbackActivity.this, "反馈已提交");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Issue>> call, Throwable t) {
                        submit.setEnabled(true);
                        CommonUtils.showToast(FeedbackActivity.this, t.getMessage());
                    }
                });
    }
}
