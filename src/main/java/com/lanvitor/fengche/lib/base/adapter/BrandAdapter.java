/*
 * Lists car brands under sticky letter headers and keeps one selected brand, tracked both as an
 * object and as the view that shows it. A tap highlights the row and posts a BrandEvent for a
 * brand with a code, or a SelectEvent for one without. Either branch then posts a
 * RefreshCurBrandEvent. When enterCode is 1 and preBrand is set, binding the row whose code equals
 * preBrand clicks it, so setPreBrand and setEnterCode must be called before rows are bound.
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
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.RefreshCurBrandEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder>
        implements StickyRecyclerHeadersAdapter<BrandAdapter.BrandViewHolder> {

    private final int defaultColor;
    private final int selectedColor;

    /**
     * Because views are recycled, selectedView stands for the selection only while it still
     * displays selectedBrand; onBindViewHolder keeps the two in step.
     */
    private View selectedView;
    private Brand selectedBrand;

    private List<Brand> brands = new ArrayList<>();

    /**
     * The same event objects are reused for every post, with only their brand replaced on each
     * tap.
     */
    private BrandEvent brandEvent = new BrandEvent();
    private SelectEvent selectEvent = new SelectEvent();
    private String preBrand = "";
    private int enterCode;

    public void setPreBrand(String preBrand) {
        this.preBrand = preBrand;
    }

    public void setEnterCode(int enterCode) {
        this.enterCode = enterCode;
    }

    public BrandAdapter(Context context) {
        defaultColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common,
                parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.text.setText(brand.getName());
        holder.itemView.setTag(R.id.tag_brand, brand);
        holder.itemView.setOnClickListener(brandOnClick);
        // Selection compares object identity, so after setItems a new but equal Brand object is
        // not treated as the selected one.
        boolean selected = brand == selectedBrand;
        // A selected brand with an empty code is never coloured, which matches the click handler,
        // where only brands with a code get selectedColor.
        holder.itemView.setBackgroundColor(selected && !TextUtils.isEmpty(brand.getCode())
                ? selectedColor : defaultColor);
        // If this recycled view last showed the selected brand but now shows another, it is
        // dropped as the selection so a tap on it is not ignored as a repeat.
        if (selected) {
            selectedView = holder.itemView;
        } else if (selectedView == holder.itemView) {
            selectedView = null;
        }

        // The first bind of the preselected brand posts through the click. Later binds of it find
        // brand == selectedBrand, so selectedView is this view and the handler returns early. It
        // only posts again after the selection has moved to another brand.
        if (!TextUtils.isEmpty(preBrand) && enterCode == 1) {
            if (TextUtils.equals(preBrand, brand.getCode())) {
                holder.itemView.performClick();
            }
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * Replaces the whole list but keeps selectedBrand, so the selection survives only if the same
     * objects are passed back.
     */
    public void setItems(List<Brand> items) {
        brands.clear();
        brands.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Resets the visible highlighted row and forgets the brand, so no row is marked as selected on
     * its next bind.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultColor);
            selectedView = null;
        }
        selectedBrand = null;
    }

    public final View.OnClickListener brandOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing and posts no events.
            if (selectedView != null) {
                if (selectedView.equals(v)) {
                    return;
                }
                selectedView.setBackgroundColor(defaultColor);
            }

            selectedView = v;
            Brand brand = (Brand) v.getTag(R.id.tag_brand);
            selectedBrand = brand;
            // A brand without a code is still recorded as selectedView and selectedBrand, but its
            // row keeps the default colour.
            if (TextUtils.isEmpty(brand.getCode())) {
                selectEvent.setBrand(brand);
                EventBus.getDefault().post(selectEvent);
            } else {
                v.setBackgroundColor(selectedColor);
                brandEvent.setBrand(brand);
                EventBus.getDefault().post(brandEvent);
            }

            EventBus.getDefault().post(new RefreshCurBrandEvent(brand));
        }
    };

    // StickyRecyclerHeadersAdapter
    @Override
    public long getHeaderId(int position) {
        // Rows with the same index character share a header id, so the list must be sorted by
        // index for each letter to form one section. The char is widened to its numeric code, for
        // example 'A' gives 65.
        return brands.get(position).getIndex();
    }

    @Override
    public BrandViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_car_brand_header,
                parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(BrandViewHolder holder, int position) {
        // The header shows the index character of the first row in its section.
        holder.text.setText(Character.toString(brands.get(position).getIndex()));
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public BrandViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }
}
