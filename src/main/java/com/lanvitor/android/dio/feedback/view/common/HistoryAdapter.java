/*
 * Shows the user's submitted issues as expandable cards. setIssues swaps in the list. Each bind
 * fills a card from its Issue, restores the expanded or collapsed state from the Issue's open
 * flag, and requests the issue's replies, which a per-holder TimeLineAdapter lists in the expanded
 * area. Clicking the header toggles that flag and the views. The button sends a close request,
 * after which the card is redrawn as closed and the replies are fetched again. Status 3 counts as
 * closed: it hides the button and gets the completed colour.
 */
package com.lanvitor.android.dio.feedback.view.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.dio.feedback.FeedbackCenter;
import com.lanvitor.android.dio.feedback.data.bean.Issue;
import com.lanvitor.android.dio.feedback.data.bean.Reply;
import com.lanvitor.android.dio.feedback.data.remote.BaseResponse;
import com.lanvitor.android.feedback.R;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryItemViewHolder> {

    /**
     * This is null until setIssues is called, and getItemCount reports zero while it is null. The
     * list is kept as given, so setIssues must be called again after it changes.
     */
    private List<Issue> issues;
    private LayoutInflater inflater;
    private Context context;

    public void setIssues(List<Issue> issues) {
        this.issues = issues;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public HistoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater and context come from the first parent seen and are reused for every later
        // holder.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
        }
        return new HistoryItemViewHolder(inflater.inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryItemViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();
        final Issue issue = issues.get(adapterPosition);
        holder.bindView(issue);
        // Expanded state lives on the Issue, not the holder, so a recycled holder shows what the
        // newly bound issue last had. For example, an open issue with status 2 shows the up arrow,
        // the reply list and the button, while an open issue with status 3 shows only the arrow
        // and the list.
        boolean isOpen = issue.isOpen();
        holder.openStatus.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), isOpen ? R.mipmap.up : R.mipmap.down));
        holder.stepView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        holder.btnView.setVisibility(isOpen && issue.getStatus() != 3 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and captures this issue, so a recycled header toggles
        // the issue now bound.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are set from the flag before it is flipped, so open means collapse
                // now. On expand, the button returns only when the status is not 3.
                boolean open = issue.isOpen();
                if(open) {
                    holder.openStatus.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.down));
                    holder.stepView.setVisibility(View.GONE);
                    holder.btnView.setVisibility(View.GONE);
                } else {
                    holder.openStatus.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.up));
                    if(issue.getStatus() != 3) {
                        holder.btnView.setVisibility(View.VISIBLE);
                    }
                    holder.stepView.setVisibility(View.VISIBLE);
                }
                issue.setOpen(!open);
            }
        });
    }

    @Override
    public int getItemCount() {
        return issues == null ? 0 : issues.size();
    }

    /**
     * Holds the card's views and its own TimeLineAdapter, which is created once and given new
     * replies each time the holder is bound.
     */
    static class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout header;
        ImageView openStatus;
        TextView trackInfo;
        TextView issueStatus;
        TextView issueInfo;
        RecyclerView stepView;
        Button btnView;
        TimeLineAdapter adapter;

        HistoryItemViewHolder(View itemView) {
            super(itemView);
            adapter = new TimeLineAdapter();
            initView();
        }

        /**
         * Fills the card and wires the close button, then asks the server for replies. The reply
         * list updates when that call answers, not during the bind.
         */
        private void bindView(final Issue issue) {
            issueStatus.setText(issue.getStatusStr());
            // Statuses 1, 2 and 3 each get their own label colour, and any other value sets no
            // background here.
            switch (issue.getStatus()) {
                case 1:
                    issueStatus.setBackgroundColor(ContextCompat.getColor(issueStatus.getContext(), R.color.dio_feedback_created));
                    break;
                case 2:
                    issueStatus.setBackgroundColor(ContextCompat.getColor(issueStatus.getContext(), R.color.dio_feedback_uncompleted));
                    break;
                case 3:
                    issueStatus.setBackgroundColor(ContextCompat.getColor(issueStatus.getContext(), R.color.dio_feedback_completed));
                    break;
            }
            trackInfo.setText(issue.getTrackInfo());
            issueInfo.setText(issue.getValue());
            stepView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            // The nested list is not fixed-size because its row count changes with each reply
            // fetch.
            stepView.setHasFixedSize(false);
            stepView.setAdapter(adapter);
            // The listener is replaced on each bind, so the close request uses the id of the issue
            // now shown.
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //关闭工单
                    FeedbackCenter.getInstance().getFeedBackServices().closeIssue(issue.getId()).enqueue(new Callback<BaseResponse<List<Integer>>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<List<Integer>>> call, Response<BaseResponse<List<Integer>>> response) {
                            // Only HTTP 200 goes on. Any other code is ignored without a message,
                            // and network errors reach onFailure instead.
                            if(response.code() != HttpURLConnection.HTTP_OK) return;
                            if(response.isSuccessful()){
                                // Kept on the issue too, so a later bind or expand shows it closed.
                                issue.setStatus(3);
                                // The fixed label and colour match what bindView gives status 3.
                                // Replies are then reloaded so the timeline reflects the close.
                                issueStatus.setText("已结单");
                                issueStatus.setBackgroundColor(ContextCompat.getColor(issueStatus.getContext(), R.color.dio_feedback_completed));
                                btnView.setVisibility(View.GONE);
                                getDetail(issue);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<List<Integer>>> call, Throwable t) {
                            CommonUtils.showToast(itemView.getContext(), t.getMessage());
                        }
                    });
                }
            });
            getDetail(issue);
        }

        /**
         * Requests one issue's replies for this holder's TimeLineAdapter. A non-200 code or a null
         * body leaves the current rows, and null data shows zero rows.
         */
        private void getDetail(Issue issue) {//查询回复详情
            FeedbackCenter.getInstance().getFeedBackServices().replyDetail(issue.getId()).enqueue(new Callback<BaseResponse<List<Reply>>>() {
                @Override
                public void onResponse(Call<BaseResponse<List<Reply>>> call, Response<BaseResponse<List<Reply>>> response) {
                    if(response.code() != HttpURLConnection.HTTP_OK) return;
                    BaseResponse<List<Reply>> body = response.body();
                    if(body == null)return;
                    adapter.setReplies(body.getData());
                }

                @Override
                public void onFailure(Call<BaseResponse<List<Reply>>> call, Throwable t) {
                    CommonUtils.showToast(itemView.getContext(), t.getMessage());
                }
            });
        }

        private void initView() {
            header = itemView.findViewById(R.id.header);
            openStatus = itemView.findViewById(R.id.open_status);
            trackInfo = itemView.findViewById(R.id.trackId);
            issueStatus = itemView.findViewById(R.id.issue_status);
            issueInfo = itemView.findViewById(R.id.issue_info);
            stepView = itemView.findViewById(R.id.stepView);
            btnView = itemView.findViewById(R.id.btn_solve);
            // When the primary colour is 0, the button keeps its own background. Otherwise the
            // colour is laid over the background drawable with SRC_ATOP.
            if(FeedbackCenter.getInstance().getPrimaryColor() != 0) {
                btnView.getBackground().setColorFilter(FeedbackCenter.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
