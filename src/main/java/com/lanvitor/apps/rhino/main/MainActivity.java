package com.lanvitor.apps.rhino.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.JarvisCommonUtil;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.RoomUpdateListener;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.widget.CustomViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * main activity: show tabs
 */
public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;

    private CustomViewPager viewPager;

    private List<String> urls;

    private List<String> bundleNames;

    private Map navParams;

    private List<MainTabInfo> tabInfos = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Web content debugging is switched on unconditionally here.
        JarvisCommonUtil.setChromeDebug(true);
        // Order matters: initViews reads urls and navParams through buildArguments, so the extras
        // must be read first.
        buildTabInfos();
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Expected from MainInitiator. buildArguments indexes this list, so it needs at least two
        // entries.
        urls = intent.getStringArrayListExtra("url");
        navParams = (HashMap) intent.getSerializableExtra("nav");
        bundleNames = intent.getStringArrayListExtra("bundleName");
        intent.getIntExtra("__RouterId__", -1);
    }

    /**
     * Tab order fixes the positions used elsewhere: 0 home, 1 order, 2 message (setNum), 3 mine
     * (stat event in onTabSelected). Reordering means updating those indexes.
     */
    private void buildTabInfos() {
        MainTabInfo home = new MainTabInfo(R.drawable.sl_activity_main_tab_home, "首页");
        MainTabInfo order = new MainTabInfo(R.drawable.sl_activity_main_tab_order, "订单");
        MainTabInfo IM = new MainTabInfo(R.drawable.sl_activity_main_tab_message, "消息");
        MainTabInfo mine = new MainTabInfo(R.drawable.sl_activity_main_tab_mine, "我的");

        tabInfos.add(home);
        tabInfos.add(order);
        tabInfos.add(IM);
        tabInfos.add(mine);
    }

    private void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.activity_main_vp);
        tabLayout = (TabLayout) findViewById(R.id.activity_main_tl_bottom);

        // keep all four pages alive
        viewPager.setOffscreenPageLimit(3);

        JarvisWebviewFragment fragmentHome = new JarvisWebviewFragment();
        JarvisWebviewFragment fragmentOrder = new JarvisWebviewFragment();
        IMFragment fragmentMessage = new IMFragment();
        MineFragment fragmentMine = new MineFragment();

        // Only the two web tabs get arguments. The message and mine tabs build their own content.
        fragmentHome.setArguments(buildArguments(0));
        fragmentOrder.setArguments(buildArguments(1));

        fragments.add(fragmentHome);
        fragments.add(fragmentOrder);
        fragments.add(fragmentMessage);
        fragments.add(fragmentMine);

        viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // close swipe between Pages
        viewPager.setPagingEnabled(false);
        // Two-way link: page changes move the tab indicator, and tab selection moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new MainTabSelectedListener(viewPager));
        addTabs();
    }

    /**
     * build Fragment arguments for jarvis webView
     */
    private Bundle buildArguments(int position) {
        Bundle args = new Bundle();
        // Positions 0 and 1 take urls[0] and urls[1]. Position 3 would take urls[2], because the
        // message tab at 2 has no URL. For example, three URLs cover home, order and mine.
        if (position >= 0 && position < 2) {
            args.putString("argument_url", urls.get(position));
        } else if (position == 3) {
            args.putString("argument_url", urls.get(position - 1));
        }
        // navParams may be null; a null value is simply stored under the key.
        args.putSerializable("argument_nav", (Serializable) navParams);
        return args;
    }

    /**
     * add Tabs
     */
    private void addTabs() {

        for (int i = 0; i < tabInfos.size(); i++) {

            MainTabInfo info = tabInfos.get(i);

            TabLayout.Tab tab = tabLayout.newTab();
            View view = getLayoutInflater().inflate(R.layout.item_activity_main_bottom_tab, null);
            tab.setCustomView(view);

            TextView tvDes = (TextView) view.findViewById(R.id.tv_item_tab_des);
            tvDes.setText(tabInfos.get(i).getName());

            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_item_tab_ic);
            TextView tvNum = (TextView) view.findViewById(R.id.tv_item_tab_num);
            // The badge shows only for a positive count.
            if (info.getCount() > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(info.getCount()));
            } else {
                tvNum.setVisibility(View.GONE);
            }


            iv_icon.setImageResource(tabInfos.get(i).getIcon());

            // Selecting tab 0 while adding it fires MainTabSelectedListener, which moves the pager
            // to page 0.
            if (i == 0) {
                tabLayout.addTab(tab, true);
            } else {
                tabLayout.addTab(tab, false);
            }
        }
        //监听未读数变化
        IMClient.getInstance().setRoomUpdateListener(new RoomUpdateListener() {
            @Override
            public void onUnreadChanged(final int unreadTotal) {
                // the chat SDK counts on its own thread; the badge is a view
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNum(unreadTotal);
                    }
                });
            }

        });
    }

    /**
     * show the unread count on the message tab
     *
     * @param num unread count, 0 hides the badge
     */
    public void setNum(int num) {
        // Guards against calls that arrive before addTabs has created the message tab.
        if (tabLayout.getTabCount() > 2 && tabInfos.size() > 2) {
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            if (tab == null) {
                return;
            }
            MainTabInfo info = tabInfos.get(2);
            info.setCount(num);
            tabInfos.set(2, info);
            if (tab.getCustomView() != null) {
                TextView tvNum = (TextView) tab.getCustomView().findViewById(R.id.tv_item_tab_num);
                // Here only exactly zero hides the badge. addTabs hides any count that is not
                // positive.
                if (num == 0) {
                    tvNum.setVisibility(View.GONE);
                } else {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(String.valueOf(num));
                }
            }

        }

    }

    /**
     * Calls super first so the pager switches, then tells web pages they are visible. Selecting
     * the mine tab logs a view event.
     */
    class MainTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {

        MainTabSelectedListener(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            super.onTabSelected(tab);
            int position = tab.getPosition();
            if (position <= 1 && fragments.size() > position) {
                Fragment fragment = fragments.get(position);
                // The resumed check skips the initial selection in addTabs, which happens before
                // the fragments resume.
                if (fragment != null && fragment instanceof JarvisWebviewFragment && fragment.isResumed()) {
                    JarvisWebviewFragment jarvisWebviewFragment = (JarvisWebviewFragment) fragment;
                    jarvisWebviewFragment.onPageAppear();
                }
            } else if (position == 3) {
                MobStat.onEvent("DJXN_MINE_V");
            }
        }
    }

    /**
     * Serves the instances built in initViews. getItem returns the stored fragment rather than
     * creating one.
     */
    class MainFragmentPagerAdapter extends FragmentPagerAdapter {
        private final java.util.List<Fragment> fragments;

        MainFragmentPagerAdapter(FragmentManager fragmentManager, java.util.List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen by default, so the exit event is recorded and uploaded on
        // each back press here.
        super.onBackPressed();
        MobStat.onEvent("DJXN_APP_END_Q");
        MobStat.uploadData();
    }


}
