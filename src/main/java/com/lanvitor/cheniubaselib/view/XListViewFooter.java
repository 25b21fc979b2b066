/*
 * Inflates a footer layout into itself and keeps three of its views: the content block, whose
 * layout params carry the bottom margin and height, the progress bar and the hint text. setState
 * picks which of progress and hint is shown. hide and show collapse or restore the content height
 * while the footer itself stays in the list.
 */
package com.lanvitor.cheniubaselib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.cheniubaselib.R;

/**
 * Load-more footer of NiuXListView. States: 0 normal, 1 ready (pulled past the threshold),
 * 2 loading. Its bottom margin grows while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {

    private final View mContentView;
    private final View mProgressBar;
    private final TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        // Inflated with no parent and added with explicit params, so the footer fills the width
        // and wraps its content height.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.baselib_xlistview_footer, null);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = root.findViewById(R.id.xlistview_footer_content);
        mProgressBar = root.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // State 2 shows only the progress bar; every other value, unknown ones included, shows the
        // hint, with the ready text only for 1.
        mProgressBar.setVisibility(state == 2 ? VISIBLE : GONE);
        mHintView.setVisibility(state == 2 ? GONE : VISIBLE);
        mHintView.setText(state == 1 ? R.string.baselib_footer_hint_ready : R.string.baselib_footer_hint_normal);
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so the last margin stays.
        if (height < 0) {
            return;
        }
        // The params are cast to LinearLayout's, so the content view must sit directly in a
        // LinearLayout in the layout file.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Height 0 leaves the footer in the list while it takes no space; show puts wrap_content
        // back.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
