/*
 * Makes one key of an on-screen keyboard as a text view, styled from a KeyboardBean, with a popup
 * that previews the key's text above it while pressed. Every constructor runs initView, which
 * builds the popup and finds its two text views. setStyle then stores the bean, and initStyle
 * copies its text into both the key and the popup. showPop and hidePop only act when a bean is set
 * and its isUnShowPop flag is false, so a key can turn its preview off.
 */
package com.lanvitor.android.sdk.keyboard.widgit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.sdk.keyboard.KeyboardHelper;
import com.lanvitor.android.sdk.keyboard.R;
import com.lanvitor.android.sdk.keyboard.model.KeyboardBean;
import com.lanvitor.android.sdk.keyboard.util.ScreenUtil;

public class KeyWordView extends AppCompatTextView {

    private Context mContext;
    private PopupWindow mPopWindow;
    private KeyboardBean mBean;
    private TextView mBigView, mSmallView;

    /**
     * Applies the bean right after construction, so the key and its popup already carry their text
     * when first shown.
     */
    public static KeyWordView newKeyWordView(Context context, KeyboardBean data) {
        KeyWordView view = new KeyWordView(context);
        view.setStyle(data);
        return view;
    }

    public KeyWordView(Context context) {
        super(context);
        initView(context);
    }

    public KeyWordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all constructors; initPop has to run here so mPopWindow, mBigView and mSmallView
     * exist before setStyle or showPop use them.
     */
    private void initView(Context context) {
        this.mContext = context;
        setBackgroundResource(R.drawable.keyboard_item_selector);
        setTextColor(ContextCompat.getColor(mContext, R.color.color_text));
        setGravity(Gravity.CENTER);
        setGravity(Gravity.CENTER);
        initPop();
    }

    public void setStyle(KeyboardBean bean) {
        mBean = bean;
        initStyle();
    }

    private void initPop() {
        mPopWindow = new PopupWindow(mContext);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = LayoutInflater.from(mContext).inflate(R.layout.keyboard_prew_pop, null);
        // Height is fixed at 103dp converted to pixels, while width stays wrap_content until
        // initStyle or showPop replaces it.
        int curHeight = ScreenUtil.dip2px(mContext, 103);
        mPopWindow.setHeight(curHeight);
        mBigView = content.findViewById(R.id.keyboard_pop_big);
        mSmallView = content.findViewById(R.id.keyboard_pop_small);
        mPopWindow.setBackgroundDrawable(null);
        mPopWindow.setContentView(content);
    }

    private void initStyle() {
        // initStyle reads mBean without a null check, so setStyle needs a non-null bean.
        if (mBean.isUnClickable()) {
            setBackgroundResource(R.drawable.keyboard_item_gray_bg);
            setTextColor(ContextCompat.getColor(mContext, R.color.color_gray));
        } else {
            setBackgroundResource(R.drawable.keyboard_item_selector);
        }
        // A text size or width of 0 in the bean means keep the current size, or the wrap_content
        // width.
        if (mBean.getTextSize() != 0)
            setTextSize(mBean.getTextSize());
        // Reuses the view's existing layout params when a parent has set them, and creates
        // wrap_content params only when there are none.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mBean != null && mBean.getWidth() != 0) {
            lp.width = mBean.getWidth();
        }
        setLayoutParams(lp);
        setText(mBean.getText());
        if (mBean.getTextSize() != 0)
            setTextSize(mBean.getTextSize());
        mPopWindow.setWidth(ScreenUtil.dip2px(mContext, 68));
        // Clipping is off, so the popup may reach past the screen edge for keys at the keyboard's
        // sides.
        mPopWindow.setClippingEnabled(false);
        mBigView.setText(mBean.getText());
        mSmallView.setText(mBean.getText());
    }

    /**
     * Popup width is 34/15 of the key width in integer math, e.g. itemW 150 gives 340. The left
     * edge moves by (340-150)/2 = 95, which centers the popup over the key. The top is the key's
     * screen y plus KeyboardHelper's pop height minus 54dp. The width is set even when the bean
     * suppresses the popup.
     */
    public void showPop(int itemW) {
        int dW = 34 * itemW / 15;
        mPopWindow.setWidth(dW);
        if (mBean != null && !mBean.isUnShowPop()) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            mPopWindow.showAtLocation(KeyWordView.this, Gravity.NO_GRAVITY, location[0] - (dW - itemW) / 2,
                    location[1] + KeyboardHelper.getInstance().getPopHeight() - ScreenUtil.dip2px(mContext, 54));
        }
    }

    public void hidePop() {
        // Dismisses only a popup that is showing, so repeated release events do nothing.
        if (mBean != null && !mBean.isUnShowPop() && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
}
