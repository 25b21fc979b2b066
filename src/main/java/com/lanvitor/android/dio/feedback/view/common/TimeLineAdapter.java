/*
 * Shows an issue's replies as a vertical timeline. Each row's view type comes from
 * TimelineView.getTimeLineViewType, using the row's position and the item count. The holder passes
 * that type to initLine once, so RecyclerView reuses a holder only for rows of the same type. Each
 * bind formats the reply's UTC timestamp in the device zone, shows or hides the reply text, and
 * picks the marker colour from the issue status.
 */
package com.lanvitor.android.dio.feedback.view.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.dio.feedback.data.bean.Reply;
import com.lanvitor.android.feedback.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {

    /**
     * Starts empty. setReplies may replace it with null, which getItemCount treats as zero rows,
     * and the list is kept as given.
     */
    private List<Reply> mFeedList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The input pattern has a literal 'Z', so the time zone is set to UTC before the timestamp is
     * read.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public void setReplies(List<Reply> feedList) {
        mFeedList = feedList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the item count as well as the position, so a row's type can change
        // when replies are added or removed. setReplies refreshes every row with
        // notifyDataSetChanged.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from each parent, and mContext is what bind uses to build
        // the marker drawables.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.item_timeline, parent, false);

        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        Reply reply = mFeedList.get(position);
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A value without the literal T and Z or the milliseconds throws ParseException. In
            // that case the date text is not set for this row, and binding carries on.
            Date parse = sdf.parse(reply.getCreatedAt());
            // separate output format so the shared input format is not altered
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The UTC reading is shown in the device's zone.
            outFormat.setTimeZone(TimeZone.getDefault());
            holder.mDate.setText(reply.getIssueStatusStr() + " " + outFormat.format(parse));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null or empty reply text hides the message view. It is made visible again for rows that
        // have text, since holders are reused.
        if(!TextUtils.isEmpty(reply.getValue())) {
            holder.mMessage.setVisibility(View.VISIBLE);
            holder.mMessage.setText("回复：" + reply.getValue());
        } else {
            holder.mMessage.setVisibility(View.GONE);
        }
        // Status 3 gets its own marker colour; any other status gets the view's default one back,
        // so a recycled holder doesn't keep a marker meant for another reply.
        if(reply.getIssueStatus() == 3) {
            holder.mTimelineView.setMarker(VectorDrawableUtils.getDrawable(mContext, R.drawable.ic_marker_inactive, R.color.dio_feedback_blue));
        } else {
            holder.mTimelineView.setMarker(VectorDrawableUtils.getDrawable(mContext, R.drawable.ic_marker_inactive, R.color.dio_feedback_created));
        }
    }

    @Override
    public int getItemCount() {
        return (mFeedList != null ? mFeedList.size() : 0);
    }

    class TimeLineViewHolder extends RecyclerView.ViewHolder {
        TimelineView mTimelineView;
        TextView mDate, mMessage;

        TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);
            initView();
            // The line shape is fixed here from the view type and is not set again on later binds.
            mTimelineView.initLine(viewType);
        }

        private void initView() {
            mTimelineView = itemView.findViewById(R.id.time_marker);
            mDate = itemView.findViewById(R.id.text_timeline_date);
            mMessage = itemView.findViewById(R.id.text_timeline_content);
        }
    }
}
