/*
 * Drives the synced brand picker against canned server answers: brands for platform p1, series for
 * each brand code, and models for one series code. Each step taps a row by its text, then waits
 * with until for the next list to load before reading it. Picking a model ends the activity with
 * the whole brand, series and model choice in its result. After each test, Pickers.leave is run.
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
import com.lanvitor.fengche.lib.base.event.SelectEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.FengcheHandler;

/** S-fengche pickers: the brand picker over a synced platform's library on the ERP server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class SyncCarBrandSelectActivityTest {

    @After
    public void leave() {
        Pickers.leave();
    }

    @Test
    public void threeLevelsOfThePlatformsLibraryAndTheChoiceGoesBack() {
        FengcheHandler server = FengcheHandler.get();
        // Routes are keyed by full path and query. The activity's requests must match them
        // exactly: platform=p1 comes from the intent extra, and brand=1 or 2 is the tapped brand's
        // code.
        server.put("/erp/rest/sync/brands?platform=p1", Arrays.asList(item("name", "奥迪", "code", "1", "c", "A"),
                item("name", "宝马", "code", "2", "c", "B")));
        server.put("/erp/rest/sync/series?platform=p1&brand=1", Arrays.asList(item("name", "奥迪A4L", "code", "11"),
                item("name", "奥迪A6L", "code", "12")));
        server.put("/erp/rest/sync/series?platform=p1&brand=2", Arrays.asList(item("name", "宝马3系", "code", "21")));
        // Only series 12 has models, so the test opens the model list only under 奥迪A6L.
        server.put("/erp/rest/sync/models?platform=p1&series=12", Arrays.asList(item("name", "2019款", "code", "121"),
                item("name", "2020款", "code", "122")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncCarBrandSelectActivity.class)
                .putExtra(BaseLibConstant.PLATEFORM_NAME, "p1").putExtra(BaseLibConstant.CAR_BRAND_ENTERTYPE, 1);
        SyncCarBrandSelectActivity activity = Pickers.start(SyncCarBrandSelectActivity.class, intent);
        RecyclerView brands = activity.findViewById(R.id.baselib_rv_car_brand_brand);
        RecyclerView series = activity.findViewById(R.id.baselib_rv_car_brand_series);
        RecyclerView models = activity.findViewById(R.id.baselib_rv_car_brand_model);
        // Brands arrive from a server answer rather than at start, so the test waits for both rows
        // before reading them.
        until(() -> brands.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("奥迪", "宝马"), texts(brands));

        tap(brands, "奥迪");
        until(() -> series.getVisibility() == View.VISIBLE);
        tap(series, "奥迪A6L");
        until(() -> models.getVisibility() == View.VISIBLE);
        // The server sends 2019款 then 2020款, but the screen lists 2020款 first. The assertion pins
        // that reversed order.
        assertEquals(Arrays.asList("2020款", "2019款"), texts(models));

        // another brand: its series replace the first one's, and the models go at once
        tap(brands, "宝马");
        // No wait is needed here: a brand tap hides the models at once. The new series only appear
        // after their answer, hence the until below.
        assertEquals(View.GONE, models.getVisibility());
        until(() -> series.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("宝马3系"), texts(series));

        tap(brands, "奥迪");
        until(() -> series.getAdapter().getItemCount() == 2);
        tap(series, "奥迪A6L");
        until(() -> models.getVisibility() == View.VISIBLE);
        // Model 2019款 carries code 121. Tapping it finishes with RESULT_OK and a SelectEvent under
        // "car_type" that holds all three levels.
        tap(models, "2019款");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SelectEvent picked = shadowOf(activity).getResultIntent().getParcelableExtra("car_type");
        assertEquals("奥迪", picked.getBrand().getName());
        assertEquals("奥迪A6L", picked.getSeries().getName());
        assertEquals("121", picked.getModel().getCode());
    }
}
