/*
 * Shows a full-screen popup holding a SelectPopAdapter list under a title, with cancel and confirm
 * buttons. The setters pass data, preset choices and canCancel through to the adapter. Confirm
 * reads the adapter's selected code and name and, if a listener is set, passes them to it with the
 * caller's selectKeyId, then dismisses. Cancel dismisses without calling the listener.
 */
package com.lanvitor.fengche.lib.baseview.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.baseview.R;
import com.lanvitor.fengche.lib.baseview.adapter.SelectPopAdapter;

import java.util.List;

/**
 * 适用于二选一选择的弹层
 */
public class FCBaseSelectWindow extends PopupWindow {

    private SelecWindowComfirmListner confirmListener;
    private Context context;
    private int selectKeyId = -1;
    private final TextView titleView;
    private final SelectPopAdapter adapter;
    /**
     * Defaults to true and is pushed into the adapter in the constructor, so a new window lets a
     * second tap on a row clear the choice.
     */
    private boolean canCancel = true;

    public FCBaseSelectWindow(Context context) {
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.baselib_pop_select, (ViewGroup) this.getContentView(), false);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
        this.setFocusable(true);
        TextView tv = (TextView) rootView.findViewById(R.id.baselib_popview_cancel);
        titleView = (TextView) rootView.findViewById(R.id.baselib_title);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FCBaseSelectWindow.this.dismiss();
            }
        });
        TextView confirm = (TextView) rootView.findViewById(R.id.baselib_popview_confirm);
        adapter = new SelectPopAdapter(context);
        adapter.setCanCancel(canCancel);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.baselib_recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Code and name arrive as "" when no row is selected; selectKeyId is -1 unless
                    // setSelectKeyId was called.
                    confirmListener.selectWindowComfirm(selectKeyId, adapter.getSelectedCode(), adapter.getSelectedName());
                }
                FCBaseSelectWindow.this.dismiss();
            }
        });
    }


    /**
     * 是否允许取消
     */
    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        // Kept in both places: this field only answers isCanCancel, while the adapter's copy
        // drives what a tap does.
        adapter.setCanCancel(canCancel);
    }

    public void setSelectKeyId(int id) {
        // Only echoed back as the first argument of the confirm callback.
        selectKeyId = id;
    }

    public void setComfirmListener(SelecWindowComfirmListner comfirmListener) {
        this.confirmListener = comfirmListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setData(List<DictModel> list) {
        // Replaces the list; the adapter keeps its selected index across the change.
        adapter.addAll(list);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public SelectPopAdapter getAdapter() {
        return adapter;
    }

    public void setSelectedStr(CharSequence value) {
        // The adapter does not notify here, so call notifyDataSetChanged afterwards if the list is
        // already showing.
        adapter.setSelectedStr(value);
    }

    public void setSelectedCode(CharSequence code) {
        adapter.setSelectedCode(code);
    }

    public interface SelecWindowComfirmListner {

        /**
         * @param id    选中的选项id(如性别的id)
         * @param code  选中的code（如性别的code）
         * @param value 选中的name（如性别的name）
         */
        void selectWindowComfirm(int id, String code, String value);
    }
}
