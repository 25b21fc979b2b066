/*
 * Supplies the filter bar for the "CHANNEL_DFC_ENTERPRISE" channel. Auto-init registers the class
 * with ChannelFactory. initialized fills the action list, and addToContainer then builds an
 * ActionBarView from it and attaches it to a parent. Listener and status calls go to that bar, so
 * they only take effect after addToContainer has run.
 */
package com.lanvitor.android.sdk.library.poster.channelfactory.dfc;

import android.view.ViewGroup;

import com.lanvitor.android.sdk.autoinit.AutoInit;
import com.lanvitor.android.sdk.autoinit.AutoInitContext;
import com.lanvitor.android.sdk.channelfactory.ChannelFactory;
import com.lanvitor.android.sdk.library.poster.channelfactory.CarListFilterComponentInterface;
import com.lanvitor.android.sdk.library.poster.model.carchoice.ActionItem;
import com.lanvitor.android.sdk.library.poster.widget.ActionBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大风车用车列表过滤
 */

public class DFCCarListFilterComponent implements CarListFilterComponentInterface {

    /**
     * Final and cleared in place, so initialized can be called again to switch between the two
     * action sets.
     */
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private ActionBarView mActionBarView;


    @AutoInit(
            name = "com.lanvitor.android.sdk.library.poster.channelfactory.dfc.DFCCarListFilterComponent",
            description = "CreativePosters car list filter component")
    public static void init(AutoInitContext autoInitContext) {
        // Registers the class rather than an instance, so ChannelFactory creates instances itself.
        ChannelFactory.getInstance(autoInitContext.getContext())
                .register("CHANNEL_DFC_ENTERPRISE",
                        DFCCarListFilterComponent.class);
    }

    /**
     * Returns a fallback whose four methods all do nothing.
     */
    public static CarListFilterComponentInterface constructDefaultComponent() {
        return new CarListFilterComponentInterface() {
            @Override
            public void initialized(boolean isEnterpriseStock) {
            }

            @Override
            public void addToContainer(ViewGroup viewGroup) {
            }

            @Override
            public void addOnActionClickListener(ActionBarView.OnActionClickListener listener) {
            }

            @Override
            public void changeActionStatus(int actionId, boolean status) {
            }
        };
    }

    @Override
    public void initialized(boolean isEnterpriseStock) {
        mActionItems.clear();
        // Enterprise stock gets three actions (brand, guidance price, car model). Otherwise there
        // are four (brand, status, sort, filter), and sort is the only one built with true as its
        // last argument.
        if (isEnterpriseStock) {
            mActionItems.add(new ActionItem(FilterFunctionType.brandFunc, "品牌", "{arrow_down}", false));
            mActionItems.add(new ActionItem(FilterFunctionType.guidancePricingFunc, "指导价", "{arrow_down}",
                    false));
            mActionItems.add(new ActionItem(FilterFunctionType.carModelFunc, "车型", "{arrow_down}", false));
        } else {
            mActionItems.add(new ActionItem(FilterFunctionType.brandFunc, "品牌", "{arrow_down}", false));
            mActionItems.add(new ActionItem(FilterFunctionType.statusFunc, "状态", "{arrow_down}", false));
            mActionItems.add(new ActionItem(FilterFunctionType.sortFunc, "排序", "{arrow_down}", true));
            mActionItems.add(new ActionItem(FilterFunctionType.filterFunc, "筛选", "{arrow_down}", false));
        }
    }

    @Override
    public void addToContainer(ViewGroup viewGroup) {
        // A null container is ignored.
        if (viewGroup != null) {
            // The bar is created once and reused, and it is given the current action items on
            // every call.
            if (mActionBarView == null) {
                mActionBarView = new ActionBarView(viewGroup.getContext());
            }
            mActionBarView.setActionItems(mActionItems);
            viewGroup.addView(mActionBarView);
        }
    }

    @Override
    public void addOnActionClickListener(ActionBarView.OnActionClickListener listener) {
        // Does nothing if addToContainer has not yet created the bar, so the listener is lost when
        // set too early.
        if (mActionBarView == null) {
            return;
        }
        mActionBarView.setOnActionClickListener(listener);
    }

    @Override
    public void changeActionStatus(int actionId, boolean status) {
        // A status change before the bar exists is dropped, just as the listener is.
        if (mActionBarView == null) {
            return;
        }
        mActionBarView.setActionStatus(actionId, status);
    }
}
