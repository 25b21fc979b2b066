/*
 * Drives the used-car choice screen for store S1, list type zaishou, against cars seeded before
 * each test. It exercises the filter screen (price grid, typed price bounds, appraiser picker),
 * the status and sort pop-ups, the brand page, the keyword search and paging. Every screen built
 * goes through an ActivityController kept in opened, so the @After method can dismiss the last
 * pop-up and tear each one down. Screens started for a result are built by hand, and their answer
 * is fed back with receiveResult. The price choices are JIA_WEI DictModel rows written into the
 * default Realm only on the first stock() call. Server-side checks read the path, query or body of
 * the last recorded request.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.usedcar;

import static com.lanvitor.android.sdk.library.poster.Screens.row;
import static com.lanvitor.android.sdk.library.poster.Screens.texts;
import static com.lanvitor.android.sdk.library.poster.Screens.touch;
import static com.lanvitor.android.sdk.library.poster.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.carbrandselect.CarBrandActivity;
import com.lanvitor.android.sdk.library.poster.carfilter.CarChoiceActivity;
import com.lanvitor.android.sdk.library.poster.carsearch.CarSearchActivity;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import standin.PosterHandler;

/**
 * S-CarChoiceEntry (used cars), S-CarChoiceActivity and I-DFCCarListFilterComponent: the store's cars on sale,
 * with the filter bar that the auto-init pool registered, narrowed by the filter screen's conditions, the status
 * window and ordered by the sort window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class)
public class SCUsedCarChoiceActivityTest {

    /**
     * It is static so it outlives the separate instance JUnit creates per test. Only the first
     * stock() call writes the price rows.
     */
    private static boolean pricesPut;
    private final PosterHandler server = PosterHandler.get();
    /** The screens opened, closed after each test: this test class shares its Robolectric sandbox with DingPushTest, which wants no page in front. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeTheScreens() {
        // The pop-up is dismissed before the screens are destroyed. A pop-up left open from a
        // status, sort or appraiser test would otherwise outlive its screen.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window != null) {
            window.dismiss();
        }
        for (ActivityController<?> screen : opened) {
            // Each controller was set up, and so resumed, before being added. That makes pause,
            // stop and destroy a valid order for every entry.
            screen.pause().stop().destroy();
        }
    }

    @Before
    public void stock() {
        server.clear();
        // u4 is the only "yishou" car. The zaishou list shows u1 to u3, and the status test later
        // selects u4 alone.
        server.usedCar("u1", "大众朗逸 2018款", "zaishou", "vw", 6.8, "https://img.example/u1.jpg");
        server.usedCar("u2", "本田雅阁 2019款", "zaishou", "honda", 15.5, "https://img.example/u2.jpg");
        server.usedCar("u3", "奥迪A6L 2017款", "zaishou", "audi", 25.0, "https://img.example/u3.jpg");
        server.usedCar("u4", "宝马5系 2016款", "yishou", "bmw", 18.0, "https://img.example/u4.jpg");
        if (!pricesPut) {
            pricesPut = true;
            Gson gson = new Gson();
            // All three rows go in one transaction. Their code is what the filter sends, and their
            // name is the text the price grid shows.
            Realm.getDefaultInstance().executeTransaction(realm -> {
                realm.copyToRealm(gson.fromJson("{type:'JIA_WEI', dindex:1, code:'0-10', name:'10万以下'}", DictModel.class));
                realm.copyToRealm(gson.fromJson("{type:'JIA_WEI', dindex:2, code:'10-20', name:'10-20万'}", DictModel.class));
                realm.copyToRealm(gson.fromJson("{type:'JIA_WEI', dindex:3, code:'20-up', name:'20万以上'}", DictModel.class));
            });
        }
    }

    private SCUsedCarChoiceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCUsedCarChoiceActivity.class)
                .putExtra("param_pic_type", "1").putExtra("posterId", "P1")
                .putExtra("list_type", "zaishou").putExtra("store_id", "S1");
        // The controller is recorded before the wait, so even a screen whose list never loads is
        // torn down after the test.
        ActivityController<SCUsedCarChoiceActivity> screen = Robolectric.buildActivity(SCUsedCarChoiceActivity.class, intent).setup();
        opened.add(screen);
        SCUsedCarChoiceActivity cars = screen.get();
        // The wait stops at the first non-empty list, not a full one. Tests that need exact rows
        // compare them afterwards.
        until(() -> texts(cars.findViewById(R.id.rv_used_cars), R.id.tv_car_title).size() > 0);
        return cars;
    }

    /** Taps the filter bar's 筛选 and opens the filter screen that it starts. */
    private CarChoiceActivity openFilter(SCUsedCarChoiceActivity cars, ShadowActivity.IntentForResult[] started) {
        touch(row(cars.findViewById(R.id.rv_actions), R.id.tv_name, "筛选"));
        // Each call takes the next started-for-result intent and overwrites started[0], so a
        // second openFilter in a test redirects where back() sends its result.
        started[0] = shadowOf(cars).getNextStartedActivityForResult();
        ActivityController<CarChoiceActivity> screen = Robolectric.buildActivity(CarChoiceActivity.class, started[0].intent).setup();
        opened.add(screen);
        CarChoiceActivity filter = screen.get();
        TextView yes = filter.findViewById(R.id.yes);
        // The confirm text becomes 确定(n) once the match count has arrived. Waiting for it keeps
        // the test from touching the filter screen before its first count.
        until(() -> yes.getText().toString().startsWith("确定("));
        return filter;
    }

    /**
     * The order matters: the click sets the filter screen's result, and only then can its code and
     * intent be read and delivered to cars.
     */
    private static void back(SCUsedCarChoiceActivity cars, ShadowActivity.IntentForResult started, CarChoiceActivity filter) {
        filter.findViewById(R.id.yes).performClick();
        shadowOf(cars).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void aPriceChosenOnTheFilterScreenNarrowsTheStoresCarsOnSale() {
        SCUsedCarChoiceActivity cars = open();
        RecyclerView list = cars.findViewById(R.id.rv_used_cars);
        assertEquals(Arrays.asList("大众朗逸 2018款", "本田雅阁 2019款", "奥迪A6L 2017款"), texts(list, R.id.tv_car_title));
        assertEquals(Arrays.asList("品牌", "状态", "排序", "筛选"), texts(cars.findViewById(R.id.rv_actions), R.id.tv_name));
        Shots.save(cars.getWindow().getDecorView(), "poster-used-car-choice");

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CarChoiceActivity filter = openFilter(cars, started);
        // The count of 3 matches the three zaishou cars listed.
        assertEquals("确定(3)", ((TextView) filter.findViewById(R.id.yes)).getText().toString());
        GridView prices = filter.findViewById(R.id.price_grid);
        prices.measure(0, 0);
        // The cell is built straight from the adapter at position 2 and clicked. This works
        // without the grid laying out that child itself.
        TextView tenToTwenty = prices.getAdapter().getView(2, null, prices).findViewById(R.id.item_text);
        assertEquals("10-20万", tenToTwenty.getText().toString());
        tenToTwenty.performClick();
        // Of 6.8, 15.5 and 25.0, only u2's 15.5 lies in 10 to 20, so the count drops to 1.
        until(() -> "确定(1)".equals(((TextView) filter.findViewById(R.id.yes)).getText().toString()));
        Shots.save(filter.getWindow().getDecorView(), "poster-car-filter");

        back(cars, started[0], filter);
        until(() -> texts(list, R.id.tv_car_title).equals(Collections.singletonList("本田雅阁 2019款")));
        // What goes out as priceInterval is the DictModel code "10-20", not the displayed
        // "10-20万".
        assertTrue(server.requests.get(server.requests.size() - 1).pathAndQuery.contains("priceInterval=10-20"));
    }

    /** The typed bounds become the price range: swapped when the lower is the larger, open-ended when one is empty. */
    @Test
    public void typedPricesAreSentAsARangeTheServerFilters() {
        SCUsedCarChoiceActivity cars = open();
        RecyclerView list = cars.findViewById(R.id.rv_used_cars);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CarChoiceActivity filter = openFilter(cars, started);
        ((EditText) filter.findViewById(R.id.price_litter)).setText("30");
        ((EditText) filter.findViewById(R.id.price_big)).setText("10");
        // Lower 30 and upper 10 go out as 10-30. This keeps u2 at 15.5 and u3 at 25.0 and drops u1
        // at 6.8.
        back(cars, started[0], filter);
        until(() -> texts(list, R.id.tv_car_title).equals(Arrays.asList("本田雅阁 2019款", "奥迪A6L 2017款")));
        assertTrue(server.requests.get(server.requests.size() - 1).pathAndQuery.contains("priceInterval=10-30"));

        // Reopening reuses the same started array, so the next back() answers the second filter
        // screen's request.
        filter = openFilter(cars, started);
        ((EditText) filter.findViewById(R.id.price_litter)).setText("");
        ((EditText) filter.findViewById(R.id.price_big)).setText("7");
        // Only the upper bound 7 is set, so the range is 7-down and only u1 at 6.8 qualifies.
        back(cars, started[0], filter);
        until(() -> texts(list, R.id.tv_car_title).equals(Collections.singletonList("大众朗逸 2018款")));
        assertTrue(server.requests.get(server.requests.size() - 1).pathAndQuery.contains("priceInterval=7-down"));
    }

    /** Ten cars a page: the next page is asked for when the list's end shows, and appended. */
    @Test
    public void theNextPageIsAppendedAtTheListsEnd() {
        // The four default cars are replaced with twelve priced 1 to 12, which takes two pages at
        // ten each.
        server.clear();
        for (int i = 1; i <= 12; i++) {
            server.usedCar("p" + i, "车" + i, "zaishou", "vw", i, "https://img.example/p" + i + ".jpg");
        }
        SCUsedCarChoiceActivity cars = open();
        RecyclerView list = cars.findViewById(R.id.rv_used_cars);
        SCUsedCarChoiceAdapter adapter = (SCUsedCarChoiceAdapter) list.getAdapter();
        assertEquals(10, adapter.getData().size());
        // Showing the last of the ten loaded rows is what triggers the request for page two.
        list.scrollToPosition(adapter.getItemCount() - 1);
        until(() -> adapter.getData().size() == 12);
        // The first two recorded requests are taken to be the two pages, in order.
        List<String> pages = Arrays.asList(server.requests.get(0).pathAndQuery, server.requests.get(1).pathAndQuery);
        assertTrue(pages.get(0).contains("pageIndex=1&pageSize=10"));
        assertTrue(pages.get(1).contains("pageIndex=2&pageSize=10"));
        // Page two is appended after page one, so position 11 holds the twelfth car.
        assertEquals("车12", adapter.getData().get(11).getName());
    }

    @Test
    public void theStatusWindowCountsAndListsAStatusAndTheSortWindowOrdersTheCars() {
        SCUsedCarChoiceActivity cars = open();
        RecyclerView list = cars.findViewById(R.id.rv_used_cars);
        touch(row(cars.findViewById(R.id.rv_actions), R.id.tv_name, "状态"));
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView confirm = window.findViewById(R.id.tv_confirm);
        // The status window shows the same on-sale count of 3 before any choice is made.
        until(() -> "确定(3)".equals(confirm.getText().toString()));
        GridView statuses = window.findViewById(R.id.cgv_car_status_grid);
        // Grid position 4 is the 已售 cell. Choosing it leaves only u4 and brings the count to 1.
        TextView sold = statuses.getAdapter().getView(4, null, statuses).findViewById(R.id.item_text);
        assertEquals("已售", sold.getText().toString());
        sold.performClick();
        until(() -> "确定(1)".equals(confirm.getText().toString()));
        confirm.performClick();
        until(() -> texts(list, R.id.tv_car_title).equals(Collections.singletonList("宝马5系 2016款")));

        // u5 is added after the status filter is applied, so it can only appear through the new
        // request that the sort makes.
        server.usedCar("u5", "丰田凯美瑞 2018款", "yishou", "toyota", 12.0, "https://img.example/u5.jpg");
        touch(row(cars.findViewById(R.id.rv_actions), R.id.tv_name, "排序"));
        RecyclerView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view_custom_choose);
        assertEquals("最近成交", texts(sorts, R.id.customer_title_text).get(0));
        row(sorts, R.id.customer_title_text, "标价最低").performClick();
        // 标价最低 orders by ascending price: u5 at 12.0 comes before u4 at 18.0, and both match the
        // 已售 status still in force.
        until(() -> texts(list, R.id.tv_car_title).equals(Arrays.asList("丰田凯美瑞 2018款", "宝马5系 2016款")));
        assertTrue(server.requests.get(server.requests.size() - 1).pathAndQuery.contains("sort=priceUp"));
    }

    /**
     * The brand action opens the host app's brand picker (route reactnative.open, module RNCarBrandSelect), which the
     * app's stand-in plays on the native brand list; the brand picked goes to the search.
     */
    @Test
    public void aBrandPickedOnTheBrandPageNarrowsTheStoresCars() throws Exception {
        server.brand("tangeche", "audi", "奥迪", "A");
        server.brand("tangeche", "vw", "大众", "D");
        SCUsedCarChoiceActivity cars = open();
        RecyclerView list = cars.findViewById(R.id.rv_used_cars);
        touch(row(cars.findViewById(R.id.rv_actions), R.id.tv_name, "品牌"));
        // The brand page is taken from the plain started-activity queue, not the for-result one,
        // and the test returns no result to cars.
        ActivityController<CarBrandActivity> screen = Robolectric.buildActivity(CarBrandActivity.class,
                shadowOf(cars).getNextStartedActivity()).setup();
        opened.add(screen);
        RecyclerView rows = screen.get().findViewById(R.id.rv_one);
        until(() -> texts(rows, R.id.tv_content).size() == 3);
        touch(row(rows, R.id.tv_content, "奥迪").findViewById(R.id.tv_content));
        until(() -> texts(list, R.id.tv_car_title).equals(Collections.singletonList("奥迪A6L 2017款")));
        // The query is URL-decoded before matching, and the decoded text doubles as the failure
        // message. The check also expects an empty series parameter right after the brand.
        String search = URLDecoder.decode(server.requests.get(server.requests.size() - 1).pathAndQuery, "UTF-8");
        assertTrue(search, search.contains("brand=audi&series=&"));
    }

    /** S-CarSearchActivity: a finger on the search bar opens the search; the keyword searched narrows the cars. */
    @Test
    public void aKeywordSearchedFromTheSearchBarNarrowsTheStoresCars() {
        SCUsedCarChoiceActivity cars = open();
        touch(cars.findViewById(R.id.base_toolbar_search));
        ShadowActivity.IntentForResult started = shadowOf(cars).getNextStartedActivityForResult();
        ActivityController<CarSearchActivity> screen = Robolectric.buildActivity(CarSearchActivity.class, started.intent).setup();
        opened.add(screen);
        EditText box = screen.get().findViewById(R.id.base_toolbar_search_edit);
        box.setText("雅阁");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(cars).receiveResult(started.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        until(() -> texts(cars.findViewById(R.id.rv_used_cars), R.id.tv_car_title).equals(Collections.singletonList("本田雅阁 2019款")));
    }

    /** CustomerAssessPicker: the store's appraisers from the shop server, the one picked sent with the count. */
    @Test
    public void anAppraiserPickedFromTheStoresStaffIsSentWithTheSearch() {
        server.appraiser("王芳", "wangfang");
        server.appraiser("李强", "liqiang");
        SCUsedCarChoiceActivity cars = open();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CarChoiceActivity filter = openFilter(cars, started);
        filter.findViewById(R.id.appraisal_layout).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView staff = picker.getContentView().findViewById(R.id.recycler_view);
        until(() -> texts(staff, R.id.content).size() == 3);
        // 不限 heads the list, and 李强 comes before 王芳, which is not the order in which they were
        // added.
        assertEquals(Arrays.asList("不限", "李强", "王芳"), texts(staff, R.id.content));
        Shots.save(picker.getContentView().getRootView(), "poster-appraiser-picker");

        row(staff, R.id.content, "王芳").performClick();
        picker.getContentView().findViewById(R.id.popview_confirm).performClick();
        // The picker fills the label with the nickname, while the check below expects the search
        // to carry the second value, wangfang.
        assertEquals("王芳", ((TextView) filter.findViewById(R.id.appraisal_text)).getText().toString());
        // This waits on a request made while the filter screen is still open. The count is asked
        // for with the appraiser before any confirm.
        until(() -> server.requests.get(server.requests.size() - 1).pathAndQuery.contains("assessor=wangfang"));
    }

    /** An appraiser with no nickname still lists the store's staff. */
    @Test
    public void anAppraiserWithoutANicknameStillListsTheStaff() {
        server.appraiser("王芳", "wangfang");
        // The second appraiser has an empty nickname. It still gets its own row, shown as an empty
        // string ahead of 王芳.
        server.appraiser("", "zhaolei");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CarChoiceActivity filter = openFilter(open(), started);
        filter.findViewById(R.id.appraisal_layout).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView staff = picker.getContentView().findViewById(R.id.recycler_view);
        until(() -> texts(staff, R.id.content).size() == 3);
        assertEquals(Arrays.asList("不限", "", "王芳"), texts(staff, R.id.content));
    }
}
