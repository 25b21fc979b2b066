/*
 * Drives the new-car choice screen under Robolectric against the three cars seeded in open(). Each
 * test applies one filter (a keyword search, the brand list or the vehicle-type drop-down) or taps
 * a car, then checks the rows, labels and requests that result. Screens started from the choice
 * screen are built by hand from the intent it fired. A search result is handed back with
 * receiveResult, since Robolectric only records the start. The server comes from the static
 * PosterHandler.get(), so clear() runs before seeding to keep each test's expected cars exact.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.newcar;

import static com.lanvitor.android.sdk.library.poster.Screens.row;
import static com.lanvitor.android.sdk.library.poster.Screens.texts;
import static com.lanvitor.android.sdk.library.poster.Screens.touch;
import static com.lanvitor.android.sdk.library.poster.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.carbrandselect.CarBrandActivity;
import com.lanvitor.android.sdk.library.poster.carsearch.CarSearchActivity;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import standin.PosterHandler;

/**
 * The new-car choice's filters: S-CarSearchActivity (a keyword), S-CarBrandActivity (a brand from the brand list,
 * back through the router's callback) and the vehicle type drop-down, each narrowing what the site's search returns.
 */
@RunWith(RobolectricTestRunner.class)
public class SCNewCarChoiceActivityTest {

    private final PosterHandler server = PosterHandler.get();
    private SCNewCarChoiceActivity cars;
    private RecyclerView list;

    @Before
    public void open() {
        // The row counts of 3 throughout depend on exactly these three cars being the only ones
        // stored.
        server.clear();
        server.newCar("n1", "奥迪A4L 2020款", "audi", "sedan", 30.5, "https://img.example/n1.jpg");
        server.newCar("n2", "宝马X1 2021款", "bmw", "suv", 28.0, "https://img.example/n2.jpg");
        server.newCar("n3", "宝马3系 2021款", "bmw", "sedan", 32.0, "https://img.example/n3.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCNewCarChoiceActivity.class)
                .putExtra("param_pic_type", "1").putExtra("posterId", "P1");
        // setup() takes the activity through create, start and resume, so its views and first load
        // exist before any lookup.
        cars = Robolectric.buildActivity(SCNewCarChoiceActivity.class, intent).setup().get();
        list = cars.findViewById(R.id.rv_cars);
        // Every test begins from the full, unfiltered list, so the wait for all three titles
        // belongs here rather than in each test.
        until(() -> texts(list, R.id.tv_car_title).size() == 3);
    }

    /**
     * The one-element array acts as an out parameter: the caller needs the IntentForResult later
     * to route the search screen's result back. Each call takes the next started activity, so
     * calling it again yields a freshly built search screen.
     */
    private CarSearchActivity openSearch(ShadowActivity.IntentForResult[] started) {
        touch(cars.findViewById(R.id.base_toolbar_search));
        started[0] = shadowOf(cars).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CarSearchActivity.class, started[0].intent).setup().get();
    }

    /**
     * The precondition is that started is the IntentForResult from the openSearch call that built
     * this search screen; otherwise receiveResult answers a request the choice screen never made.
     */
    private void search(String query, CarSearchActivity search, ShadowActivity.IntentForResult started) {
        EditText box = search.findViewById(R.id.base_toolbar_search_edit);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(cars).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void aSearchedKeywordNarrowsTheListAndStaysInTheHistory() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // "宝马" matches n2 and n3, which come back in their seeding order.
        search("宝马", openSearch(started), started[0]);
        until(() -> texts(list, R.id.tv_car_title).equals(Arrays.asList("宝马X1 2021款", "宝马3系 2021款")));
        Button searchButton = cars.findViewById(R.id.base_toolbar_search_title);
        // While a keyword is active, the toolbar button shows that keyword instead of the hint.
        assertEquals("宝马", searchButton.getText().toString());

        CarSearchActivity again = openSearch(started);
        // The history belongs to the newly built search screen, so it shows what the first search
        // stored.
        RecyclerView history = again.findViewById(R.id.recycler_search_history_view);
        assertEquals(Collections.singletonList("宝马"), texts(history, R.id.customer_search_history));
        Shots.save(again.getWindow().getDecorView(), "poster-car-search");
        // an empty search clears the keyword: every car, the hint back on the button, nothing added to the history
        search("", again, started[0]);
        // The empty query drops the keyword, and all three seeded cars are listed again.
        until(() -> texts(list, R.id.tv_car_title).size() == 3);
        assertEquals(cars.getString(R.string.creative_poster_hint_findcar_search), searchButton.getText().toString());
        // History is read from a third, newly built search screen, so it reflects what was stored
        // rather than what the screen that ran the empty search still displays.
        assertEquals(Collections.singletonList("宝马"), texts(openSearch(started).findViewById(R.id.recycler_search_history_view),
                R.id.customer_search_history));
    }

