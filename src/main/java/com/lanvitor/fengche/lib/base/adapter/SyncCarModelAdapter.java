/*
 * Lists the models of one series as plain rows and posts a SelectEvent carrying that series and
 * the tapped model. setItems must run before any row is tapped, because it stores the series on
 * the shared event that every tap reuses. This adapter never sets the brand field of that event.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SyncCarModelAdapter extends RecyclerView.Adapter<SyncCarModelAdapter.ModelViewHolder> {
    private List<Brand> models = new ArrayList<>();
    private SelectEvent selectEvent = new SelectEvent();

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_model_common_with_margin, parent, false);
        return new ModelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        Brand brand = models.get(position);
        holder.contentView.setText(brand.getName());
        // The row layout has a price field, but this list always hides it.
        holder.priceView.setVisibility(View.GONE);
        holder.itemView.setTag(R.id.tag_model, brand);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The series is stored first on the reused event, so every later tap reports it together with
     * the chosen model.
     */
    public void setItems(List<Brand> items, Brand series) {
        selectEvent.setSeries(series);
        models.clear();
        models.addAll(items);
        notifyDataSetChanged();
    }

    static class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView priceView;

        public ModelViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.baselib_content);
            priceView = (TextView) itemView.findViewById(R.id.newPrice);
        }
    }

    /**
     * Reads the Brand that was tagged on the row during binding. It posts the same SelectEvent
     * object each time, so a subscriber that keeps a reference sees it change with later taps.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectEvent.setModel((Brand) v.getTag(R.id.tag_model));
            EventBus.getDefault().post(selectEvent);
        }
    };

}
