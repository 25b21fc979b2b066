/*
 * The history screen requests the first page of the user's issues once, in onCreate, and hands the
 * list to HistoryAdapter. Any failed or empty answer shows the empty view instead; a network
 * failure shows only a toast.
 */
package com.lanvitor.android.dio.feedback.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.dio.feedback.FeedbackCenter;
import com.lanvitor.android.dio.feedback.data.bean.IssueList;
import com.lanvitor.android.dio.feedback.data.remote.BaseResponse;
import com.lanvitor.android.dio.feedback.view.common.CenterViewToolBar;
import com.lanvitor.android.dio.feedback.view.common.HistoryAdapter;
import com.lanvitor.android.feedback.R;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feedback history (route HistoryActivity, or from the feedback screen): the issues filed, each
 * row opening to its replies and, until it is closed, a button that closes it.
 */
public class HistoryActivity extends AppCompatActivity {

    /**
     * Only page 1 is requested, so at most this many issues are listed.
     */
    private static final int PAGE_SIZE = 50;

    private final HistoryAdapter adapter = new HistoryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dio_activity_history);
        CenterViewToolBar toolbar = findViewById(R.id.dio_toolbar);
        toolbar.setTitle("历史反馈");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.dio_history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        FeedbackCenter.getInstance().getFeedBackServices().issueList(1, PAGE_SIZE)
                .enqueue(new Callback<BaseResponse<IssueList>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<IssueList>> call, Response<BaseResponse<IssueList>> response) {
                        final BaseResponse<IssueList> body = response.body();
                        // Worked out on the callback thread: a non-200 code, a missing body,
                        // payload or list, and an empty list all count as empty.
                        final boolean empty = response.code() != HttpURLConnection.HTTP_OK || body == null || body.getData() == null
                                || body.getData().getList() == null || body.getData().getList().isEmpty();
                        // The views are touched only on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.dio_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
                                if (!empty) {
                                    // body and its list are known to be non-null here, because
                                    // empty is false.
                                    adapter.setIssues(body.getData().getList());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<IssueList>> call, Throwable t) {
                        // On a network failure the empty view keeps its layout state and only the
                        // message is shown.
                        CommonUtils.showToast(HistoryActivity.this, t.getMessage());
                    }
                });
    }
}
