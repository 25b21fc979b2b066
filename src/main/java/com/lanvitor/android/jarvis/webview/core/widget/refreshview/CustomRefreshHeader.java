/*
 * Provides a pull-to-refresh header for the smartrefresh layout. It reads its texts and its
 * indicator choice from JarvisWebviewConfig.getDefault() once, at construction. bindViews then
 * picks one of four indicators: a custom view from the config, an icon driven by a view animation,
 * a frame-by-frame AnimationDrawable, or the built-in ProgressLoadingView arc. onStateChanged sets
 * the title for each refresh state and starts the indicator only in Refreshing; the other handled
 * states stop it. startRefreshAnimation and stopRefreshAnimation test the same fields as
 * bindViews, in an equivalent order, so they drive the indicator that bindViews chose.
 */
package com.lanvitor.android.jarvis.webview.core.widget.refreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshHeader;
import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshKernel;
import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshLayout;
import com.lanvitor.android.sdk.smartrefresh.layout.constant.RefreshState;
import com.lanvitor.android.sdk.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader extends FrameLayout implements RefreshHeader {

    private ProgressLoadingView progressView;

    private ImageView iconView;

    private TextView titleView;

    /**
     * Custom indicator from the config. When it is non-null it takes precedence over every
     * built-in indicator, and starting or stopping it is delegated to animationCallback.
     */
    private View animationView;

    private int loadingIconRes;

    /**
     * View-animation resource applied to iconView; the icon branch is chosen only when both this
     * and loadingIconRes are non-zero.
     */
    private int animationSetId;

    private Animation animation;

    /**
     * Drawable resource expected to be an animation-list; it is consulted only when the icon
     * branch is not chosen.
     */
    private int animationListId;
    private String pullText;

    private String refreshingText;

    private String loosenText;

    private JarvisWebviewConfig.AnimationCallback animationCallback;

    public CustomRefreshHeader(Context context) {
        this(context,null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // loadConfig must run before bindViews, because bindViews branches on the fields that
        // loadConfig fills.
        inflate(context, R.layout.jarvis_webview_refresh_head,this);
        loadConfig();
        bindViews();
    }

    private void loadConfig(){
        JarvisWebviewConfig config = JarvisWebviewConfig.getDefault();
        animationView = config.getAnimationView();
        loadingIconRes = config.getRefreshLoadingIcon();
        animationListId = config.getRefreshAnimationListId();
        pullText = config.getPullRefreshText();
        // A null or empty configured text falls back to the library's string resource; the same
        // pattern applies to the next two texts.
        pullText = TextUtils.isEmpty(pullText)? getResources().getText(R.string.jarvis_webview_refresh_pull_down).toString():pullText;
        refreshingText = config.getRefreshingText();
        refreshingText = TextUtils.isEmpty(refreshingText)? getResources().getText(R.string.jarvis_webview_refresh_refresh).toString():refreshingText;
        loosenText = config.getLoosenRefreshText();
        loosenText = TextUtils.isEmpty(loosenText)? getResources().getText(R.string.jarvis_webview_refresh_loosen).toString():loosenText;
        animationCallback = config.getAnimationCallback();
        animationSetId = config.getRefreshIconAnimationSetId();
        animation = null;
        // A failed load, for example with an id of 0, is caught and leaves animation null. The
        // icon branch is never chosen in that case because it requires animationSetId to be
        // non-zero.
        try {
            animation = AnimationUtils.loadAnimation(getContext(), animationSetId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bindViews(){
        progressView = (ProgressLoadingView) findViewById(R.id.process_load_jarvis_refresh_head);
        iconView = (ImageView)findViewById(R.id.iv_jarvis_refresh_head_icon);
        titleView = (TextView) findViewById(R.id.tv_jarvis_refresh_head_title);
        // Precedence is custom view, then icon with view animation, then animation-list drawable,
        // then the progress arc. For example, loadingIconRes set, animationSetId 0 and
        // animationListId set selects the animation-list.
        if (animationView!=null){
            progressView.setVisibility(GONE);
            iconView.setVisibility(GONE);
            // The custom view is added to the layout's animation container, and both built-in
            // indicators are hidden.
            LinearLayout container = (LinearLayout)findViewById(R.id.ll_jarvis_refresh_head_animation);
            container.addView(animationView);
        }else if (loadingIconRes != 0 && animationSetId != 0) {
            progressView.setVisibility(GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(loadingIconRes);
        }else if (animationListId != 0){
            Drawable refreshIcon = null;
            try {
                refreshIcon = getContext().getResources().getDrawable(animationListId);
            }catch (Exception e){
                e.printStackTrace();
            }
            // If the resource cannot be loaded or is not an AnimationDrawable, no visibility is
            // changed here, so the layout's own defaults stay in effect.
            if(refreshIcon instanceof AnimationDrawable){
                iconView.setImageDrawable(refreshIcon);
                progressView.setVisibility(GONE);
                iconView.setVisibility(View.VISIBLE);
            }
        }else {
            progressView.setVisibility(View.VISIBLE);
            iconView.setVisibility(GONE);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // The kernel paints the area behind the header with the color_F2F3F5 resource.
        kernel.requestDrawBackgroundFor(this, getResources().getColor(R.color.color_F2F3F5));
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state not listed leaves the title and the indicator as they are.
        switch (newState){
            case None:
                titleView.setText(pullText);
                stopRefreshAnimation();
                break;
            case PullDownToRefresh:
                titleView.setText(pullText);
                stopRefreshAnimation();
                break;
            case Refreshing:
                titleView.setText(refreshingText);
                startRefreshAnimation();
                break;
            case ReleaseToRefresh:
                titleView.setText(loosenText);
                stopRefreshAnimation();
                break;
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    /**
     * Starts the indicator chosen in bindViews. The custom view depends entirely on
     * animationCallback; if the callback is null, nothing animates.
     */
    private void startRefreshAnimation() {
        if (animationView != null) {
            if (animationCallback != null) {
                animationCallback.startAnimation();
            }
        } else if (animationListId != 0 && (loadingIconRes == 0 || animationSetId == 0)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else if (loadingIconRes != 0 && animationSetId != 0) {
            // The icon branch is reached here only when loadingIconRes and animationSetId are
            // both non-zero, as in bindViews.
            iconView.startAnimation(animation);
        } else {
            // Fallback when no custom view, animation-list or icon animation is configured.
            progressView.startAnimator();
        }
    }

    /**
     * Called on every None, PullDownToRefresh and ReleaseToRefresh change, so it also runs for an
     * indicator that was never started.
     */
    private void stopRefreshAnimation() {
        if (animationView != null) {
            if (animationCallback != null) {
                animationCallback.stopAnimation();
            }
        } else if (animationListId != 0 && (loadingIconRes == 0 || animationSetId == 0)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getDrawable();
            if (animationDrawable != null) {
                // Rewinds to the first frame before stopping, so the next pull starts the drawable
                // from its beginning.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        } else if (loadingIconRes != 0 && animationSetId != 0) {
            // Removes the view animation so the icon returns to its untransformed position.
            iconView.clearAnimation();
        } else {
            progressView.stopAnimator();
        }
    }
}
