/*
 * A top bar that inflates its own layout and forwards taps on the cancel area and the right-hand
 * action text to a single TopBarButtonClickListener. It also provides setters for the title text
 * and for the right button's text and visibility, which act on views found once in initViews.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;

/**
 * 顶部bar View
 */
public class TopBarView extends FrameLayout {

    private View cancelView;
    private TextView titleView;
    private TextView rightButton;
    private TopBarButtonClickListener clickListener;

    public interface TopBarButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public TopBarView(Context context) {
        this(context, null, 0);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this FrameLayout makes the inflated views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.msgsdk_top_bar_view, this, true);

        cancelView = findViewById(R.id.rl_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored, not queued.
                if (clickListener != null)
                    clickListener.onLeftClick();
            }
        });

        rightButton = (TextView) findViewById(R.id.tv_right_action);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onRightClick();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);

    }

    /**
     * A single listener is kept; each call replaces the previous one, and null stops both
     * callbacks.
     */
    public void setOnTopBarButtonClickListener(TopBarButtonClickListener listener) {
        this.clickListener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Takes the View visibility constants, such as View.VISIBLE or View.GONE.
     */
    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightButtonTitle(String title) {
        rightButton.setText(title);
    }
}
