/*
 * Drives CarBrandSelectActivity through its brand, series and model lists, while FengcheHandler
 * answers each /base/rest/car request with the items a test puts for that path and query. Pickers
 * starts the screen, waits with until for the answers to reach the lists, reads row texts and taps
 * rows; leave runs after every test. A brand tap loads its series, a series tap loads its models,
 * and a model or a "no limit" row finishes the screen with a SelectEvent under "car_type". Further
 * tests cover the ASSESS entry's preset series, highlight colours after rows are recycled, the
 * letter index bar, and the empty and failure states.
 */
package com.lanvitor.fengche.lib.base.view;

import static com.lanvitor.fengche.lib.base.view.Pickers.item;
import static com.lanvitor.fengche.lib.base.view.Pickers.tap;
import static com.lanvitor.fengche.lib.base.view.Pickers.texts;
import static com.lanvitor.fengche.lib.base.view.Pickers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.FengcheHandler;

/** S-fengche pickers: the brand, series and model picker against the base server's car library. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class CarBrandSelectActivityTest {

    /**
     * Runs after each test, even a failing one, so a screen left open by one test does not affect
     * the next.
     */
    @After
    public void leave() {
        Pickers.leave();
    }

    private final FengcheHandler server = FengcheHandler.get();

    /**
     * Opens the picker in COMMON mode with no preset brand or series, the entry most tests use.
     */
    private CarBrandSelectActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBrandSelectActivity.class)
                .putExtra(BaseLibConstant.CAR_BRAND_ENTERTYPE, CarBrandSelectActivity.COMMON);
        return Pickers.start(CarBrandSelectActivity.class, intent);
    }

    @Test
    public void brandSeriesAndModelPickedGoBackToTheCaller() {
        // Brand names carry a letter and a space before the name, and the list shows only the part
        // after it, as "奥迪" for "A 奥迪".
        server.put("/base/rest/car/brands", Arrays.asList(item("name", "A 奥迪", "code", "1"), item("name", "B 宝马", "code", "2")));
        // Series come grouped under a title, with their entries in "item". The title is not among
        // the row texts checked below, only the entries after "不限车系".
        server.put("/base/rest/car/series?brand=1", Arrays.asList(item("title", "一汽-大众奥迪",
                "item", Arrays.asList(item("name", "奥迪A4L", "code", "11"), item("name", "奥迪A6L", "code", "12")))));
        server.put("/base/rest/car/models?series=12", Arrays.asList(item("name", "2019款 45 TFSI", "code", "121", "year", "2019款"),
                item("name", "2020款 40 TFSI", "code", "122", "year", "2020款")));
        CarBrandSelectActivity activity = start();
        RecyclerView brands = activity.findViewById(R.id.baselib_rv_car_brand_brand);
        // Three rows for two brands, because a "不限品牌" row heads the list.
        until(() -> brands.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("不限品牌", "奥迪", "宝马"), texts(brands));
        Shots.save(activity.getWindow().getDecorView(), "fengche-brand-brands");

        tap(brands, "奥迪");
        RecyclerView series = activity.findViewById(R.id.baselib_rv_car_brand_series);
        until(() -> series.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("不限车系", "奥迪A4L", "奥迪A6L"), texts(series));
        // Opening the series list also changes the toolbar title.
        assertEquals("选择车系", activity.mTitle.getText().toString());

        tap(series, "奥迪A6L");
        RecyclerView models = activity.findViewById(R.id.baselib_rv_car_brand_model);
        until(() -> models.getVisibility() == View.VISIBLE);
        // the server's order reversed, behind the "no limit" row
        assertEquals(Arrays.asList("不限车型", "2020款 40 TFSI", "2019款 45 TFSI"), texts(models));

        Shots.save(activity.getWindow().getDecorView(), "fengche-brand-models");
        tap(models, "2019款 45 TFSI");
        // Tapping a model ends the pick at once. The result carries the codes from the server's
        // answers (brand 1, series 12, model 121), not the names shown.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SelectEvent picked = shadowOf(activity).getResultIntent().getParcelableExtra("car_type");
        assertEquals("1", picked.getBrand().getCode());
        assertEquals("12", picked.getSeries().getCode());
        assertEquals("121", picked.getModel().getCode());
    }

    /** Assessing a car: the preset series is picked once; a series picked over it stays picked when its row shows again. */
    @Test
    public void aSeriesPickedOverThePresetOneStaysPickedWhenThePresetRowShowsAgain() {
        // Forty series are enough that the first rows leave the screen when the list scrolls to
        // its end, which forces them to be bound again on the way back.
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            items.add(item("name", "车系" + i, "code", "s" + i));
        }
        server.put("/base/rest/car/brands", Arrays.asList(item("name", "A 奥迪", "code", "1")));
        server.put("/base/rest/car/series?brand=1", Arrays.asList(item("title", "一汽-大众奥迪", "item", items)));
        server.put("/base/rest/car/models?series=s1", Arrays.asList(item("name", "2019款 A", "code", "a", "year", "2019款")));
        server.put("/base/rest/car/models?series=s2", Arrays.asList(item("name", "2020款 B", "code", "b", "year", "2020款")));
        // ASSESS mode with car_brand 1 and car_series s1 preset. The screen opens on that series
        // and loads its models without any tap, which the first until waits for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBrandSelectActivity.class)
                .putExtra(BaseLibConstant.CAR_BRAND_ENTERTYPE, CarBrandSelectActivity.ASSESS)
                .putExtra("car_brand", "1").putExtra("car_series", "s1");
        CarBrandSelectActivity activity = Pickers.start(CarBrandSelectActivity.class, intent);
        RecyclerView series = activity.findViewById(R.id.baselib_rv_car_brand_series);
        RecyclerView models = activity.findViewById(R.id.baselib_rv_car_brand_model);
        until(() -> models.getVisibility() == View.VISIBLE && texts(models).equals(Arrays.asList("2019款 A")));
        // Picking 车系2 over the preset must replace s1's models with s2's.
        tap(series, "车系2");
        until(() -> texts(models).equals(Arrays.asList("2020款 B")));

        // Scrolling to the far end, laying out, then returning to the top makes the preset row 车系1
        // be bound again; the colours then show whether the highlight stayed on 车系2.
        series.scrollToPosition(39);
        Pickers.layout(series);
        series.scrollToPosition(0);
        until(() -> texts(series).get(0).equals("车系1"));
        assertEquals(0xffff8a00, colour(series, "车系2"));
        assertEquals(0xffffffff, colour(series, "车系1"));
    }

    /** A series picked, scrolled away and back, gives way to the next series picked: its models show, and it alone is highlighted. */
    @Test
    public void aSeriesPickedAfterTheListScrolledIsTheOnlyOneHighlighted() {
        // Same forty series, but in COMMON mode with nothing preset, so the first highlight comes
        // only from the tap on 车系2.
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            items.add(item("name", "车系" + i, "code", "s" + i));
        }
        server.put("/base/rest/car/brands", Arrays.asList(item("name", "A 奥迪", "code", "1")));
        server.put("/base/rest/car/series?brand=1", Arrays.asList(item("title", "一汽-大众奥迪", "item", items)));
        server.put("/base/rest/car/models?series=s2", Arrays.asList(item("name", "2020款 B", "code", "b", "year", "2020款")));
        server.put("/base/rest/car/models?series=s3", Arrays.asList(item("name", "2021款 C", "code", "c", "year", "2021款")));
        CarBrandSelectActivity activity = start();
        RecyclerView brands = activity.findViewById(R.id.baselib_rv_car_brand_brand);
        until(() -> brands.getAdapter().getItemCount() == 2);
        tap(brands, "奥迪");
        RecyclerView series = activity.findViewById(R.id.baselib_rv_car_brand_series);
        RecyclerView models = activity.findViewById(R.id.baselib_rv_car_brand_model);
        until(() -> series.getVisibility() == View.VISIBLE);
        tap(series, "车系2");
        until(() -> texts(models).contains("2020款 B"));

        // Position 40 is the last row, since 不限车系 takes position 0 ahead of the forty series.
        // Coming back to the top rebinds 车系2's row while it is still the pick.
        series.scrollToPosition(40);
        Pickers.layout(series);
        series.scrollToPosition(0);
        until(() -> texts(series).get(0).equals("不限车系"));
        tap(series, "车系3");
        until(() -> texts(models).contains("2021款 C"));
        // After the second pick, the earlier row must lose the highlight even though it was
        // rebound while still picked.
        assertEquals(0xffffffff, colour(series, "车系2"));
        assertEquals(0xffff8a00, colour(series, "车系3"));
    }

    /**
     * Searches only the rows currently laid out as children, matching on the baselib_content text,
     * and reads the row's background, which must be a ColorDrawable. A row off screen fails with
     * the list of visible texts.
     */
    private static int colour(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.baselib_content)).getText().toString())) {
                return ((ColorDrawable) row.getBackground()).getColor();
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void theIndexBarScrollsToTheBrandsOfALetter() {
        // Twenty-five brands, one per letter except Q, each named like "M 品牌M", so the index bar
        // has nothing to jump to under Q.
        List<Object> brands = new ArrayList<>();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            if (letter != 'Q') {
                brands.add(item("name", letter + " 品牌" + letter, "code", String.valueOf(letter)));
            }
        }
        server.put("/base/rest/car/brands", brands);
        CarBrandSelectActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.baselib_rv_car_brand_brand);
        BaseIndexBar bar = activity.findViewById(R.id.baselib_car_brand_siderBar);
        TextView tip = activity.findViewById(R.id.baselib_tv_car_brand_tipLetter);
        // The bar must be shown and laid out before it is touched, since touch() places the finger
        // by its height and width.
        until(() -> bar.getVisibility() == View.VISIBLE);

        // Index 13 of the "#ABC…" string is M. With 27 cells of equal height the touch lands at
        // height × 13.5 / 27, the exact middle of the bar.
        touch(bar, "#ABCDEFGHIJKLM".length() - 1);
        assertEquals("M", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        Pickers.layout(list);
        // Position 13 is M's brand: row 0 is "不限品牌", so A sits at 1 and M, the thirteenth letter,
        // at 13. The layout pass lets the scroll take effect before it is read.
        assertEquals(13, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("品牌M", Pickers.texts(list).get(0));

        // Index 17 is Q, touched at height × 17.5 / 27; with no brand for it, the letter tip is
        // hidden instead of showing Q.
        touch(bar, "#ABCDEFGHIJKLMNOPQ".length() - 1); // no brand under Q
        assertEquals(View.GONE, tip.getVisibility());
    }

    private static void touch(BaseIndexBar bar, int letterIndex) {
        // The bar is treated as 27 equal cells, "#" followed by A to Z. Adding 0.5 aims at the
        // middle of the chosen cell, so rounding cannot slip into a neighbour.
        float y = bar.getHeight() * (letterIndex + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
    }

    @Test
    public void anEmptyLibraryShowsEmptyAndAFailureRetriesOnTap() {
        // An empty brand list is a successful answer, yet the screen still shows the empty layout
        // with "暂无数据".
        server.put("/base/rest/car/brands", Arrays.asList());
        CarBrandSelectActivity activity = start();
        EmptyLayout empty = activity.findViewById(R.id.baselib_empty_layout);
        TextView message = empty.findViewById(R.id.tv_error_layout);
        until(() -> empty.getCurErrorType() == 4);
        assertEquals("暂无数据", message.getText().toString());

        // The failure is set before the tap, so the retry started by performClick receives it. The
        // layout stays visible, now in its other error state.
        server.fail("/base/rest/car/brands", "500", "busy");
        empty.performClick();
        until(() -> empty.getCurErrorType() == 2);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Once brands exist, another tap on the empty layout reloads, hides the layout and fills
        // the list.
        server.put("/base/rest/car/brands", Arrays.asList(item("name", "A 奥迪", "code", "1")));
        empty.performClick();
        until(() -> empty.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("不限品牌", "奥迪"), texts(activity.findViewById(R.id.baselib_rv_car_brand_brand)));
    }

    @Test
    public void theNoLimitBrandEndsThePickWithNoBrand() {
        server.put("/base/rest/car/brands", Arrays.asList(item("name", "A 奥迪", "code", "1")));
        CarBrandSelectActivity activity = start();
        RecyclerView brands = activity.findViewById(R.id.baselib_rv_car_brand_brand);
        // Two rows: "不限品牌" and the single brand.
        until(() -> brands.getAdapter().getItemCount() == 2);
        // The no-limit row ends the pick without going on to the series list.
        tap(brands, "不限品牌");
        SelectEvent picked = shadowOf(activity).getResultIntent().getParcelableExtra("car_type");
        assertNull(picked.getBrand());
        assertNull(picked.getSeries());
        assertTrue(activity.isFinishing());
    }
}
