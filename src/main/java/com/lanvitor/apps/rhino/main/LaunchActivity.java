/*
 * Runs the launch screen and decides where the app goes next. onCreate closes a duplicate launcher
 * start, shows the full-screen splash and asks for the two storage permissions. Grant and denial
 * both lead to checkFirstStart: with no stored "isFirstRhinoStart" value it shows a three-page
 * guide whose last page has an enter button, otherwise it posts enterMainRunnable on a main-looper
 * handler after 3000 ms. Both paths end in enterHome, which opens either NoNetworkActivity or the
 * main screen and then finishes this activity. The handler is shared state, and both onDestroy and
 * finishLaunch cancel its pending runnable.
 */
package com.lanvitor.apps.rhino.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.zeus.Zeus;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.util.CommonUtil;
import com.lanvitor.apps.rhino.common.util.SpManager;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import unnamed.LaunchClickListener;
import unnamed.LaunchPermissionDenyAction;
import unnamed.LaunchPermissionGrantAction;
import unnamed.LaunchRunnable;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Built with this activity when the object is constructed, so the same instance can be posted
     * and later removed from the handler.
     */
    private Runnable enterMainRunnable = new LaunchRunnable(this);
    /**
     * Stays null on the first-start guide path, because only the delayed path creates it; hence
     * the null checks before removing callbacks.
     */
    private Handler handler;

    private void enterMain() {
        enterHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launched from the launcher while the task is already running: just close
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // Finishing at once leaves the existing task in front instead of stacking a second
            // splash on top of it.
            finish();
            return;
        }
        // The no-title feature has to be requested before setContentView, since the window
        // features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        // Both outcomes call checkFirstStart, so a refused permission does not stop the launch
        // flow.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new LaunchPermissionGrantAction(this))
                .onDenied(new LaunchPermissionDenyAction(this))
                .start();
    }

    @Override
    protected void onDestroy() {
        // Cancels a delayed enterMain still pending, so it cannot start a new screen after this
        // activity is gone.
        if (handler != null && enterMainRunnable != null) {
            handler.removeCallbacks(enterMainRunnable);
        }
        super.onDestroy();
    }



    private void onPermissionsDenied(List<String> permissions) {
        checkFirstStart();
    }

    private void onPermissionsGranted(List<String> permissions) {
        // show guide pages or enter main
        checkFirstStart();
    }

    private void checkFirstStart() {
        String isFirstStartStr =  SpManager.getInstance().getString("isFirstRhinoStart");
        // A missing or empty value means the guide was never finished; once onGuideEntered has
        // stored "have", later launches take the else branch.
        if (TextUtils.isEmpty(isFirstStartStr)) {
            showGuidePages(true);
        } else {
            // Called with false, showGuidePages returns at once, so only the splash layout stays
            // visible during the 3000 ms delay.
            showGuidePages(false);
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(enterMainRunnable, 3000L);
        }
    }

    private void showGuidePages(boolean isFirstStart) {
        // The pager is built only on first start; on later starts the splash layout is left as it
        // is.
        if (!isFirstStart) {
            return;
        }
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.layout_root);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Created in code and added last to the root, so the full-size pager sits on top of the
        // splash content.
        ViewPager vpRoot = new ViewPager(this);
        vpRoot.setLayoutParams(layoutParams);

        List<Integer> picIds = new ArrayList<>();
        picIds.add(R.mipmap.splash_guide1);
        picIds.add(R.mipmap.splash_guide2);
        picIds.add(R.mipmap.splash_guide3);

        List<View> views = new ArrayList<>();
        // One page per image id, so three pages at positions 0, 1 and 2.
        for (int i = 0; i < picIds.size(); i++) {
            View view = createGuideView(picIds, i);
            views.add(view);
        }

        SplashPagerAdapter adapter = new SplashPagerAdapter(views);
        vpRoot.setAdapter(adapter);

        rlRoot.addView(vpRoot);
    }

    private View createGuideView(List<Integer> picIds, int position) {
        // With a null parent the root layout_ attributes of the item are not applied; the
        // ViewPager sets its own page layout.
        View view = LayoutInflater.from(this).inflate(R.layout.item_splash_vp, null);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_vp_splash_item);
        ivPic.setImageResource(picIds.get(position));

        // Only the last page shows the enter button: with three images, only position 2 matches
        // size() - 1.
        if (position == picIds.size() - 1) {
            TextView tvEnterMain = (TextView) view.findViewById(R.id.tv_vp_splash_item);
            tvEnterMain.setVisibility(View.VISIBLE);
            tvEnterMain.setOnClickListener(Zeus.newEventDelegate(new LaunchClickListener(this)));
        }
        return view;
    }

    private void onGuideEntered(View v) {
        // Stores the marker that checkFirstStart reads, so the guide is shown only until it has
        // been completed once.
        SpManager.getInstance().setString("isFirstRhinoStart", "have");
        enterHome();
    }

    private void enterHome() {
        // Without a network connection the user is sent to NoNetworkActivity instead of the main
        // screen; either way, this activity then finishes.
        if (!CommonUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent(LaunchActivity.this, NoNetworkActivity.class);
            startActivity(intent);
        } else {
            CommonUtil.gotoMain(this);
        }
        finishLaunch();
    }

    private void finishLaunch() {
        // On the guide path the handler is null and nothing is pending; on the delayed path this
        // removes any runnable that is still queued.
        if (handler != null && enterMainRunnable != null) {
            handler.removeCallbacks(enterMainRunnable);
        }
        finish();
    }

    // entry points for the runnable and listener classes
    public static void callEnterMain(LaunchActivity activity) {
        activity.enterMain();
    }

    public static void callOnGuideEntered(LaunchActivity activity, View view) {
        activity.onGuideEntered(view);
    }

    public static void callOnPermissionsGranted(LaunchActivity activity, List permissions) {
        activity.onPermissionsGranted(permissions);
    }

    public static void callOnPermissionsDenied(LaunchActivity activity, List permissions) {
        activity.onPermissionsDenied(permissions);
    }

    /**
     * Pages are built before the adapter and kept in the list. instantiateItem adds and returns
     * the same View object, so isViewFromObject compares identities. destroyItem only detaches a
     * page, so scrolling back re-adds the same instance.
     */
    static class SplashPagerAdapter extends PagerAdapter {

        private List<View> views;

        SplashPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
