/*
 * Shows a bottom sheet holding two horizontally scrolling rows, each fed by its own RecyclerView
 * adapter, plus a cancel button that closes it. The Builder gathers the two adapters; create
 * inflates the layout, sets up both lists and wraps the view in a BottomSheetPopWindow, and only
 * then does applyAdapters attach them. A row whose adapter is null is hidden. show resets both
 * rows to their first item before the sheet appears.
 */
package com.lanvitor.android.jarvis.webview.bridge.widget.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.R;

public final class BottomMoreSheetPopWindow {

    private BottomSheetPopWindow sheet;
    private RecyclerView upRecycler;
    private RecyclerView downRecycler;
    private Context context;

    private BottomMoreSheetPopWindow(Context context) {
        this.context = context;
        setupViews();
    }


    private void setupViews() {
        // inflate view
        View contentView = LayoutInflater.from(context).inflate(R.layout.jarvis_webview_bottomsheet_more, null);

        upRecycler = (RecyclerView) contentView.findViewById(R.id.recy_up);
        downRecycler = (RecyclerView) contentView.findViewById(R.id.recy_down);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_btn_cancel);

        // setup recycler views
        upRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        downRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        upRecycler.setHasFixedSize(true);
        downRecycler.setHasFixedSize(true);

        // Each list gets its own decoration instance from a separate call.
        upRecycler.addItemDecoration(createItemDecoration());
        downRecycler.addItemDecoration(createItemDecoration());

        sheet = new BottomSheetPopWindow.Builder(context)
                .setContentView(contentView)
                .create();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @NonNull
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            // Two dp converted to pixels for the current screen, e.g. 6 px at density 3.0; every
            // offset below is a multiple of it.
            int offsetUnit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    context.getResources().getDisplayMetrics());
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adapter position of this view; with a single item, position 0 takes the first
                // branch, so that item gets the first-item spacing.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // Without an adapter there is no item count to compare against, so no offsets are
                // set.
                if (parent.getAdapter() == null) return;
                // divide first and last padding & others
                if (position == 0) {
                    // first
                    outRect.left = offsetUnit * 12;
                    // In dp: the first item gets 24 left and 10 right, the last 10 and 24, others
                    // 10 on each side, so neighbouring items sit 20 dp apart.
                    outRect.right = offsetUnit * 5;
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    // last
                    outRect.left = offsetUnit * 5;
                    outRect.right = offsetUnit * 12;
                } else {
                    outRect.left = offsetUnit * 5;
                    outRect.right = offsetUnit * 5;
                }
                // vertical
                outRect.top = offsetUnit * 8;
                // Vertically every item gets 16 dp above and 24 dp below.
                outRect.bottom = offsetUnit * 12;
            }
        };
    }

    private void applyAdapters(RecyclerView.Adapter down, RecyclerView.Adapter up) {
        // A null adapter hides the row with GONE, so it takes no space in the sheet.
        if (down != null) {
            downRecycler.setAdapter(down);
        } else {
            downRecycler.setVisibility(View.GONE);
        }

        if (up != null) {
            upRecycler.setAdapter(up);
        } else {
            upRecycler.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Scrolling back to position 0 makes a reopened sheet start at the first item of each row.
        downRecycler.scrollToPosition(0);
        upRecycler.scrollToPosition(0);
        sheet.show();
    }

    public void dismiss() {
        sheet.dismiss();
    }

    public static class Builder {
        private Context context;
        private RecyclerView.Adapter downAdapter;
        private RecyclerView.Adapter upAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDownAdapter(RecyclerView.Adapter adapter) {
            this.downAdapter = adapter;
            return this;
        }

        public Builder setUpAdapter(RecyclerView.Adapter adapter) {
            this.upAdapter = adapter;
            return this;
        }

        public BottomMoreSheetPopWindow create() {
            BottomMoreSheetPopWindow menu = new BottomMoreSheetPopWindow(context);
            // Adapters are applied after construction because the recycler views exist only once
            // setupViews has run.
            menu.applyAdapters(downAdapter, upAdapter);
            return menu;
        }

        /**
         * Same as create followed by show on the new window, which is returned so the caller can
         * dismiss it later.
         */
        public BottomMoreSheetPopWindow show() {
            BottomMoreSheetPopWindow window = create();
            window.show();
            return window;
        }
    }

}
