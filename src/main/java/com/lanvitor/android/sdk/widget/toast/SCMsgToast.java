/*
 * Shows a title-and-content notice as an overlay window pinned to the top of the screen and
 * removes it after a delay. makeText reuses one lazily created instance, builds a fresh ToastView
 * when there is none or the context differs, fills in the text and calls show. show adds the
 * window through the WindowManager and posts a timed removal to ToastHandler. A touch listener
 * cancels pending removals on press, moves and fades the window while it is dragged up, and on
 * release either removes it at once or posts a new delayed removal. removeView resets the shared
 * state, so the next makeText builds a new view.
 */
package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;

/**
 * 消息吐丝
 */

public class SCMsgToast {
    /**
     * views
     */
    private WindowManager mWdm;
    /**
     * Set to null by removeView, which is what makes the next makeText inflate a new view.
     */
    private ToastView mToastView;
    /**
     * One LayoutParams object is shared by every show; show resets y, alpha and animation each
     * time because a drag or a removal may have changed them.
     */
    private WindowManager.LayoutParams mParams;
    private ActionListener mActionListener;
    /**
     * window 位置，大小等
     */
    private int mTouchSlop;             //最小的多大的滑动offset
    private int mInitWindowTop;        //初始时view距离顶部的距离
    private int mScrollHideDistance;    //滑动的时候 最大移动到多远隐藏,上滑
    private int mScrollHideTop;         //滑动的时候 最大移动到多远隐藏，上滑
    /**
     * True from show until removeView; makeText and show check it so that an old window is taken
     * off before another is added.
     */
    private boolean mIsShow = false;    //是否正在展示吐丝

    //静态变量
    private static volatile SCMsgToast sSCMsgToast;
    private static final int HIND_DELAY = 300;    //点击消失delay时间
    private static final int SHOW_INTERVAL = 3000;//默认显示时长

    /**
     * 处理吐丝消失的消息
     */
    private Handler mHandler = new ToastHandler();

    /**
     * MSG_REMOVE_VIEW serves timed and swipe removals and calls dismiss first;
     * MSG_CLICK_REMOVE_VIEW follows a tap and removes the view without calling dismiss.
     */
    class ToastHandler extends Handler{
        static final int MSG_REMOVE_VIEW = 1;
        static final int MSG_CLICK_REMOVE_VIEW = 2;

