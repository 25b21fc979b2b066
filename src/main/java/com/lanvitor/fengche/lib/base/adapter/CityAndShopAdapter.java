/*
 * Lists cities with their shops for store selection, and keeps the selected city by its code so
 * the highlight is restored when rows are rebound. Tapping a city with no shops posts the shared
 * StoreEvent at once, covering the whole group with an empty store code. Tapping a city with shops
 * highlights it and posts a CityEvent with the city and its shop list. In ENTER_COMMON mode that
 * list gets an unrestricted entry at its start. All rows sit in one "城市" section, except the first
 * row in ENTER_COMMON, which gets no header.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.CityEvent;
import com.lanvitor.fengche.lib.base.event.StoreEvent;
import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.model.Shop;
import com.lanvitor.fengche.lib.base.view.StoreSelectActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityAndShopAdapter extends RecyclerView.Adapter<CityAndShopAdapter.CityAndShopViewHolder>
                implements StickyRecyclerHeadersAdapter<CityAndShopAdapter.CityAndShopHeaderViewHolder> {

    private final @ColorInt int defaultColor;
    private final @ColorInt int selectedColor;

    private final List<CityAndShops> cityShops = new ArrayList<>();
    private final StoreEvent storeEvent = new StoreEvent();
    private final CityEvent cityEvent = new CityEvent();
    private int enterType;
    private View selectedView;
    /**
     * Declared as Object because it holds the raw tag value; binding compares it with
     * getCityCode() through equals.
     */
    private Object selectedCityCode;


    public CityAndShopAdapter(Context context, int enterType) {
        defaultColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.enterType = enterType;
    }

    @Override
    public CityAndShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_common, parent, false);
        return new CityAndShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityAndShopViewHolder holder, int position) {
        final CityAndShops cityShop = cityShops.get(position);
        holder.text.setText(cityShop.getCity());
        // Selection follows the code, not the view. The view bound to the selected city becomes
        // selectedView, and a recycled view now showing another city is released, so a tap on it
        // is not ignored as a repeat.
        if (selectedCityCode != null && selectedCityCode.equals(cityShop.getCityCode())) {
            selectedView = holder.itemView;
            holder.itemView.setBackgroundColor(selectedColor);
        } else {
            if (holder.itemView == selectedView) {
                selectedView = null;
            }
            holder.itemView.setBackgroundColor(defaultColor);
        }

        // On this path the tap bypasses selection: selectedView and selectedCityCode keep pointing
        // at the previous city, and this row is never highlighted by a tap.
        if (cityShop.getShops() == null || cityShop.getShops().isEmpty()) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 特殊情况，直接设定为整个集团
                    storeEvent.setCode("");
                    storeEvent.setName("集团所有门店");
                    storeEvent.setCityCode(cityShop.getCityCode());
                    EventBus.getDefault().post(storeEvent);
                }
            });
        } else {
            List<Shop> shops = new ArrayList<>(cityShop.getShops());
            // This inserts a "no store limit" entry into a copy of the model's list on every bind.
            if (enterType == StoreSelectActivity.ENTER_COMMON) {
                // In ENTER_COMMON mode the event's shop list therefore has this entry at index 0,
                // and the model's shops start at index 1.
                Shop shop = new Shop();
                shop.setStoreName("不限门店");
                shop.setStore("");
                shops.add(0, shop);
            }
            // The prepared list, name and code travel to the shared listener as tags, because a
            // single listener instance serves every row.
            holder.itemView.setTag(R.id.tag_shops, shops);
            holder.itemView.setTag(R.id.tag_city_name, cityShop.getCity());
            holder.itemView.setTag(R.id.tag_city_code, cityShop.getCityCode());
            holder.itemView.setOnClickListener(shopClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return cityShops.size();
    }

    public void setItems(List<CityAndShops> items) {
        cityShops.clear();
        cityShops.addAll(items);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultColor);
            selectedView = null;
        }
        selectedCityCode = null;
    }

    private final View.OnClickListener shopClickListener = new View.OnClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                if (selectedView.equals(v)) {
                    return;
                }
                selectedView.setBackgroundColor(defaultColor);
            }

            selectedView = v;
            // Selection and highlight are recorded before the tag check, so a view without tags is
            // still highlighted and selected, but no event is posted.
            selectedCityCode = v.getTag(R.id.tag_city_code);
            v.setBackgroundColor(selectedColor);

            if (v.getTag(R.id.tag_city_name) == null || v.getTag(R.id.tag_city_code) == null
                    || v.getTag(R.id.tag_shops) == null) {
                return;
            }

            cityEvent.setName(v.getTag(R.id.tag_city_name).toString());
            cityEvent.setCode(v.getTag(R.id.tag_city_code).toString());
            // This cast holds because the tag set during binding is always a fresh ArrayList copy.
            cityEvent.setShops((ArrayList<Shop>) v.getTag(R.id.tag_shops));
            EventBus.getDefault().post(cityEvent);
        }
    };

    // StickyRecyclerHeadersAdapter
    @Override
    public long getHeaderId(int position) {
        
        // In ENTER_COMMON, position 0 gets NO_ID (-1) and every other row gets 0, putting them all
        // in one section. In other modes every row, the first included, shares header 0.
        if (enterType == StoreSelectActivity.ENTER_COMMON && position == 0) {
            return RecyclerView.NO_ID;
        } else {
            return 0;
        }
    }

    @Override
    public CityAndShopHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_common_header, parent, false);
        return new CityAndShopHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CityAndShopHeaderViewHolder holder, int position) {
        // For position 0 outside ENTER_SPECIAL the header text is not set, so it keeps whatever
        // the inflated layout or a recycled holder already shows.
        if (position == 0 && enterType != StoreSelectActivity.ENTER_SPECIAL) {
            return;
        } else {
            holder.text.setText("城市");
        }
    }

    static class CityAndShopViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public CityAndShopViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

    static class CityAndShopHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public CityAndShopHeaderViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_section_text);
        }
    }
}
