/*
 * Adapts a flat list of Brand rows, mixing letter headers and brand entries, for a cascading list
 * with sticky headers. Each row's type picks its layout, and its group id goes into its layout
 * params so the sticky layout manager can pin the right header. The adapter keeps one selected
 * brand: tapping an entry selects it and redraws every row so only that entry is highlighted, and
 * clearSelected removes the selection.
 */
package com.lanvitor.android.sdk.library.carbrandselect;

import android.graphics.Color;
import android.view.View;

import com.lanvitor.android.sdk.fcadapter.FCMultiItemAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;
import com.lanvitor.android.sdk.fcadapter.sticky.LinearStickyLayoutManager;
import com.lanvitor.android.sdk.fcadapter.sticky.StickyLayoutManager;
import com.lanvitor.android.sdk.library.carbrandselect.model.Brand;
import com.lanvitor.android.sdk.library.carbrandselect.widget.ICascadeAdapter;

import java.util.List;

public class BrandApapter extends FCMultiItemAdapter<Brand> implements ICascadeAdapter {

    public static final int VIEW_TYPE_HEADER = 0x001;
    public static final int VIEW_TYPE_CONTENT = 0x002;

    /**
     * The one brand whose row is highlighted; null means none, and matching goes through
     * Brand.equals.
     */
    private Brand mSelectedBrand;

    public BrandApapter(List<Brand> data) {
        super(data);
        addItemType(VIEW_TYPE_HEADER,
                R.layout.carbrand_select_item_car_brand_header);
        addItemType(VIEW_TYPE_CONTENT,
                R.layout.carbrand_select_item_car_brand_content);
    }

    @Override
    protected void bindData(final FCViewHolder fcViewHolder, final Brand brand) {
        switch (fcViewHolder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                fcViewHolder.setText(R.id.tv_header, brand.getStrIndex());
                break;
            case VIEW_TYPE_CONTENT:
                fcViewHolder.addOnClickListener(
                        R.id.tv_content
                );
                fcViewHolder.setText(R.id.tv_content, brand.getName());
                // Rows are recycled, so the background is set on both branches; otherwise a reused
                // row would keep the highlight of the brand it showed before.
                if (brand.equals(mSelectedBrand)) {
                    fcViewHolder.setBackgroundColor(R.id.tv_content, Color.parseColor("#FF571A"));
                } else {
                    fcViewHolder.setBackgroundColor(R.id.tv_content, Color.TRANSPARENT);
                }
                fcViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the brand that is already selected does nothing; any other brand
                        // becomes the selection, and notifyDataSetChanged rebinds all rows, which
                        // clears the old highlight.
                        if (!brand.equals(mSelectedBrand)) {
                            mSelectedBrand = brand;
                            fcViewHolder.setBackgroundColor(R.id.tv_content, Color.parseColor("#FF571A"));
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void bindItemGroupId(FCViewHolder cvh, Brand item) {
        super.bindItemGroupId(cvh, item);
        // The cast assumes the list is laid out by StickyLayoutManager; the group id set here is
        // the position of the group's header row, as the presenter builds it.
        final StickyLayoutManager.LayoutParams layoutParams =
                (StickyLayoutManager.LayoutParams) cvh.itemView.getLayoutParams();
        layoutParams.setGroupId(item.getGroupId());
        layoutParams.setSlm(LinearStickyLayoutManager.ID);
        cvh.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void clearSelected() {
        mSelectedBrand = null;
        notifyDataSetChanged();
    }
}
