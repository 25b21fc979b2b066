/*
 * Lists the series of one brand, keeps one row highlighted and reports a tap through the event
 * bus. A series with a code is highlighted and sent as a SeriesEvent. A series with an empty code
 * is sent as a SelectEvent together with the brand passed to setItems. Rows reuse the brand
 * adapter's view holder, and the Brand tagged on each view links a recycled view to what it shows.
 * When enterCode is 1 and a preset series code is set, binding the matching row triggers its
 * click.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.event.SeriesEvent;
import com.lanvitor.fengche.lib.base.model.Brand;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SyncCarSeriesAdapter
        extends RecyclerView.Adapter<SyncCarBrandAdapter.BrandViewHolder> {

    private List<Brand> seriesList = new ArrayList<>();
    private final int defaultColor;
    private final int selectedColor;
    private View selectedView;
    private SelectEvent selectEvent = new SelectEvent();
    private SeriesEvent seriesEvent = new SeriesEvent();
    /**
     * Series code to select automatically. Null or empty turns this off.
     */
    private String preSeries;
    private int enterCode;

    public void setPreSeries(String preSeries) {
        this.preSeries = preSeries;
    }

    public SyncCarSeriesAdapter(Context context, int enterCode) {
        defaultColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.enterCode = enterCode;
    }

    @Override
    public SyncCarBrandAdapter.BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_common_with_margin, parent, false);
        return new SyncCarBrandAdapter.BrandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SyncCarBrandAdapter.BrandViewHolder holder, int position) {
        Brand brand = seriesList.get(position);
        // This check must run before the tag is replaced below. A recycled selected view that is
        // now bound to a different series stops being the selection. Any view that is not the
        // selection is then repainted with the default color.
        if (holder.itemView == selectedView && holder.itemView.getTag(R.id.tag_series) != brand) {
            selectedView = null;
        }
        if (holder.itemView != selectedView) {
            holder.itemView.setBackgroundColor(defaultColor);
        }
        holder.contentView.setText(brand.getName());
        holder.itemView.setTag(R.id.tag_series, brand);
        holder.itemView.setOnClickListener(seriesClick);
        // While a preset code applies, the matching row is clicked through the normal listener,
        // whose early return stops repeat events when that row is already selected. Every other
        // row is painted with the default color.
        if (!TextUtils.isEmpty(preSeries) && enterCode == 1) {
            if (TextUtils.equals(preSeries, brand.getCode())) {
                holder.itemView.performClick();
            } else {
                holder.itemView.setBackgroundColor(defaultColor);
            }
        }

    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    /**
     * Stores the owning brand on the reused SelectEvent before replacing the list. The current
     * selectedView is kept until clearSelection or a rebind drops it.
     */
    public void setItems(List<Brand> items, Brand brand) {
        selectEvent.setBrand(brand);
        seriesList.clear();
        seriesList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Unlike the brand adapter, this adapter remembers only the selected view, not an item, so
     * resetting the view is enough.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultColor);
            selectedView = null;
        }
    }

    /**
     * Works like the brand click. A second tap on the selected row is ignored, the previous
     * highlight is removed, and a row is highlighted only when its series has a code.
     */
    public View.OnClickListener seriesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                if (selectedView.equals(v)) {
                    return;
                }
                selectedView.setBackgroundColor(defaultColor);
            }
            selectedView = v;
            Brand series = (Brand) v.getTag(R.id.tag_series);
            if (TextUtils.isEmpty(series.getCode())) {
                selectEvent.setSeries(series);
                EventBus.getDefault().post(selectEvent);
            } else {
                v.setBackgroundColor(selectedColor);
                seriesEvent.setSeries(series);
                EventBus.getDefault().post(seriesEvent);
            }
        }
    };

}
