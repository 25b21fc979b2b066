/*
 * Lists navigation options as rows of text with a check mark, marking selected options with a
 * tinted check and text in the given primary color. Each bind stores the row's position as the
 * view tag, and the adapter itself is the click listener for every row, so a tap is turned back
 * into an index for the OnItemClickListener.
 */
package com.lanvitor.android.jarvis.webview.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.navigation.R;
import com.lanvitor.android.jarvis.webview.navigation.parser.model.NavigationConfig;
import com.lanvitor.android.jarvis.webview.navigation.util.ScreenUtil;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.SelectItemHolder> implements View.OnClickListener{
    /**
     * Kept by reference, not copied, so the caller's later changes show once the adapter is
     * notified.
     */
    private List<NavigationConfig.CenterMode.Option> items;
    private @ColorInt int primaryColor;
    private OnItemClickListener mOnItemClickListener = null;

    public SelectAdapter(List<NavigationConfig.CenterMode.Option> items,@ColorInt int primaryColor) {
        this.items = items;
        this.primaryColor = primaryColor;
    }

    @NonNull
    @Override
    public SelectItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jarvis_webview_navigation_select_item, parent, false);
        // One listener, the adapter, serves all rows and tells them apart by the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new SelectItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectItemHolder holder, int position) {
        holder.text.setText(items.get(position).getText());
        // Loaded and tinted on every bind; only selected rows show the tinted version.
        Drawable checkDrawable = ContextCompat.getDrawable(holder.context, R.drawable.jarvis_webview_navigation_check);
        Drawable tintedCheck = ScreenUtil.getTintDrawable(checkDrawable, primaryColor);
        if (items.get(position).isSelect()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageDrawable(tintedCheck);
            holder.text.setTextColor(primaryColor);
        } else {
            // INVISIBLE rather than GONE keeps the check's space, so text lines up across rows.
            holder.check.setVisibility(View.INVISIBLE);
            holder.check.setImageDrawable(checkDrawable);
            holder.text.setTextColor(Color.parseColor("#1B1C33"));
        }
        // Reset on every bind so a recycled view reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SelectItemHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final ImageView check;
        private final Context context;

        SelectItemHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            text = itemView.findViewById(R.id.jarvis_webview_navigation_select_item_text);
            check = itemView.findViewById(R.id.jarvis_webview_navigation_select_item_check);
        }
    }


    /**
     * 列表项点击监听
     */
    public interface OnItemClickListener {

        /**
         * 列表项被点击
         */
        void onItemClick(View view, int index);

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast relies on the tag set in onBindViewHolder; clicks are dropped while no
            // listener is set.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * 设置列表项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Passing null removes the listener.
        mOnItemClickListener = listener;
    }
}
