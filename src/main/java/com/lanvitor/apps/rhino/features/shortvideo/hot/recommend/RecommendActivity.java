/*
 * Shows the server's video subjects as tabs over a ViewPager. onCreate builds an adapter that
 * reads the shared subjects list for its count, titles and pages, links the TabLayout to the
 * pager, then asks HotVideoNetHelper for the subject list. Until that answers, the pager has no
 * pages. On success the subjects are appended and the adapter is notified, which makes the tabs
 * appear. On failure only a log line is written and the screen stays empty.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.features.shortvideo.HotVideoConfig;
import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoSubjectData;
import com.lanvitor.apps.rhino.features.shortvideo.hot.subject.SubjectFragment;
import com.lanvitor.apps.rhino.features.shortvideo.network.HotVideoNetHelper;
import com.lanvitor.apps.rhino.features.shortvideo.utils.ErrorCode;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐视频: the server's video subjects as tabs, each a SubjectFragment with the subject's videos.
 */
public class RecommendActivity extends AppCompatActivity {

    /**
     * Backs the adapter: filled by the subject request and never cleared. Positions index straight
     * into it, so any change to it must be followed by notifyDataSetChanged.
     */
    private final List<VideoSubjectData.SubjectBean> subjects = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    public static void createActivity(Context context) {
        context.startActivity(new Intent(context, RecommendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_recommend);
        findViewById(R.id.tv_recommend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = findViewById(R.id.vp_recommend);
        // FragmentPagerAdapter keeps each fragment it creates under its position and reuses it, so
        // getItem runs once per position, and subjects appended later get new positions.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                VideoSubjectData.SubjectBean subject = subjects.get(position);
                return SubjectFragment.newInstance(subject.getSubjectId(), subject.getSubjectName());
            }

            @Override
            public int getCount() {
                return subjects.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return subjects.get(position).getSubjectName();
            }
        };
        pager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tl_recommend)).setupWithViewPager(pager);
        HotVideoNetHelper.getInstance().getSubjectList(HotVideoConfig.appType, new StandSCallback<VideoSubjectData>() {
            @Override
            protected void onSuccess(VideoSubjectData data) {
                // A null body or list counts as an empty answer: no tabs are added.
                if (data != null && data.getItems() != null) {
                    subjects.addAll(data.getItems());
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailed(ResponseError error) {
                Log.d("RecommendActivity", "onFailed: code = " + ErrorCode.ERROR_GET_SUBJECT_FAILED);
            }
        });
    }
}
