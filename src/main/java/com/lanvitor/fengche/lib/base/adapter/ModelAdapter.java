/*
 * Shows a list of Brand rows under sticky year headers and turns a tap on a row into a SelectEvent
 * posted on the default EventBus. setItems replaces the rows and records the parent series on the
 * shared event. The click listener later fills in the model and posts that same event object. The
 * mode given to the constructor decides whether the first row gets a header and whether a
 * preselected code is highlighted. setPreModel only stores the code, so it shows only on rows
 * bound after the next refresh.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder>
        implements StickyRecyclerHeadersAdapter<ModelAdapter.ModelHeaderViewHolder> {
    private final int normalColor;
    private final int selectedColor;
    private List<Brand> brands = new ArrayList<>();
    /**
     * One event instance is reused for every tap, so subscribers receive the same object each
     * time, with its series and model overwritten in place.
     */
    private SelectEvent selectEvent = new SelectEvent();
    private int mode;
    private String preModel;

    public final View.OnClickListener modelOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Brand comes from the tag set in onBindViewHolder, so the event carries the row
            // the view currently shows, even after recycling.
            selectEvent.setModel((Brand) v.getTag(R.id.tag_model));
            EventBus.getDefault().post(selectEvent);
        }
    };

    public ModelAdapter(Context context, int mode) {
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.mode = mode;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_model_common_with_margin, parent, false);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        Brand brand = brands.get(position);

        holder.nameView.setText(brand.getName());
        // The price view is hidden on every bind and never made visible, which also covers
        // recycled views.
        holder.priceView.setVisibility(View.GONE);

        holder.itemView.setTag(R.id.tag_model, brand);
        holder.itemView.setOnClickListener(modelOnclick);
        // only mode 1 highlights the preselected model
        if (mode == 1) {
            // Rows match by code, and an empty or null preModel matches no row. Every other row is
            // reset to the normal color so that a recycled, highlighted view does not keep its
            // color.
            if (!TextUtils.isEmpty(preModel) && TextUtils.equals(preModel, brand.getCode())) {
                holder.itemView.setBackgroundColor(selectedColor);
            } else {
                holder.itemView.setBackgroundColor(normalColor);
            }
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * The series passed here stays on the shared event and goes out with every later model tap
     * until the next setItems. The rows are copied into this adapter's own list, so later changes
     * to the caller's list do not show.
     */
    public void setItems(List<Brand> brands, Brand brand) {
        selectEvent.setSeries(brand);
        this.brands.clear();
        this.brands.addAll(brands);
        notifyDataSetChanged();
    }

    /**
     * 预选中车型
     *
     * @param preModelCode 车型编码
     */
    public void setPreModel(String preModelCode) {
        this.preModel = preModelCode;
    }

    @Override
    public long getHeaderId(int position) {
        // modes 0 and 3 show the first row without a header
        if ((mode == 0 || mode == 3) && position == 0) {
            return -1;
        }
        // Rows with equal year strings get the same hash and so share one header.
        return brands.get(position).getYear().hashCode();
    }

    @Override
    public ModelHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_car_brand_header, parent, false);
        return new ModelHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ModelHeaderViewHolder holder, int position) {
        // The header text is the year of the row at the position the header library asks for.
        holder.titleView.setText(brands.get(position).getYear());
    }

    static class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;

        public ModelViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.baselib_content);
            priceView = (TextView) itemView.findViewById(R.id.newPrice);
        }
    }

    static class ModelHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ModelHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }
}
