/*
 * Feeds a list of Operations into a RecyclerView. Each item is inflated from the given layout id,
 * shows the operation's icon and name, and on click passes the operation to that operation's own
 * item-click listener.
 */
package com.lanvitor.android.sdk.pureshare;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.pureshare.model.Operation;

import java.util.List;

/**
 * 快捷分享点的适配器
 */
class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.ViewHolder> {

    /**
     * The list is kept as given, so changes the caller makes to it show up once the adapter is
     * refreshed.
     */
    private List<Operation> mOperations;
    private int mRootViewId;

    OperationAdapter(List<Operation> operations, int rootViewId) {
        mOperations = operations;
        mRootViewId = rootViewId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mRootViewId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Operation operation = mOperations.get(position);
        holder.img.setImageResource(operation.getImg());
        holder.text.setText(operation.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operation's listener must be non-null. OperationClickImpWrap implements this
                // listener type.
                operation.getOnItemClickListener().onItemClick(operation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOperations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView text;

        ViewHolder(View view) {
            super(view);
            // The item layout must contain operator_img and operator_text; if either is missing,
            // the field stays null and onBindViewHolder fails.
            img = (ImageView) view.findViewById(R.id.operator_img);
            text = (TextView) view.findViewById(R.id.operator_text);
        }
    }
}
