/*
 * Drives the province and city picker in its three enter types: CAR, PRICE and CUSTOMER. Before
 * each test the province and city answers are registered. A province tap then loads that
 * province's cities, and a city tap finishes the screen with the location split into several
 * string extras. PRICE adds a whole-country row and a no-limit city row. CUSTOMER puts a locating
 * row on top, which here always ends in failure. Every started screen is destroyed after the test.
 */
package com.lanvitor.fengche.lib.base.view;

import static com.lanvitor.fengche.lib.base.view.Pickers.item;
import static com.lanvitor.fengche.lib.base.view.Pickers.tap;
import static com.lanvitor.fengche.lib.base.view.Pickers.texts;
import static com.lanvitor.fengche.lib.base.view.Pickers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.FengcheHandler;

/** S-fengche pickers: the province and city picker (or the current location) against the base server's areas. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class CarOrCustomerLoacationActivityTest {

    @After
    public void leave() {
        Pickers.leave();
    }

    @Before
    public void areas() {
        // Only province 33 has cities registered, so every test taps 浙江. Tapping 北京 would wait on
        // a route with no answer.
        FengcheHandler server = FengcheHandler.get();
        // Each province carries a group letter, and the list sorts by it, so 北京 (B) comes before
        // 浙江 (Z) whatever the server's order.
        server.put("/base/rest/area/provinces", Arrays.asList(item("name", "浙江", "code", "33", "group", "Z"),
                item("name", "北京", "code", "11", "group", "B")));
        server.put("/base/rest/area/cities?province=33", Arrays.asList(item("name", "杭州", "code", "3301"),
                item("name", "宁波", "code", "3302")));
    }

    private CarOrCustomerLoacationActivity start(int enterType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrCustomerLoacationActivity.class)
                .putExtra(BaseLibConstant.CAR_OR_CUSTOMER_LOCATION_ENTER_TYPE, enterType);
        // The enter type alone decides which extra rows the lists get and what a tap on them
        // returns.
        return Pickers.start(CarOrCustomerLoacationActivity.class, intent);
    }

    @Test
    public void provinceThenCityGoBackToTheCaller() {
        CarOrCustomerLoacationActivity activity = start(CarOrCustomerLoacationActivity.CAR);
        RecyclerView provinces = activity.findViewById(R.id.baselib_rv_province);
        RecyclerView cities = activity.findViewById(R.id.baselib_rv_city);
        // CAR adds no rows, so the count equals the two provinces.
        until(() -> provinces.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("北京", "浙江"), texts(provinces)); // in the order of their letters
        Shots.save(activity.getWindow().getDecorView(), "fengche-location-provinces");

        tap(provinces, "浙江");
        // The city request goes out only on the tap, so the test waits for the answer before
        // reading the cities.
        until(() -> cities.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("杭州", "宁波"), texts(cities));
        Shots.save(activity.getWindow().getDecorView(), "fengche-location-cities");

        tap(cities, "宁波");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // "car_location" joins the province and city names with one space. The codes and the bare
        // names come back as separate extras.
        assertEquals("浙江 宁波", result.getStringExtra("car_location"));
        assertEquals("3302", result.getStringExtra("city_code"));
        assertEquals("33", result.getStringExtra("province_code"));
        assertEquals("浙江", result.getStringExtra("province_name"));
        assertEquals("宁波", result.getStringExtra("city_name"));
    }

    @Test
    public void thePricePageOffersTheWholeCountryAndAnyCity() {
        CarOrCustomerLoacationActivity activity = start(CarOrCustomerLoacationActivity.PRICE);
        RecyclerView provinces = activity.findViewById(R.id.baselib_rv_province);
        RecyclerView cities = activity.findViewById(R.id.baselib_rv_city);
        // Three rows: "全国" first, then the two provinces in letter order.
        until(() -> provinces.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("全国", "北京", "浙江"), texts(provinces));
        tap(provinces, "浙江");
        until(() -> cities.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("不限城市", "杭州", "宁波"), texts(cities));
        // The no-limit city keeps the province name but returns an empty city code, not null.
        tap(cities, "不限城市");
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("浙江", result.getStringExtra("province_name"));
        assertEquals("", result.getStringExtra("city_code"));

        // A second screen in the same test gets the same registered answers, and both screens are
        // destroyed by the @After hook.
        CarOrCustomerLoacationActivity again = start(CarOrCustomerLoacationActivity.PRICE);
        RecyclerView list = again.findViewById(R.id.baselib_rv_province);
        until(() -> list.getAdapter().getItemCount() == 3);
        // "全国" finishes without loading cities. It is returned as the province name, with an empty
        // city code.
        tap(list, "全国");
        result = shadowOf(again).getResultIntent();
        assertEquals("全国", result.getStringExtra("province_name"));
        assertEquals("", result.getStringExtra("city_code"));
    }

    /**
     * The customer page locates the phone through AMap first; without the location permission (none
     * is granted here, and Robolectric has no location service) AMap answers a failure, and the row
     * asks to pick by hand.
     */
    @Test
    public void aCustomerSeesTheLocatingRowAndPicksByHandWhenLocatingFails() {
        CarOrCustomerLoacationActivity activity = start(CarOrCustomerLoacationActivity.CUSTOMER);
        RecyclerView provinces = activity.findViewById(R.id.baselib_rv_province);
        // The count reaches three (the locating row plus two provinces) before locating has
        // failed. A second wait is needed for the row's text to change.
        until(() -> provinces.getAdapter().getItemCount() == 3);
        until(() -> texts(provinces).get(0).equals("定位失败"));
        tap(provinces, "定位失败");
        // Tapping the failed locating row only shows a toast; the screen stays open for a manual
        // pick.
        assertEquals("定位失败，请手动选择", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After a failed locating attempt, the manual path still gives the usual "province city"
        // location.
        tap(provinces, "浙江");
        RecyclerView cities = activity.findViewById(R.id.baselib_rv_city);
        until(() -> cities.getVisibility() == View.VISIBLE);
        tap(cities, "杭州");
        assertEquals("浙江 杭州", shadowOf(activity).getResultIntent().getStringExtra("car_location"));
    }
}
