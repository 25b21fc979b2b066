/*
 * Binds each UsedCar to a row that shows its picture, name and price, and reports a tapped row's
 * car to the single registered OnSelectCarListener. Paging and the refresh and load-more methods
 * come from FCAdapter.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.usedcar;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.carchoice.interfaces.OnSelectCarListener;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.UsedCar;

import java.util.List;

public class SCUsedCarChoiceAdapter extends FCAdapter<UsedCar> {
    private OnSelectCarListener mOnSelectCarListener;

    public SCUsedCarChoiceAdapter(List<UsedCar> data) {
        super(R.layout.creative_poster_item_sc_used_car_choice_view, data);
    }

    /**
     * Replaces any earlier listener; passing null makes row taps do nothing.
     */
    public void setOnSelectCarListener(OnSelectCarListener onSelectCarListener) {
        mOnSelectCarListener = onSelectCarListener;
    }

    @Override
    protected void bindData(FCViewHolder holder, final UsedCar usedCar) {
        SimpleDraweeView dvUsedCar = (SimpleDraweeView) holder.getView(R.id.dv_view_car_image);
        dvUsedCar.setImageURI(usedCar.getPicUrl());
        holder.setText(R.id.tv_car_title, usedCar.getName());
        holder.setText(R.id.tv_car_price, usedCar.getPrice());
        // The listener field is read at click time, so a listener set after rows were bound still
        // receives their taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnSelectCarListener) {
                    mOnSelectCarListener.onSelectedCarFinished(usedCar);
                }
            }
        });

    }
}
