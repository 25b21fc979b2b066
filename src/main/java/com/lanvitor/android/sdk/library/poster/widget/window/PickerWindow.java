/*
 * Shows a full-screen popup with a translucent backdrop that holds a title, an optional hint and a
 * vertical list of string options. The list is backed by a PickerAdapter, which also receives the
 * confirm and cancel views. Most public methods pass straight through to that adapter, so data,
 * selection and the click listener all live there. Callers refresh the list through
 * notifyDataSetChanged after changing the data or the selection.
 */
package com.lanvitor.android.sdk.library.poster.widget.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.carfilter.PickerAdapter;

public class PickerWindow extends PopupWindow {

    private final TextView title;
    private final PickerAdapter adapter;
    private final TextView hint;

    public PickerWindow(Context context) {

        // MATCH_PARENT in both directions makes the dimmed background cover the whole screen
        // behind the dialog content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final View view = LayoutInflater.from(context).inflate(R.layout.creative_poster_popview_picker,
                (ViewGroup) getContentView(), false);
        setContentView(view);
        //设置背景
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        // A focusable PopupWindow takes input focus, so the back key dismisses it.
        setFocusable(true);

        TextView cancel = (TextView) view.findViewById(R.id.popview_cancel);
        title = (TextView) view.findViewById(R.id.title);
        hint = (TextView) view.findViewById(R.id.hint_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the window; what the adapter does with the same view is up to
                // the adapter.
                dismiss();
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.popview_confirm);
        adapter = new PickerAdapter(context, confirm, cancel);

        RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view);
        list.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // data changes skip a full re-layout of the list view.
        list.setHasFixedSize(true);
        final LinearLayoutManager layout = new LinearLayoutManager(context);
        list.setLayoutManager(layout);

        setAnimationStyle(R.style.PopupAnimation);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setData(String[] data) {
        adapter.setData(data);
    }

    /**
     * Makes the hint visible on every call; nothing in this class hides it again.
     */
    public void setHint(String hint) {
        this.hint.setVisibility(View.VISIBLE);
        this.hint.setText(hint);
    }

    public void setUseToBeenSelected(boolean useToBeenSelected) {
        adapter.setUseToBeenSelected(useToBeenSelected);
    }

    public void notifyDataSetChanged() {
        this.adapter.notifyDataSetChanged();
    }

    public PickerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Takes the displayed text rather than a position; CustomerAssessPicker passes resolved
     * nicknames here.
     */
    public void setSelected(CharSequence selected) {
        this.adapter.setSelected(selected);
    }

    public void setListener(PickerAdapter.OnItemClickListener listener) {
        adapter.setListener(listener);
    }
}
