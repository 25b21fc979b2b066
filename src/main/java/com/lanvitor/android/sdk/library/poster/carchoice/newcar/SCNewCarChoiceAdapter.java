/*
 * Binds each TGCar to a list row showing its image, model name and optional down-payment and
 * monthly-payment labels. A tap on the row is reported to the listener the activity sets.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.newcar;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.carchoice.interfaces.OnSelectCarListener;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.TGCar;

import java.util.List;

/**
 * @Desc：新车选择Adapter
 */
public class SCNewCarChoiceAdapter extends FCAdapter<TGCar> {

    /**
     * Null until setOnSelectCarListener is called; taps are ignored while it is null.
     */
    private OnSelectCarListener mOnSelectCarListener;

    public SCNewCarChoiceAdapter(List<TGCar> data) {
        super(R.layout.creative_poster_item_sc_new_car_choice_view, data);
    }

    public void setOnSelectCarListener(OnSelectCarListener onSelectCarListener) {
        mOnSelectCarListener = onSelectCarListener;
    }

    @Override
    protected void bindData(FCViewHolder holder, final TGCar tgCar) {
        ((SimpleDraweeView) holder.getView(R.id.sdv_car_image)).setImageURI(tgCar.img);
        ((TextView) holder.getView(R.id.tv_car_title)).setText(tgCar.modelName);
        // A label is hidden when its value is null or empty. For example, downPaymentWan "3.5"
        // shows 首付3.5万, and an empty value hides the view.
        if (!TextUtils.isEmpty(tgCar.downPaymentWan)) {
            holder.setVisible(R.id.tv_car_downpayment, true)
                    .setText(R.id.tv_car_downpayment, "首付" + tgCar.downPaymentWan + "万");
        } else {
            holder.setVisible(R.id.tv_car_downpayment, false);
        }
        if (!TextUtils.isEmpty(tgCar.installment)) {
            holder.setVisible(R.id.tv_car_installment, true)
                    .setText(R.id.tv_car_installment, "月供" + tgCar.installment + "元");
        } else {
            holder.setVisible(R.id.tv_car_installment, false);
        }
        // A fresh listener is set on every bind, so a recycled row always reports the car it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectCarListener != null) {
                    mOnSelectCarListener.onSelectedCarFinished(tgCar);
                }
            }
        });
    }
}
