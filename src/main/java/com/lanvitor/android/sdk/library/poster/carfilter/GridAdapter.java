/*
 * Supplies the cells of a filter grid whose options depend on a ChoiceType. The constructor fills
 * mItems with fixed name and code pairs for many types. Other types start empty and are filled
 * through addAllSortItems or addItemAtEnd. The selection is kept as a code in mCurCode, not as a
 * position, and a cell is highlighted when its code equals mCurCode. Tapping a cell stores its
 * code, redraws the grid and posts a new CarStatusAndSelectEvent with the type, code and name on
 * the default EventBus.
 */
package com.lanvitor.android.sdk.library.poster.carfilter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.event.CarStatusAndSelectEvent;
import com.lanvitor.android.sdk.library.poster.model.carfilter.CarSortItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflate;
    private ChoiceType mType;
    /**
     * Starts as "". TextUtils.equals("", "") is true, so an option whose code is "" (such as 全部 or
     * 不限) shows as selected until something else is chosen.
     */
    private String mCurCode = "";

    /**
     * init reads this flag, so it must be assigned before init runs.
     */
    private boolean isOnSaleFromOrder = false;//为true时不显示已预订的选项

    public GridAdapter(Context context, ChoiceType type) {
        this(context, type, false);
    }

    public GridAdapter(Context context, ChoiceType type, boolean isOnSaleFromOrder) {
        super();
        mContext = context;
        mType = type;
        mInflate = LayoutInflater.from(context);
        // This must stay before init(), or init would always see false and add the 已预订 option.
        this.isOnSaleFromOrder = isOnSaleFromOrder;
        init();
    }

    /**
     * The field initializer runs before the constructor body, so the list already exists when init
     * adds to it.
     */
    private List<CarSortItem> mItems = new ArrayList<>();


    /**
     * Compares ordinals, which is the same as comparing the enum constants. price, mile, gearBox,
     * model, emission, car_status_assess_purchase and car_sale_status have no branch, so for them
     * the list stays empty.
     */
    private void init() {
        if (ChoiceType.car_status_onsale.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("在售", "zaishou"));
            if (!isOnSaleFromOrder) {
                mItems.add(new CarSortItem("已预订", "yiyuding"));
            }
        } else if (ChoiceType.car_status_off_sale.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("退库", "tuiku"));
            mItems.add(new CarSortItem("已售", "yishou"));
        } else if (ChoiceType.car_status_nine_pic.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("在售", "zaishou"));
            mItems.add(new CarSortItem("已预订", "yiyuding"));
            mItems.add(new CarSortItem("退库", "tuiku"));
            mItems.add(new CarSortItem("评估中", "follow"));
            mItems.add(new CarSortItem("已售", "yishou"));

        } else if (ChoiceType.order_status.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("全部", ""));
            mItems.add(new CarSortItem("待收款", "1"));
            mItems.add(new CarSortItem("收款中", "2"));
            mItems.add(new CarSortItem("已收全款", "3"));
            mItems.add(new CarSortItem("已取消预订", "4"));
            mItems.add(new CarSortItem("已退车", "5"));
        } else if(ChoiceType.order_sales_type.ordinal() == mType.ordinal()){
            mItems.add(new CarSortItem("全部", ""));
            mItems.add(new CarSortItem("零售", "0"));
            mItems.add(new CarSortItem("批发", "1"));
        }else if (ChoiceType.order_pay_type.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("全部", ""));
            mItems.add(new CarSortItem("按揭", "3"));
            mItems.add(new CarSortItem("全款", "2"));
        } else if (ChoiceType.prepare_prepare_status_type.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("不限", ""));
            mItems.add(new CarSortItem("待整备", "to_reorganize"));
            mItems.add(new CarSortItem("整备中", "in_reorganize"));
            mItems.add(new CarSortItem("整备完成", "finish_reorganize"));
        } else if (ChoiceType.prepare_repair_status_type.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("不限", ""));
            mItems.add(new CarSortItem("首次整修", "firsttime"));
            mItems.add(new CarSortItem("二次返修", "remaintain"));
        } else if (ChoiceType.prepare_car_status_type.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("不限", ""));
            mItems.add(new CarSortItem("在售", "zaishou"));
            mItems.add(new CarSortItem("已预订", "yiyuding"));
            mItems.add(new CarSortItem("已售", "yishou"));
            mItems.add(new CarSortItem("退库", "tuiku"));
        } else if (ChoiceType.order_type.ordinal() == mType.ordinal()) {
            // The "all" option uses the code "all" instead of "", so with the initial empty
            // mCurCode no cell in this list is highlighted.
            mItems.add(new CarSortItem("全部", "all"));
            mItems.add(new CarSortItem("线下销售", "0"));
            mItems.add(new CarSortItem("在线订购", "1"));
            mItems.add(new CarSortItem("新车弹个车", "2"));
            mItems.add(new CarSortItem("二手车弹个车", "3"));
            mItems.add(new CarSortItem("消费贷", "4"));
            mItems.add(new CarSortItem("大搜车新零售", "5"));
        } else if (ChoiceType.purchase_order_type.ordinal() == mType.ordinal()) {
            // This type has no catch-all option, so nothing is highlighted until a tap or
            // setCurCode.
            mItems.add(new CarSortItem("线下采购", "0"));
            mItems.add(new CarSortItem("在线订购", "1"));
        } else if (ChoiceType.purchase_audit_status.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("不限", ""));
            mItems.add(new CarSortItem("待审批", "pending"));
            mItems.add(new CarSortItem("审批通过", "agree"));
            mItems.add(new CarSortItem("审批未通过", "disagree"));
            mItems.add(new CarSortItem("审批撤销", "undo"));
        } else if ( ChoiceType.purchase_order_status.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("不限", ""));
            mItems.add(new CarSortItem("待付款", "2000"));
            mItems.add(new CarSortItem("付款中", "2300"));
            mItems.add(new CarSortItem("已付全款", "2200"));
            mItems.add(new CarSortItem("已取消", "2100"));
        } else if (ChoiceType.level.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("不限", ""));
            mItems.add(new CarSortItem("H级", "H"));
            mItems.add(new CarSortItem("A级", "A"));
            mItems.add(new CarSortItem("B级", "B"));
        } else if (ChoiceType.wholesale_status.ordinal() == mType.ordinal()) {
            mItems.add(new CarSortItem("不限", ""));
            mItems.add(new CarSortItem("未申请上架", "noApply"));
            mItems.add(new CarSortItem("审核未通过", "fail"));
            mItems.add(new CarSortItem("已上架", "upshelf"));
            mItems.add(new CarSortItem("其他", "other"));
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces every item with the entries of list and clears the selection to "". Any new item
     * with code "" then shows as selected.
     */
    public void addAllSortItems(List<CarSortItem> list) {
        mCurCode = "";
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    public void addItemAtEnd(CarSortItem sortItem) {
        // Inserting at size() appends the item, and the grid is redrawn.
        addItemToIndex(sortItem, mItems.size());
    }

    private void addItemToIndex(CarSortItem sortItem, int index) {
        mItems.add(index, sortItem);
        notifyDataSetChanged();
    }

    /**
     * Selects by code. A code that no item has leaves every cell unhighlighted.
     */
    public void setCurCode(String code) {
        mCurCode = code;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when items are inserted or
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Each call inflates a fresh cell and does not reuse the recycled view passed in. With a
        // null parent, the layout parameters of the XML root are not applied.
        View gridview = mInflate.inflate(R.layout.creative_poster_item_choice_grid, null);
        final TextView titleView = (TextView) gridview.findViewById(R.id.item_text);
        titleView.setText(mItems.get(position).getName());
        // Matching is by code, so two items with the same code would both show as selected.
        if (TextUtils.equals(mItems.get(position).getCode(), mCurCode)) {
            setSelected(titleView);
        } else {
            reset(titleView);
        }
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click handler uses the position captured when the cell was built and looks
                // the item up again at click time.
                mCurCode = mItems.get(position).getCode();
                notifyDataSetChanged();
                // A new event object is posted on each tap and carries the adapter's ChoiceType,
                // so subscribers can tell which grid sent it.
                EventBus.getDefault().post(new CarStatusAndSelectEvent(mType, mCurCode, mItems.get(position).getName()));
            }
        });

        return gridview;
    }

    /**
     * Sets the highlight color and the view's selected state together. reset(TextView) undoes both
     * with a different color.
     */
    private void setSelected(TextView v) {
        v.setTextColor(ContextCompat.getColor(mContext, R.color.base_fc_c1));
        v.setSelected(true);
    }

    private void reset(TextView v) {
        v.setTextColor(ContextCompat.getColor(mContext, R.color.base_fc_c3));
        v.setSelected(false);
    }

    /**
     * An empty result can mean that nothing is chosen or that an option whose code is "" is
     * chosen.
     */
    public String getSelectCode() {
        return mCurCode;
    }

    public enum ChoiceType {
        level,
        price,
        mile,
        gearBox,
        model,
        emission,
        car_status_onsale,  //在售，已预订
        car_status_off_sale, //退库，已售
        car_status_assess_purchase,
        car_status_nine_pic, //在售，预订，退库，评估中，已售
        car_sale_status,
        order_status,
        order_sales_type,
        order_pay_type,
        order_type,
        prepare_prepare_status_type,
        prepare_repair_status_type,
        prepare_car_status_type,
        purchase_order_type,
        purchase_audit_status,
        purchase_order_status,
        wholesale_status

    }

    /**
     * This public reset clears the selection for the whole grid. The private reset(TextView) only
     * restyles one cell.
     */
    public void reset() {
        mCurCode = "";
        notifyDataSetChanged();
    }
}