        private ToastHandler() {}

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_REMOVE_VIEW){
                // dismiss must be called before removeView, because removeView clears
                // mActionListener.
                if (mActionListener != null) {
                    mActionListener.dismiss();
                }
                SCMsgToast.this.removeView();
            }
            else if(msg.what == MSG_CLICK_REMOVE_VIEW){
                SCMsgToast.this.removeView();
            }
        }
    }

    /**
     * 点击回调
     */
    public interface ActionListener{
        void onClick();
        void dismiss();
    }


    /**
     * 暴露操作接口
     * @param context
     * @param title
     * @param content
     * @param actionListener 点击倒计时回调
     */
    public static void makeText(Context context, String title, String content ,ActionListener actionListener){
        // Created once from the application context; later calls reuse the instance.
        if(sSCMsgToast == null){
            sSCMsgToast = new SCMsgToast(context.getApplicationContext());
        }
        //context改变之后需要重新初始化toastview
        if(sSCMsgToast.mToastView == null || sSCMsgToast.mToastView.getContext() != context){
            // The showing view is about to be replaced, and show only removes the current
            // mToastView, so pending messages are cancelled and the old window is taken off here.
            if(sSCMsgToast.mIsShow){
                sSCMsgToast.mHandler.removeCallbacksAndMessages(null);
                sSCMsgToast.removeView();
            }
            ToastView toastView = new ToastView(context);
            // The listener is read when the click happens, so a tap reaches whichever listener the
            // latest makeText set.
            toastView.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View v) {
                                                 if (sSCMsgToast.mActionListener != null) {
                                                     sSCMsgToast.mActionListener.onClick();
                                                 }
                                             }
                                         }
            );
            sSCMsgToast.setToastView(toastView);
        }
        // The setters write into mToastView, which the block above has made non-null.
        sSCMsgToast.setTitle(title)
                .setContent(content)
                .setActionListener(actionListener)
                .show();
    }

    public static void makeText(Context context, String content){
        makeText(context,"通知消息",content,null);
    }


    /**
     * 构造函数
     * @param context application context
     */
    private SCMsgToast(Context context) {
        mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mInitWindowTop = 0;
        // 20dp in pixels, e.g. 40 at density 2, which makes mScrollHideTop 0 - 40 = -40.
        mScrollHideDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        mScrollHideTop = mInitWindowTop - mScrollHideDistance;
        initWindowParams();
        // The upward drag distance, in pixels, beyond which lifting the finger removes the toast
        // at once.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    /**
     * NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and outside touches reach the windows below;
     * LAYOUT_NO_LIMITS lets y go above the screen edge while the toast is dragged up.
     */
    private void initWindowParams(){
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.fcprompt_anim_view;

        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY; older versions use
        // the toast window type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mParams.y = mInitWindowTop;
    }

    private SCMsgToast setToastView(ToastView toastView){
        this.mToastView = toastView;
        // Each new view gets its own touch listener, with its own lastY.
        setOnTouchListener();
        return this;
    }

    private SCMsgToast setTitle(String title){
        mToastView.setTitle(title);
        return this;
    }


    private SCMsgToast setContent(String content){
        mToastView.setContent(content);
        return this;
    }


    private SCMsgToast setActionListener(ActionListener listener){
        this.mActionListener = listener;
        return this;
    }

    /**
     * Inflates the toast layout into itself; isAttached records whether the view is in a window,
     * so removeView calls WindowManager.removeView only for an attached view.
     */
    static class ToastView extends FrameLayout{
        private TextView mTitleView;
        private TextView mContentView;
        public ToastView(Context context) {
            super(context);
            init(context);
        }

        public ToastView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.widget_toast_msg,this);
            mContentView = (TextView) findViewById(R.id.fcprompt_toast_msg_content);
            mTitleView = (TextView) findViewById(R.id.fcprompt_toast_msg_title);
            setBackgroundResource(R.drawable.lanvitor_widget_shadow_bg);
        }
        
        public void setTitle(String title){
            mTitleView.setText(title);
        }

        public void setContent(String content){
            mContentView.setText(content);
        }

        private boolean isAttached = false;
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            isAttached = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            isAttached = false;
        }

    }

    /**
     * 滑动的时候移动view位置
     * @param y 屏幕坐标y
     */
    private void updateViewScroll(int y){
        //最大只能只能滑动到最开始位置 大于 视为没有滑动的效果
        if(y>mInitWindowTop){
            // A drag down past the starting position is held at that position at full opacity.
            y = mInitWindowTop;
            mParams.alpha = 1;
        }
        //超过预设的隐藏位置后逐渐变透明
        else if(y<mScrollHideTop){
            // Past the hide line the window fades in step with the distance: with hideTop -40 and
            // distance 40, y -60 gives alpha 0.5, and y -80 or lower gives 0.
            float pastHideTop = mScrollHideTop-y;
            mParams.alpha = Math.max(1-pastHideTop/mScrollHideDistance,0);
        }
        mParams.y = y;
        // Moves the existing window to the new y and alpha without removing it.
        mWdm.updateViewLayout(mToastView, mParams);

    }
    /**
     * 隐藏view
     */

    private void removeView() {
        // The state below is reset even when the view was never attached.
        if(mToastView.isAttached){
            if(mParams.y<mScrollHideTop){
                // A window swiped past the hide line has already slid away, so no exit animation
                // plays.
                mParams.windowAnimations = 0; //滑走的时候不需要动画,因为已经滑动了保证滑动效果
            }
            mWdm.removeView(mToastView);
        }
        mToastView = null;
        mActionListener = null;
        mIsShow = false;
    }


    /**
     * 设置触摸监听：上滑隐藏，抬起手指后定时消失
     */
    private void setOnTouchListener(){
        mToastView.setOnTouchListener(new View.OnTouchListener() {
            int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used, because the view's own coordinates
                        // shift as the window moves.
                        lastY = (int) event.getRawY();
                        // 默认按下时取消所有消失tasks
                        mHandler.removeCallbacksAndMessages(null);
                        // Returning false lets the view's own touch handling run, so the click
                        // listener set in makeText still fires.
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        // Incremental delta, e.g. raw y going 300 to 290 gives dy -10, moving the
                        // window up by 10.
                        int dy = (int) (event.getRawY()-lastY);
                        lastY = (int) event.getRawY();
                        updateViewScroll(mParams.y+dy);
                        return false;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Dragged up past the slop, e.g. y -20 with slop 16: the toast is removed
                        // now with a dismiss callback, and returning true keeps the release from
                        // counting as a click.
                        if(mInitWindowTop - mParams.y > mTouchSlop){
                            mHandler.sendEmptyMessage(ToastHandler.MSG_REMOVE_VIEW);
                            return true;
                        }
                        // A tap or short drag: with a listener the toast goes 300 ms after
                        // release, otherwise after the full 3 s.
                        if (mActionListener != null) {
                            //有点击回调时延迟移除
                            mHandler.sendEmptyMessageDelayed(ToastHandler.MSG_CLICK_REMOVE_VIEW,HIND_DELAY);
                        } else {
                            //默认3s后消失
                            mHandler.sendEmptyMessageDelayed(ToastHandler.MSG_REMOVE_VIEW, SHOW_INTERVAL);
                        }
                }
                return false;
            }
        });
    }

    /**
     * If a toast is already showing, its pending removals are cancelled and its window is taken
     * off without animation before the same view is added again.
     */
    public void show(){
        if(mIsShow){
            mHandler.removeCallbacksAndMessages(null);
            mParams.windowAnimations = 0;//移除正在显示的view时不使用动画
            mWdm.removeView(mToastView);
        }
        mIsShow = true;
        // Resets a window that may have been dragged or faded, and restores the entrance animation
        // that removeView may have turned off.
        mParams.y = mInitWindowTop;
        mParams.alpha = 1;
        mParams.windowAnimations = R.style.fcprompt_anim_view;
        mWdm.addView(mToastView,mParams); //show出现的时候显示动画
        //默认3s后消失
        mHandler.sendEmptyMessageDelayed(ToastHandler.MSG_REMOVE_VIEW, SHOW_INTERVAL);
    }

}
