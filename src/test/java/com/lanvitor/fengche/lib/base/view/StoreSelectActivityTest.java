/*
 * Drives the store picker: a city list, then that city's stores, both from a single group-stores
 * answer. Each test registers that answer, starts the screen, and waits for the city list. A city
 * tap shows its stores at once, and a store tap finishes the screen with the store, its name and
 * the city code. The no-limit row at either level ends the pick with an empty store id and a name
 * for the whole city or the whole group.
 */
package com.lanvitor.fengche.lib.base.view;

import static com.lanvitor.fengche.lib.base.view.Pickers.item;
import static com.lanvitor.fengche.lib.base.view.Pickers.tap;
import static com.lanvitor.fengche.lib.base.view.Pickers.texts;
import static com.lanvitor.fengche.lib.base.view.Pickers.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.FengcheHandler;

/** S-fengche pickers: the store picker, city then store, against the base server's group stores. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class StoreSelectActivityTest {

    @After
    public void leave() {
        Pickers.leave();
    }

    private StoreSelectActivity start() {
        // The stores sit inside each city of the one answer, so a city tap needs no further
        // request. Registering here again for a second screen only rewrites the same answer.
        FengcheHandler.get().put("/base/rest/shop/cities", Arrays.asList(item("city", "杭州", "cityCode", "hz", "shops",
                Arrays.asList(item("store", "s1", "storeName", "西湖店"), item("store", "s2", "storeName", "滨江店")))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSelectActivity.class)
                .putExtra(BaseLibConstant.CITY_SHOP_ENTERTYPE, StoreSelectActivity.ENTER_COMMON);
        return Pickers.start(StoreSelectActivity.class, intent);
    }

    @Test
    public void cityThenStoreGoBackToTheCaller() {
        StoreSelectActivity activity = start();
        RecyclerView cities = activity.findViewById(R.id.baselib_rv_city_list);
        RecyclerView shops = activity.findViewById(R.id.baselib_rv_shop_list);
        // Two rows: the "不限门店" row first, then the one city.
        until(() -> cities.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("不限门店", "杭州"), texts(cities));

        tap(cities, "杭州");
        // No wait is needed here, since the store list is filled from data already loaded.
        assertEquals(View.VISIBLE, shops.getVisibility());
        assertEquals("选择门店", activity.mTitle.getText().toString());
        assertEquals(Arrays.asList("不限门店", "西湖店", "滨江店"), texts(shops));
        tap(shops, "滨江店");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("s2", result.getStringExtra("store_id"));
        assertEquals("滨江店", result.getStringExtra("store_name"));
        // The city code comes from the city that was tapped, not from the store entry.
        assertEquals("hz", result.getStringExtra("city_code"));
    }

    @Test
    public void anyStoreOfACityOrOfTheGroup() {
        StoreSelectActivity activity = start();
        RecyclerView cities = activity.findViewById(R.id.baselib_rv_city_list);
        until(() -> cities.getAdapter().getItemCount() == 2);
        tap(cities, "杭州");
        tap(activity.findViewById(R.id.baselib_rv_shop_list), "不限门店");
        // The no-limit store returns an empty id, and the name is built from the city's name.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("store_id"));
        assertEquals("杭州所有门店", shadowOf(activity).getResultIntent().getStringExtra("store_name"));

        // A fresh screen checks the no-limit row at city level, which ends the pick for the whole
        // group without showing any stores.
        StoreSelectActivity again = start();
        RecyclerView list = again.findViewById(R.id.baselib_rv_city_list);
        until(() -> list.getAdapter().getItemCount() == 2);
        tap(list, "不限门店");
        assertEquals("集团所有门店", shadowOf(again).getResultIntent().getStringExtra("store_name"));
    }
}
