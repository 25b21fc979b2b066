/*
 * Checks the recommend list reached through the souyinList route. The server's subjects become
 * tabs, the first subject's twelve videos arrive page by page as the grid scrolls, and tapping a
 * video starts PreviewActivity with its id. Responses arrive asynchronously, so every check waits
 * with AppScreens.until first. At the end the server's request log is compared to prove the paging
 * order. The second tab covers a subject that has no videos.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.features.shortvideo.ShortVideos;
import com.lanvitor.apps.rhino.features.shortvideo.hot.recommend.RecommendActivity;
import com.lanvitor.apps.rhino.features.shortvideo.preview.PreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ShortVideoHandler;

/**
 * S-SubjectFragment through route souyinList: the recommend list's tabs are the server's subjects,
 * each a grid of its videos, paged as it is scrolled; a video opens its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class)
public class RecommendActivityTest {

    /**
     * The test clears this shared handler before seeding, so request indexes 0 to 4 refer to this
     * test's calls.
     */
    private final ShortVideoHandler server = ShortVideoHandler.get();
    private final AppScreens screens = new AppScreens();

    @After
    public void close() {
        // Closes every screen opened through screens, so the next test starts without leftover
        // activities.
        screens.closeAll();
    }

    private RecommendActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A plain host activity gives the router a context. The activity the route starts is read
        // back from it and opened through screens.
        Activity page = screens.open(Activity.class, null);
        Router.start(page, "rhino://open/souyinList");
        return screens.open(RecommendActivity.class, shadowOf(page).getNextStartedActivity());
    }

    /** The titles of the grid's videos laid out, then the text of a row that is no video (empty view, footer). */
    private static List<String> shown(RecyclerView grid) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_video_subject_title);
            // A row without the title view is read as a plain TextView, such as the empty view or
            // the end footer.
            shown.add(title != null ? title.getText().toString() : ((TextView) row).getText().toString());
        }
        return shown;
    }

    @Test
    public void theSubjectsVideosArePagedAndOpenTheirPreview() {
        server.clear();
        server.addSubject(1, "新车");
        server.addSubject(2, "保险");
        for (int id = 101; id <= 112; id++) {
            ShortVideos.put(1, id);
        }
        RecommendActivity recommend = open();
        TabLayout tabs = recommend.findViewById(R.id.tl_recommend);
        // Tabs appear only after the subject list response, so the tab count is polled.
        AppScreens.until("the subjects as tabs", () -> tabs.getTabCount() == 2);
        assertEquals("新车", tabs.getTabAt(0).getText());
        assertEquals("保险", tabs.getTabAt(1).getText());

        RecyclerView grid = recommend.findViewById(R.id.rv_video_type);
        AppScreens.until("the first page", () -> shown(grid).contains("视频101")); // the empty view stands until it comes
        // Only the laid-out children are read, so this lists the six rows on screen, not the whole
        // first page.
        assertEquals(Arrays.asList("视频101", "视频102", "视频103", "视频104", "视频105", "视频106"), shown(grid));
        // Covers load separately from titles. Waiting for the sixth row's drawable keeps the
        // screenshot from showing blank covers.
        AppScreens.until("the covers", () -> ((ImageView) grid.getChildAt(5).findViewById(R.id.iv_video_subject_cover)).getDrawable() != null);
        Shots.save(recommend.getWindow().getDecorView(), "shortvideo_recommend");
        AppScreens.until("the second page and the end, scrolled down", () -> {
            // Each poll scrolls another 2000 px, which pulls further pages until the footer text
            // appears.
            grid.scrollBy(0, 2000);
            return shown(grid).contains("没有更多数据");
        });
        List<String> shown = shown(grid);
        assertEquals(Arrays.asList("视频112", "没有更多数据"), shown.subList(shown.size() - 2, shown.size()));
        // There are twelve items from pages of 10: page 1 holds 101–110 and page 2 holds 111–112.
        // A third request, for pageNo 3, still goes out before the footer shows.
        assertEquals(12, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
        assertEquals(Arrays.asList("/getSubjectList.json?appType=rhino",
                "/getVideoList.json?appType=rhino&subjectId=1&brandCode=&seriesCode=&modelCode=&pageNo=1&pageSize=10",
                "/getVideoList.json?appType=rhino&subjectId=1&brandCode=&seriesCode=&modelCode=&pageNo=2&pageSize=10",
                "/getVideoList.json?appType=rhino&subjectId=1&brandCode=&seriesCode=&modelCode=&pageNo=3&pageSize=10"),
                server.requests.subList(0, 4));
        // Back to the top, so child 4 is video 105 again.
        grid.scrollToPosition(0);
        AppScreens.idle();

        grid.getChildAt(4).performClick();
        Intent preview = shadowOf(recommend).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(105, preview.getIntExtra("videoId", -1));

        tabs.getTabAt(1).select();
        // Waits for a fifth request, the one for subject 2, before reading its page.
        AppScreens.until("subject 2, which has no videos", () -> server.requests.size() > 4);
        // The second tab's grid is taken from the pager's second child. findViewById on the
        // activity would find the first tab's grid.
        RecyclerView empty = (RecyclerView) ((ViewGroup) recommend.findViewById(R.id.vp_recommend)).getChildAt(1).findViewById(R.id.rv_video_type);
        AppScreens.until("the empty view", () -> shown(empty).equals(Arrays.asList("暂无视频")));
        // The trailing & keeps subjectId=2 from matching a longer id such as 20.
        assertTrue(server.requests.get(4).contains("subjectId=2&"));
    }
}