    @Test
    public void aBrandPickedInTheBrandListNarrowsTheList() {
        // The fourth argument is the index letter. It becomes the section header, which is why "A"
        // and "B" follow the "#" of the 不限品牌 row.
        server.brand("tangeche", "audi", "奥迪", "A");
        server.brand("tangeche", "bmw", "宝马", "B");
        touch(row(cars.findViewById(R.id.rv_actions), R.id.tv_name, "品牌"));
        Intent toBrands = shadowOf(cars).getNextStartedActivity();
        CarBrandActivity brands = Robolectric.buildActivity(CarBrandActivity.class, toBrands).setup().get();
        RecyclerView rows = brands.findViewById(R.id.rv_one);
        until(() -> texts(rows, R.id.tv_content).size() == 3);
        assertEquals(Arrays.asList("#", "A", "B"), texts(rows, R.id.tv_header));
        assertEquals(Arrays.asList("不限品牌", "奥迪", "宝马"), texts(rows, R.id.tv_content));
        Shots.save(brands.getWindow().getDecorView(), "poster-car-brand");

        // There is no receiveResult here: picking a brand finishes the brand screen, and the
        // choice list narrows with nothing passed back by the test.
        touch(row(rows, R.id.tv_content, "宝马").findViewById(R.id.tv_content));
        assertTrue(brands.isFinishing());
        until(() -> texts(list, R.id.tv_car_title).equals(Arrays.asList("宝马X1 2021款", "宝马3系 2021款")));
        TextView brand = row(cars.findViewById(R.id.rv_actions), R.id.tv_name, "品牌").findViewById(R.id.tv_name);
        // An active brand filter recolours the 品牌 label to base_fc_c1, which the test checks as
        // the sign that the filter applies.
        assertEquals(ContextCompat.getColor(cars, R.color.base_fc_c1), brand.getCurrentTextColor());
    }

    @Test
    public void aVehicleTypeFromTheDropDownNarrowsTheList() {
        touch(row(cars.findViewById(R.id.rv_actions), R.id.tv_name, "车型"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = window.getContentView().findViewById(R.id.rv_linear_list);
        assertEquals(Arrays.asList("不限", "轿车", "SUV", "MPV"), texts(types, R.id.tv_title));
        Shots.save(window.getContentView().getRootView(), "poster-new-car-type");

        // Only n2 was seeded with "suv", so one row remains.
        row(types, R.id.tv_title, "SUV").performClick();
        until(() -> texts(list, R.id.tv_car_title).equals(Collections.singletonList("宝马X1 2021款")));
        // The vehicle type is sent in the last request's body, using the same lowercase value the
        // car was seeded with.
        assertTrue(new String(server.requests.get(server.requests.size() - 1).body).contains("vehicleType=suv"));
    }

    @Test
    public void aCarTappedEndsTheChoiceWithItsResult() {
        // Tapping a car row alone finishes the screen with RESULT_OK. No confirm step is needed.
        row(list, R.id.tv_car_title, "宝马X1 2021款").performClick();
        assertTrue(cars.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cars).getResultCode());
    }
}
