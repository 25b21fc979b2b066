/*
 * A full-screen, focusable popup that shows a prompt with a title, a message, a cancel button and
 * a continue button, all inflated from one layout. Both constructors inflate the layout, bind the
 * five views through bindViews and then apply the same window setup, so the setters only work on a
 * constructed instance. Callers set the texts, attach an OnResult listener, and may hide the title
 * or the continue button before calling showCenter. Each button click dismisses the window before
 * it reports to the listener.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;

public class CommonPromptWindow extends PopupWindow {

    TextView titleView;
    TextView contentView;
    TextView continueView;
    TextView cancelView;
    View verLine;


    public CommonPromptWindow(Context context){
        // Both dimensions are MATCH_PARENT, so the dimmed background covers the whole screen
        // around the prompt.
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.baselib_popview_common_prompt, null);
        bindViews(view);
        setContentView(view);
        // Focusable, so the window takes input such as the Back key instead of the activity
        // underneath.
        setFocusable(true);
        // The alpha byte 0x55 makes this black only partly opaque, which dims the screen behind
        // the prompt.
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setAnimationStyle(R.style.PopupAnimation);

    }

    /**
     * bindViews must run before the labels are written, because the label setters use the bound
     * views.
     */
    public CommonPromptWindow(Context context, String cancelStr, String continueStr){
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.baselib_popview_common_prompt, null);
        bindViews(view);
        cancelView.setText(cancelStr);
        continueView.setText(continueStr);

        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setAnimationStyle(R.style.PopupAnimation);

    }

    /**
     * 初始化视图组件
     */
    private void bindViews(View v){
        titleView = (TextView) v.findViewById(R.id.popview_common_prompt_title);
        contentView = (TextView) v.findViewById(R.id.popview_common_prompt_content);
        continueView = (TextView) v.findViewById(R.id.popview_common_prompt_continue);
        cancelView = (TextView) v.findViewById(R.id.popview_common_prompt_cancel);
        verLine = v.findViewById(R.id.baselib_common_prompt_ver_line);
    }

    /**
     * 结果回调监听
     * */
    public interface OnResult{
        /**
         * 继续按钮回调接口
         */
        void onConfirm();

        /**
         * 取消按钮回调接口
         */
        void onCancel();
    }

    /**
     * Replaces any earlier click listeners on both buttons. The window is dismissed before the
     * callback runs, so the listener always sees it already closed.
     */
    public void setOnResultListener(final OnResult listener){
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPromptWindow.this.dismiss();
                listener.onConfirm();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPromptWindow.this.dismiss();
                listener.onCancel();
            }
        });
    }

    /**
     * For a prompt with only a message: the title is removed from layout with GONE, and the
     * content is restyled at 18sp in the base_fc_c4 color.
     */
    public void setNoTitle(String content){
        titleView.setVisibility(View.GONE);
        contentView.setText(content);
        contentView.setTextColor(ContextCompat.getColor(contentView.getContext(),R.color.base_fc_c4));
        contentView.setTextSize(18.0f);
    }

    /**
     * 隐藏继续按钮，只保留取消按钮
     */
    public void hideContinue(){
        // The divider between the buttons goes too. The cancel button gets zero width with weight
        // 2, so the row's weighted space decides its width.
        verLine.setVisibility(View.GONE);
        continueView.setVisibility(View.GONE);
        cancelView.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,2));
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    /**
     * The int overloads here and below take string resource ids.
     */
    public void setTitle(int title){
        titleView.setText(title);
    }
    public void setContent(String content){
        contentView.setText(content);
    }
    public void setContent(int str){
        contentView.setText(str);
    }
    public void setContinueText(int str){
        continueView.setText(str);
    }
    public void setContinueText(String continueStr){
        continueView.setText(continueStr);
    }
    public void setCancelText(int str){
        cancelView.setText(str);
    }
    public void setCancelText(String cancelStr){
        cancelView.setText(cancelStr);
    }


    public void showCenter(View rootView){
        // showAtLocation throws BadTokenException when the root view's window token is no longer
        // valid, for example after its activity has finished. That exception is swallowed, so
        // nothing is shown.
        try{
            showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }catch (WindowManager.BadTokenException be){

        }

    }
}
