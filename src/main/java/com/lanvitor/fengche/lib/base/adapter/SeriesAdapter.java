/*
 * Shows series rows (Brand objects) under sticky index headers and reports a tap as either a
 * SelectEvent or a SeriesEvent on the EventBus. The selection is kept both as selectedPosition,
 * which survives view recycling, and as selectedView, the view currently drawing it.
 * onBindViewHolder and seriesClick keep the two in step, and clearSelection resets both. In modes
 * 0 and 3 the first row uses a special layout and has no header. In mode 1 a preset series code is
 * picked by a simulated tap when its row is bound.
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
import com.lanvitor.fengche.lib.base.event.SeriesEvent;
import com.lanvitor.fengche.lib.base.model.Brand;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder>
        implements StickyRecyclerHeadersAdapter<SeriesAdapter.SeriesViewHolder> {
    private final int normalColor;
    private final int selectedColor;
    private View selectedView;
    private List<Brand> brands = new ArrayList<>();
    private int mode;
    /**
     * Carries the brand given to setItems. A tap on a row without a code adds that row as the
     * series and posts this event.
     */
    private SelectEvent brandEvent = new SelectEvent();
    private SeriesEvent seriesEvent = new SeriesEvent();
    private String preSeries;
    /**
     * -1 means nothing is selected, and only then can the mode 1 preset fire.
     */
    private int selectedPosition = -1;

    public SeriesAdapter(Context context, int mode) {
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.mode = mode;
    }

    public void setPreSeries(String preSeriesCode) {
        this.preSeries = preSeriesCode;
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType 1 comes only from getItemViewType in these same modes, for position 0.
        if ((mode == 0 || mode == 3) && viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_series_special, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_with_margin, parent, false);
        }
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.titleView.setText(brand.getName());
        holder.itemView.setTag(R.id.tag_series, brand);
        // seriesClick reads this position back to set selectedPosition.
        holder.itemView.setTag(R.id.tag_pre_position, holder.getAdapterPosition());
        // selectedView follows the selected row to the view that now shows it, so the next tap
        // clears the highlight where it is shown, and a recycled view that shows another row is
        // not taken for the selected one.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.itemView.setBackgroundColor(selectedColor);
            selectedView = holder.itemView;
        } else {
            holder.itemView.setBackgroundColor(normalColor);
            if (selectedView == holder.itemView) {
                selectedView = null;
            }
        }
        holder.itemView.setOnClickListener(seriesClick);
        // In mode 1, a preselected series is chosen through a simulated click, which posts its
        // event during binding, as long as no row is selected yet.
        if (!TextUtils.isEmpty(preSeries) && mode == 1 && selectedPosition == -1) {
            if (TextUtils.equals(preSeries, brand.getCode())) {
                holder.itemView.performClick();
            } else {
                holder.itemView.setBackgroundColor(normalColor);
            }
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public int getItemViewType(int position) {
        // modes 0 and 3 use a special layout for the first row
        if (mode == 0 || mode == 3) {
            return position == 0 ? 1 : 0;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * selectedPosition is not reset here, so after new items the same position stays highlighted
     * unless clearSelection is called first.
     */
    public void setItems(List<Brand> brands, Brand brand) {
        brandEvent.setBrand(brand);
        this.brands.clear();
        this.brands.addAll(brands);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(normalColor);
            selectedView = null;
        }
        selectedPosition = -1;
    }

    @Override
    public long getHeaderId(int position) {
        if ((mode == 0 || mode == 3) && position == 0) {
            return -1;
        }
        // Rows with the same index share one header. Its text comes from getTitle of the row being
        // drawn.
        return brands.get(position).getIndex();
    }

    @Override
    public SeriesViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_car_brand_header, parent, false);
        // Headers reuse the row holder, so the header layout must also contain a baselib_content
        // text view.
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(SeriesViewHolder holder, int position) {
        holder.titleView.setText(brands.get(position).getTitle());
    }

    static class SeriesViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

    public View.OnClickListener seriesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                if (selectedView.equals(v)) {
                    // A second tap on the selected view posts nothing.
                    return;
                } else {
                    selectedView.setBackgroundColor(normalColor);
                }
            }

            // The view and position are recorded in both branches, so a row without a code also
            // becomes the selection, though it is not highlighted.
            selectedView = v;
            Brand currBrand = (Brand) v.getTag(R.id.tag_series);
            selectedPosition = (Integer) v.getTag(R.id.tag_pre_position);
            // A row with an empty code posts the shared SelectEvent with that row as its series.
            // Any other row is highlighted and posts a SeriesEvent.
            if (TextUtils.isEmpty(currBrand.getCode())) {
                brandEvent.setSeries(currBrand);

                EventBus.getDefault().post(brandEvent);
            } else {
                v.setBackgroundColor(selectedColor);
                seriesEvent.setSeries(currBrand);

                EventBus.getDefault().post(seriesEvent);
            }
        }
    };
}
