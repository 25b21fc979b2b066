/*
 * Shows a paged list of shops with an optional loading row at the end, and posts a StoreEvent when
 * a shop is tapped. Positions below shops.size() are shops (view type 1). Position shops.size() is
 * the loading row (type 2), which is counted only while enableProg is set. setItems replaces the
 * list and addItems appends a page. The city name and the province and city codes must be set
 * before rows are bound or tapped, because binding and the click listener read them. All shops
 * fall under a single header group.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.StoreEvent;
import com.lanvitor.fengche.lib.base.model.Shop;
import com.lanvitor.fengche.lib.base.view.StoreSelectActivity;
import com.lanvitor.fengche.lib.base.widget.BaseLibLoadMoreBinder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<CityAndShopAdapter.CityAndShopHeaderViewHolder> {
    private final List<Shop> shops = new ArrayList<>();
    private StoreEvent storeEvent = new StoreEvent();
    private boolean enableProg = true;
    private String cityName;
    private String provinceCode;
    private String cityCode;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int mode;

    public ShopAdapter() {

    }

    public ShopAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the loading layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_with_margin, parent, false);
            return new ShopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_view_bottom_progress_loading, parent, false);
            return new BaseLibLoadMoreBinder.ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has no shop behind it, so it is left as inflated.
        if (getItemViewType(position) == 2) {
            return;
        }
        ShopViewHolder vh = (ShopViewHolder) holder;
        Shop shop = shops.get(position);

        vh.titleView.setText(shop.getStoreName());
        // A shop with an empty store id stands for all shops in the city. A city name containing
        // exactly one space, such as "Province City", gives "City所有门店"; any other name is used
        // whole.
        if (TextUtils.isEmpty(shop.getStore())) {
            String[] strings = cityName.split(" ");
            if (strings.length == 2) {
                vh.itemView.setTag(R.id.tag_shop_name, strings[1] + "所有门店");
            } else {
                vh.itemView.setTag(R.id.tag_shop_name, cityName + "所有门店");
            }
        } else {
            vh.itemView.setTag(R.id.tag_shop_name, shop.getStoreName());
        }
        // itemClick reads this id tag back with toString.
        vh.itemView.setTag(R.id.tag_shop_id, shop.getStore());
        vh.itemView.setOnClickListener(itemClick);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == shops.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (enableProg) {
            return shops.size() + 1;
        } else {
            return shops.size();
        }

    }

    public void setItems(List<Shop> shops) {
        this.shops.clear();
        this.shops.addAll(shops);
        notifyDataSetChanged();
    }

    public void addItems(List<Shop> shops) {
        // The reported insert position is the old end of the list, just before the loading row.
        int index = this.shops.size();
        this.shops.addAll(this.shops.size(), shops);
        notifyItemRangeInserted(index, shops.size());
    }

    @Override
    public long getHeaderId(int position) {
        // In ENTER_COMMON mode the first row has no header. Every other row has id 0, so all shops
        // sit under one header.
        if (mode == StoreSelectActivity.ENTER_COMMON && position == 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public CityAndShopAdapter.CityAndShopHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_header, parent, false);
        return new CityAndShopAdapter.CityAndShopHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CityAndShopAdapter.CityAndShopHeaderViewHolder holder, int position) {
        // In any other case the header view keeps whatever text it already shows.
        if (position != 0 || mode == StoreSelectActivity.ENTER_SPECIAL) {
            holder.text.setText("门店");
        }
    }

    public void setmProviceCode(String mProviceCode) {
        this.provinceCode = mProviceCode;
    }

    public void setmCityCode(String mCityCode) {
        this.cityCode = mCityCode;
    }

    static class ShopViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

    public void setmCityName(String mCityName) {
        this.cityName = mCityName;
    }

    public boolean ismEnableProg() {
        return enableProg;
    }

    public void setmEnableProg(boolean mEnableProg) {
        // Notifies only when the flag actually changes, so repeated calls do not insert or remove
        // the loading row twice.
        if (this.enableProg != mEnableProg) {
            this.enableProg = mEnableProg;
            if (this.enableProg) {
                // The loading row always sits at position shops.size(), after the last shop.
                notifyItemInserted(shops.size());
            } else {
                // Once the flag is cleared, getItemCount excludes the loading row and equals
                // shops.size(), the row's old position. With 10 shops, the removal is reported at
                // position 10.
                notifyItemRemoved(getItemCount());
            }
        }
    }

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shared event is refilled on each tap. The province and city codes are whatever
            // values are set at tap time.
            storeEvent.setCode(v.getTag(R.id.tag_shop_id).toString());
            storeEvent.setName(v.getTag(R.id.tag_shop_name).toString());
            storeEvent.setProvinceCode(provinceCode);
            storeEvent.setCityCode(cityCode);
            EventBus.getDefault().post(storeEvent);
        }
    };
}
