/*
 * Lists the cities of one province as selectable rows, with the province name as a single sticky
 * header when enterType is 2. A tap highlights the row and posts the shared CityEvent carrying the
 * name and code read from the view's tags; a tap on the row already selected is ignored. The
 * selectedCode passed to the second constructor makes binding that city click it, which preselects
 * it.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.CityEvent;
import com.lanvitor.fengche.lib.base.event.StoreEvent;
import com.lanvitor.fengche.lib.base.model.City;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder>
                         implements StickyRecyclerHeadersAdapter<ProvinceAdapter.ProvinceHeaderViewHolder> {

    private final @ColorInt int defaultColor;
    private final @ColorInt int selectedColor;

    /**
     * Kept final and refilled by setItems, so the adapter owns its own copy of the items.
     */
    private final List<City> cities = new ArrayList<>();
    private View selectedView;
    private String provinceName;
    private String provinceCode;
    private int enterType;

    /**
     * One CityEvent instance is reused for every post, with its name and code overwritten on each
     * tap.
     */
    private final CityEvent cityEvent = new CityEvent();
    private StoreEvent storeEvent = new StoreEvent();

    private String selectedCode;

    public CityAdapter(Context context) {
        defaultColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    public CityAdapter(Context context, String selectedCode) {
        this(context);
        this.selectedCode = selectedCode;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_common_with_margin, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        final City city = cities.get(position);
        holder.text.setText(city.getName());
        // The selection exists only as a view, so any row that is rebound goes back to the default
        // colour and stops being selectedView. The preselected city is the exception, because it
        // is clicked again below.
        holder.itemView.setBackgroundColor(defaultColor);
        if (holder.itemView == selectedView) {
            selectedView = null;
        }
        // The tags carry the name and code to the single shared click listener, so one listener
        // instance serves every row.
        holder.itemView.setTag(R.id.tag_city_name, city.getName());
        holder.itemView.setTag(R.id.tag_city_code, city.getCode());
        holder.itemView.setOnClickListener(cityClickListener);

        // Binding the city that matches selectedCode simulates a click. Because the click handler
        // ignores a repeat tap on the selected view, this only posts again when the view is not the
        // current selection; rebinding a view clears it as the selection.
        if (!TextUtils.isEmpty(selectedCode) && TextUtils.equals(selectedCode, city.getCode())) {
            holder.itemView.performClick();
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public void setItems(List<City> items) {
        cities.clear();
        cities.addAll(items);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Only the highlighted view is reset; selectedCode is kept, so a later bind of that city
        // selects it again.
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultColor);
            selectedView = null;
        }
    }

    private final View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = v.getTag(R.id.tag_city_code).toString();

            if (selectedView != null) {
                if (selectedView.equals(v)) {
                    return;
                }

                // The previously selected view is reset before the new one is coloured, so at most
                // one row ever carries selectedColor.
                selectedView.setBackgroundColor(defaultColor);
            }

            v.setBackgroundColor(selectedColor);
            selectedView = v;

            cityEvent.setName(v.getTag(R.id.tag_city_name).toString());
            cityEvent.setCode(code);
            EventBus.getDefault().post(cityEvent);
        }
    };


    // StickyRecyclerHeadersAdapter
    @Override
    public long getHeaderId(int position) {

        // With enterType 2, position 0 gives -1, position 1 gives 0 and position 2 gives -1. Only
        // position 1 ever gets id 0; every other case, and every position in other modes, returns
        // -1.
        if (enterType == 2
                && position == 1) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public ProvinceAdapter.ProvinceHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_common_header, parent, false);
        return new ProvinceAdapter.ProvinceHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ProvinceAdapter.ProvinceHeaderViewHolder holder, int position) {
        // The header text is whatever setmProvinceName stored, so it must be set before the header
        // is bound.
        holder.sectionView.setText(provinceName);
    }

    public void setmProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }


    public void setmProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public CityViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }
}
