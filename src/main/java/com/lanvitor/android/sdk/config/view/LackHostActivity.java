/*
 * Displays two lists of modules, passed in as Parcelable ModuleHost lists under EXTRA_LACK_DEBUG
 * and EXTRA_LACK_RELEASE, on two swipeable tabs. setupView reads both extras, gives each list its
 * own RecyclerView and HostAdapter, and puts the two page views into a ViewPager linked to a
 * TabLayout. The page order in mViews decides which tab title each page gets from ListHostAdapter.
 */
package com.lanvitor.android.sdk.config.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.config.R;
import com.lanvitor.android.sdk.config.model.ModuleHost;

import java.util.ArrayList;
import java.util.List;

public class LackHostActivity extends AppCompatActivity {

    /**
     * Intent extra keys; callers put ArrayLists of ModuleHost under them, which are read back with
     * getParcelableArrayListExtra.
     */
    public static final String EXTRA_LACK_DEBUG = "EXTRA_LACK_DEBUG";
    public static final String EXTRA_LACK_RELEASE = "EXTRA_LACK_RELEASE";

    private TabLayout mTlHost;
    private ViewPager mVpHost;

    /**
     * Page views in tab order: index 0 is debug and index 1 is release.
     */
    private List<View> mViews = new ArrayList<>();

    private List<ModuleHost> mLackModuleHostDebugList;
    private List<ModuleHost> mLackModuleHostReleaseList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lack_host);
        setupView();
    }

    private void setupView() {
        mLackModuleHostDebugList = getIntent().getParcelableArrayListExtra(EXTRA_LACK_DEBUG);
        mLackModuleHostReleaseList = getIntent().getParcelableArrayListExtra(EXTRA_LACK_RELEASE);
        mTlHost = (TabLayout) findViewById(R.id.tl_host);
        mVpHost = (ViewPager) findViewById(R.id.vp_host);
        mTlHost.setupWithViewPager(mVpHost);

        // Inflated without a parent; the ViewPager attaches it later in instantiateItem.
        View debugView = LayoutInflater.from(this).inflate(R.layout.list_host_header, null, false);
        RecyclerView debugRecyclerView = (RecyclerView) debugView.findViewById(R.id.rv_host);
        debugRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final HostAdapter debugAdapter = new HostAdapter();
        // With no debug extra the adapter keeps no data and shows an empty page.
        if (mLackModuleHostDebugList != null) {
            debugAdapter.setData(mLackModuleHostDebugList);
        }
        debugRecyclerView.setAdapter(debugAdapter);

        View releaseView = LayoutInflater.from(this).inflate(R.layout.list_host_header, null, false);
        RecyclerView releaseRecyclerView = (RecyclerView) releaseView.findViewById(R.id.rv_host);
        releaseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final HostAdapter releaseAdapter = new HostAdapter();
        // As with the debug page, a missing release extra leaves this page empty.
        if (mLackModuleHostReleaseList != null) {
            releaseAdapter.setData(mLackModuleHostReleaseList);
        }
        releaseRecyclerView.setAdapter(releaseAdapter);

        // Debug must be added first so that it lines up with the first title in ListHostAdapter.
        mViews.add(debugView);
        mViews.add(releaseView);
        ListHostAdapter adapter = new ListHostAdapter(mViews);
        mVpHost.setAdapter(adapter);
    }

    /**
     * Serves pre-built views as pages instead of fragments, and each page object is the view
     * itself.
     */
    static class ListHostAdapter extends PagerAdapter {

        private List<View> mViews;

        /**
         * Titles by position, matched to the order of mViews; getPageTitle has entries for only
         * these two positions.
         */
        private String[] mTitles = new String[]{"测试环境", "线上环境"};

        public ListHostAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view and returns it as the page key, so isViewFromObject can compare
            // by identity.
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in mViews, so it can be added again when the page comes back.
            container.removeView(mViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
