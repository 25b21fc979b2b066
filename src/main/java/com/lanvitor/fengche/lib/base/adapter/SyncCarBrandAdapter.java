/*
 * Shows car brands in a list grouped under sticky headers and turns a tap on a row into event bus
 * posts. Each bind stores the Brand as the row's tag and attaches one shared click listener. That
 * listener reads the tag back, tracks the single selected row and posts either a BrandEvent (the
 * brand has a code and the row is highlighted) or a SelectEvent (empty code, no highlight),
 * followed by a RefreshCurBrandEvent. onBindViewHolder keeps selectedView and selectedBrand in
 * step as views are recycled, and a preset brand code can trigger a click automatically while rows
 * are bound.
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

public class SyncCarBrandAdapter extends RecyclerView.Adapter<SyncCarBrandAdapter.BrandViewHolder>
        implements StickyRecyclerHeadersAdapter<SyncCarBrandAdapter.BrandViewHolder> {

    private List<Brand> brands = new ArrayList<>();
    private final int defaultColor;
    private final int selectedColor;
    private View selectedView;
    private Brand selectedBrand;
    /**
     * The same event objects are reused and posted on every tap, so a subscriber that keeps one
     * sees it change on the next tap.
     */
    private BrandEvent brandEvent = new BrandEvent();
    private SelectEvent selectEvent = new SelectEvent();

    /**
     * Code of a brand to select automatically while binding. The default empty string turns this
     * off.
     */
    private String preBrand = "";

    public void setPreBrand(String preBrand) {
        this.preBrand = preBrand;
    }

    /**
     * Only the value 1 lets preBrand trigger an automatic click. Any other value, including the
     * default 0, leaves the list untouched.
     */
    private int enterCode;

    public void setEnterCode(int enterCode) {
        this.enterCode = enterCode;
    }

    public SyncCarBrandAdapter(Context context) {
        defaultColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_common, parent, false);
        return new BrandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.contentView.setText(brand.getName());
        holder.itemView.setTag(R.id.tag_brand, brand);
        holder.itemView.setOnClickListener(brandClickListener);
        // Rows are recycled, so the selected view has to follow the selected brand. This row
        // becomes selectedView if it shows selectedBrand. If it was selectedView but now shows
        // another brand, the stale reference is dropped. Brands are compared by reference, so
        // after setItems with new objects no row matches.
        if (brand == selectedBrand) {
            selectedView = holder.itemView;
        } else if (selectedView == holder.itemView) {
            selectedView = null;
        }
        // Only brands with a non-empty code are highlighted. A selected brand without a code keeps
        // the default color, which matches what the click listener does.
        holder.itemView.setBackgroundColor(brand == selectedBrand
                && !TextUtils.isEmpty(brand.getCode()) ? selectedColor : defaultColor);
        // Auto-select runs the real click path. If this row already shows selectedBrand, it was
        // just made selectedView above, so the click hits the early return in onClick and nothing
        // is posted again.
        if (!TextUtils.isEmpty(preBrand) && enterCode == 1
                && TextUtils.equals(preBrand, brand.getCode())) {
            holder.itemView.performClick();
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * Copies the given items into the adapter's own list. The selection is not reset here;
     * clearSelection does that.
     */
    public void setItems(List<Brand> items) {
        brands.clear();
        brands.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the highlight from the remembered row and forgets the selected brand, so no row is
     * highlighted on the next bind.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultColor);
            selectedView = null;
        }
        selectedBrand = null;
    }

    /**
     * The sticky header library puts adjacent rows with the same id under one header. The brand's
     * index is widened to a long here, so consecutive brands with the same index share one header.
     */
    @Override
    public long getHeaderId(int position) {
        return brands.get(position).getIndex();
    }

    @Override
    public BrandViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baselib_item_car_brand_header, parent, false);
        return new BrandViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(BrandViewHolder holder, int position) {
        holder.contentView
                .setText(Character.toString(brands.get(position).getIndex()));
    }

    /**
     * Used for both the header and the row layouts, each of which must contain a TextView with id
     * baselib_content. The series adapter reuses this holder too.
     */
    static class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

    /**
     * A tap on the row that is already selected does nothing. Otherwise the previous row loses its
     * highlight, and the tapped row and its tagged Brand become the selection. The event type
     * depends on whether the brand has a code. RefreshCurBrandEvent is posted in both cases, as a
     * new object each time.
     */
    public View.OnClickListener brandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                if (selectedView.equals(v)) {
                    return;
                }
                selectedView.setBackgroundColor(defaultColor);
            }
            selectedView = v;
            Brand brand = (Brand) v.getTag(R.id.tag_brand);
            selectedBrand = brand;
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

}
