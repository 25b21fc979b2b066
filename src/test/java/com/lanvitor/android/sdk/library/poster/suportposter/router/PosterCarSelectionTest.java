/*
 * Calls the posterCarSelection route from a bare Activity, follows the intents it starts to the
 * entry screen and then the new-car list, picks a car, and checks the one map handed to the
 * route's callback. Each started screen is built by hand from the intent Robolectric recorded. The
 * new-car screen's result is delivered to the entry screen with receiveResult, because Robolectric
 * does not return it by itself.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.router;

import static com.lanvitor.android.sdk.library.poster.Screens.row;
import static com.lanvitor.android.sdk.library.poster.Screens.texts;
import static com.lanvitor.android.sdk.library.poster.Screens.touch;
import static com.lanvitor.android.sdk.library.poster.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.carchoice.carentry.CarChoiceEntryActivity;
import com.lanvitor.android.sdk.library.poster.carchoice.newcar.SCNewCarChoiceActivity;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.PosterHandler;

/** S-CarChoiceEntry through route posterCarSelection: a car chosen from the new-car list goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PosterCarSelectionTest {

    private final PosterHandler server = PosterHandler.get();
    /**
     * A plain Activity serves only as the caller the router starts from. Its shadow records the
     * entry screen's intent.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> results = new ArrayList<>();

    @Before
    public void cars() {
        // Clearing before seeding leaves exactly n1 and n2, which the two-row wait and the title
        // check rely on.
        server.clear();
        server.newCar("n1", "奥迪A4L 2020款", "audi", "sedan", 30.5, "https://img.example/n1.jpg");
        server.newCar("n2", "宝马X1 2021款", "bmw", "suv", 28.0, "https://img.example/n2.jpg");
    }

    @Test
    public void aNewCarChosenFromTheEntryGoesBackThroughTheCallback() {
        // Every map the route answers with is appended to results, so its size counts the
        // callbacks.
        Router.parse("dfc://open/posterCarSelection?carPageType=0&picType=1&posterId=P1").call(page, results::add);
        Intent toEntry = shadowOf(page).getNextStartedActivity();
        CarChoiceEntryActivity entry = Robolectric.buildActivity(CarChoiceEntryActivity.class, toEntry).setup().get();
        RecyclerView choices = entry.findViewById(R.id.rv_action_list);
        assertEquals(Arrays.asList("选择在库车", "选择弹个车新车"), texts(choices, R.id.tv_title));
        Shots.save(entry.getWindow().getDecorView(), "poster-car-choice-entry");

        touch(row(choices, R.id.tv_title, "选择弹个车新车"));
        // The new-car list is started for a result, which is why its intent comes from the
        // for-result queue.
        ShadowActivity.IntentForResult toNewCars = shadowOf(entry).getNextStartedActivityForResult();
        SCNewCarChoiceActivity newCars = Robolectric.buildActivity(SCNewCarChoiceActivity.class, toNewCars.intent).setup().get();
        RecyclerView cars = newCars.findViewById(R.id.rv_cars);
        until(() -> texts(cars, R.id.tv_car_title).size() == 2);
        assertEquals(Arrays.asList("奥迪A4L 2020款", "宝马X1 2021款"), texts(cars, R.id.tv_car_title));
        Shots.save(newCars.getWindow().getDecorView(), "poster-new-car-choice");

        row(cars, R.id.tv_car_title, "宝马X1 2021款").performClick();
        // The car is tapped first and onBackPressed comes after. The result checked below is
        // whatever the screen holds once both have run.
        newCars.onBackPressed();
        shadowOf(entry).receiveResult(toNewCars.intent, shadowOf(newCars).getResultCode(), shadowOf(newCars).getResultIntent());

        // results is checked only after the entry screen has received the new-car screen's result.
        // At that point it holds exactly one map, with n2's id and picture URL as seeded.
        assertEquals(1, results.size());
        assertEquals("n2", results.get(0).get("carId"));
        assertEquals("https://img.example/n2.jpg", results.get(0).get("carPicUrl"));
    }
}
