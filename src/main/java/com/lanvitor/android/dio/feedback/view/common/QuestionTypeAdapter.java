/*
 * Lists issue types as a single-choice radio list. setIssueTypes marks the first type selected,
 * and lastSelectionIndex tracks the chosen row. Clicking another row moves the selected flag on
 * the IssueType objects, reports the new type to the listener, and redraws every row from those
 * flags.
 */
package com.lanvitor.android.dio.feedback.view.common;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvitor.android.dio.feedback.data.bean.IssueType;
import com.lanvitor.android.feedback.R;

import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.ItemViewHolder> {

    private List<IssueType> issueTypes;
    private LayoutInflater inflater;
    private OnChangeListener onChangeListener;
    /**
     * Starts at 0 to match the first item that setIssueTypes marks selected.
     */
    private int lastSelectionIndex = 0;

    public void setIssueTypes(List<IssueType> issueTypes) {
        // A null or empty list selects nothing, and getItemCount gives 0 for null.
        if (issueTypes != null && !issueTypes.isEmpty()) {
            issueTypes.get(0).setSelected(true);
        }
        this.issueTypes = issueTypes;
        notifyDataSetChanged();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new ItemViewHolder(inflater.inflate(R.layout.question_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final int currentIndex = holder.getAdapterPosition();
        final IssueType curType = issueTypes.get(currentIndex);
        holder.bindView(curType);

        // The selected row gets no new listener, and any listener left from an earlier bind is
        // removed so clicking it does nothing.
        if (lastSelectionIndex != currentIndex) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the indexes captured at bind time. For example, with row 0
                    // selected, clicking row 2 clears 0, sets 2 and stores 2. The full refresh
                    // then rebinds row 2 without a listener and row 0 with one.
                    issueTypes.get(lastSelectionIndex).setSelected(false);
                    issueTypes.get(currentIndex).setSelected(true);
                    lastSelectionIndex = currentIndex;
                    if(onChangeListener != null) {
                        // The listener is told only after the flags and index have moved, so it
                        // can read the new selection from the list.
                        onChangeListener.onChange(curType);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return issueTypes == null ? 0 : issueTypes.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        RadioGroup selectionGroup;
        RadioButton selection;
        TextView title, msg;

        ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            selectionGroup = itemView.findViewById(R.id.rbg);
            selection = itemView.findViewById(R.id.selection);
            title = itemView.findViewById(R.id.title);
            msg = itemView.findViewById(R.id.msg);
        }

        void bindView(IssueType issueType) {
            // The row's group is cleared first, so a recycled row shows unchecked unless its type
            // is the selected one.
            selectionGroup.clearCheck();
            if (issueType.isSelected()) {
                selection.setChecked(issueType.isSelected());
            }
            title.setText(issueType.getValue());
            msg.setText(issueType.getDescription());
        }
    }

    public interface OnChangeListener {
        void onChange(IssueType issueType);
    }
}
