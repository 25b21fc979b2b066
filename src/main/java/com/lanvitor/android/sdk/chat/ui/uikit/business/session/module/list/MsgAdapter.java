/*
 * Feeds the chat's messages to the base fetch-load adapter, which uses one layout for every row;
 * the per-kind view logic lives in a MsgViewHolderBase kept as the row view's tag. View types are
 * just indexes into the list of holder classes seen so far. convert decides whether a row shows
 * its time and then hands the row to that holder.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the open chat, oldest first: each row has a holder of its message's kind
 * (MsgViewHolderFactory), made for the row and kept on it.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

    /** What a row asks of the list: sending a failed message again. */
    public interface ViewHolderEventListener {
        void onFailedBtnClick(IMMessage message);
    }

    /**
     * The index is the view type; classes are only ever added, so a type keeps its index for the
     * adapter's life.
     */
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();
    private Container container;
    private ViewHolderEventListener eventListener;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void resend(IMMessage message) {
        if (eventListener != null) {
            // Without a listener, a resend request does nothing.
            eventListener.onFailedBtnClick(message);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.qiachat_message_item;
    }

    @Override
    protected int getViewType(IMMessage item) {
        Class<? extends MsgViewHolderBase> holder = MsgViewHolderFactory.getViewHolderByType(item);
        int type = holderClasses.indexOf(holder);
        if (type < 0) {
            holderClasses.add(holder);
            // A new holder class gets the next index: the first kind seen gets 0, the second gets
            // 1, and any later message of the first kind gets 0 again.
            type = holderClasses.size() - 1;
        }
        return type;
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int viewType) {
        try {
            // Each holder class needs a public constructor that takes a
            // BaseMultiItemFetchLoadAdapter; otherwise creating the row fails with an
            // IllegalStateException. Because each class has its own view type, a recycled row
            // always carries the right holder.
            view.setTag(holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, IMMessage item, int position) {
        // With an interval of 300000 and the previous message at 1000000, a message at 1400000
        // shows its time (gap 400000) while one at 1200000 doesn't. The gap must be strictly
        // greater than the interval, and the first row always shows its time.
        boolean showTime = position == 0
                || item.getTime() - getItem(position - 1).getTime() > IMUIClient.getInstance().getUiConfig().getDisplayMsgTimeWithInterval();
        ((MsgViewHolderBase) holder.getConvertView().getTag()).convert(holder, item, showTime);
    }
}
