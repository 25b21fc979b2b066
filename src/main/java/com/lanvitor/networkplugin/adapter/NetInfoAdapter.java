/*
 * Shows request and response details as a list of header rows and collapsible item rows built from
 * DetailVO. Header rows show only a title; item rows show a title and content, and the content
 * card is hidden unless the item's isExpand flag is set. Tapping an item's title flips that flag
 * in place and rebinds only that row.
 */
package com.lanvitor.networkplugin.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.networkplugin.R;
import com.lanvitor.networkplugin.data.DetailVO;

import java.util.ArrayList;
import java.util.List;

public class NetInfoAdapter extends RecyclerView.Adapter<NetInfoAdapter.DetailHolder> {

    private List<DetailVO> details = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear after a
     * notify.
     */
    public NetInfoAdapter(List<DetailVO> list) {
        details = list;
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Headers use a separate layout, and the holder adds a click listener only when the
        // inflated layout contains the detail card.
        if (viewType == DetailVO.TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_net_detail_title, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_net_detail, parent, false);
        }
        return new DetailHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        DetailVO item = details.get(position);

        holder.titleText.setText(item.title);
        // The tag carries the bound position to the click listener, which reads it back from the
        // view.
        holder.titleText.setTag(position);
        // Header rows are bound by their title alone, with no content or arrow.
        if (item.type != DetailVO.TYPE_HEADER) {
            holder.detailText.setText(item.content);
            if (item.isExpand) {
                holder.detailCard.setVisibility(View.VISIBLE);
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
            } else {
                holder.detailCard.setVisibility(View.GONE);
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return details.get(position).type;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView detailText;
        CardView detailCard;

        DetailHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            detailText = (TextView) itemView.findViewById(R.id.tv_detail);
            detailCard = (CardView) itemView.findViewById(R.id.cdv_detail);
            // A layout without the detail card gets no click listener, so its row never toggles.
            if (detailCard == null) return;

            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    details.get(position).isExpand = !details.get(position).isExpand;
                    notifyItemChanged(position);
                }
            });
        }
    }
}
