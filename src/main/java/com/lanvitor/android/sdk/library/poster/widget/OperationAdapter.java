/*
 * Binds a list of Operation entries to RecyclerView rows, each showing the entry's image and name.
 * A row tap goes to the listener the entry itself carries. The caller picks the row layout by
 * resource id, and the holder looks up operator_img and operator_text inside it.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.model.widget.Operation;

import java.util.List;

class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.ViewHolder> {
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView text;

        ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.operator_img);
            text = (TextView) view.findViewById(R.id.operator_text);
        }
    }

    private List<Operation> mOperations;

    /**
     * Layout inflated for every row; it must contain views with ids operator_img and
     * operator_text, or the holder's fields end up null.
     */
    private int mRootViewId;

    OperationAdapter(List<Operation> operations, int rootViewId) {
        mOperations = operations;
        mRootViewId = rootViewId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(mRootViewId, parent, false);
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
                // Each operation owns its click listener and is passed back to it, so one listener
                // can tell apart several operations.
                operation.getOnItemClickListener().onItemClick(operation);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count is whatever that list holds when
        // RecyclerView asks.
        return mOperations.size();
    }
}
