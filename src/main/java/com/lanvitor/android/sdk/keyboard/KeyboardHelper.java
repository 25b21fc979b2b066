/*
 * Shows and hides a custom keyboard by adding an inflated KeyBoardView at the bottom of an
 * activity's content frame. Its height and each key press are reported through
 * Router.invokeCallback under the request code given to show. A single lazily created instance
 * holds the current view, its parent and the request code, so only one keyboard is attached at a
 * time. A new show first removes the old keyboard.
 */
package com.lanvitor.android.sdk.keyboard;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.keyboard.util.ScreenUtil;
import com.lanvitor.android.sdk.keyboard.widgit.KeyBoardView;

import java.util.HashMap;
import java.util.Map;

public class KeyboardHelper {

    private static KeyboardHelper INSTANCE;
    private static final String DATA = "data";
    private static final String HEIGHT = "height";
    private boolean isShow = false;
    private int mRequestCode;
    private ViewGroup mViewGroup,mView;
    private int mPopHeight;

    private KeyboardHelper() {
    }

    public static KeyboardHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (KeyboardHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KeyboardHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The context must be an Activity, because it is cast to one to reach the window's content
     * frame; any other context throws ClassCastException.
     */
    void show(final int requestCode, @NonNull String type, @NonNull final Context context) {
        if(isShow){
            // Passing false removes the previous keyboard without sending the height-0 callback,
            // so the caller only sees the new height reported below.
            hide(context.getApplicationContext(), false);
        }
        mRequestCode = requestCode;
        Activity activity = (Activity) context;
        mViewGroup = (ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.keyboard_bottom_view,null);
        KeyBoardView keyBoardView = (KeyBoardView) mView.findViewById(R.id.keyboard_content);
        keyBoardView.setType(type);
        keyBoardView.setOnFinishListener(new KeyBoardView.OnFinishListener() {
            @Override
            public void onFinish() {
                hide(context, true);
            }
        });
        keyBoardView.setOnKeyboardItemClickListener(new KeyBoardView.OnKeyBoardItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                callBackData(data);
            }
        });
        // make the clicking invalid
        keyBoardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The view is sized to the keyboard's own maximum height instead of wrapping its content.
        // The same pixel value, passed through ScreenUtil.px2dip, is what gets reported to the
        // caller.
        int maxHeight = keyBoardView.getMaxHeight();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = maxHeight;
        params.gravity = Gravity.BOTTOM;
        mViewGroup.addView(mView,params);
        callBackHeight(ScreenUtil.px2dip(context, maxHeight));
        mView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.keyboard_enter_anim));
        isShow = true;
    }

    /**
     * When no keyboard is attached, only the optional height-0 callback is sent, using the last
     * request code.
     */
    void hide(Context context,boolean shouldShowPop){
        if(mView != null){
            mView.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(),R.anim.keyboard_exit_anim));
            mViewGroup.removeView(mView);
            mView = null;
            isShow = false;
        }
        if(shouldShowPop){
            callBackHeight(0);
        }
    }

    public int getPopHeight() {
        return mPopHeight;
    }

    private void callBackHeight(int height){
        if (height <= 0) {
            mPopHeight = height;
        }
        Map<String,Object> map = new HashMap<>(1);
        map.put(HEIGHT,height);
        // Height 0, sent when the keyboard closes, uses the two-argument invokeCallback; non-zero
        // heights and key data pass false as a third argument.
        if(height == 0){
            Router.invokeCallback(mRequestCode,map);
        }else{
            Router.invokeCallback(mRequestCode,map,false);
        }
    }

    private void callBackData(String data){
        Map<String,Object> map = new HashMap<>(1);
        map.put(DATA,data);
        Router.invokeCallback(mRequestCode,map,false);
    }

}
