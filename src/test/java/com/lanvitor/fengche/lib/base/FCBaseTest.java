/*
 * Exercises the shared base layer under Robolectric, with PickImageActivity, built by screen()
 * with a "limit" extra of 9, as the concrete screen. Lifecycle proxies registered on
 * ActivityLifeIMP and FragmentLifeIMP record their callbacks into one list, so the test can check
 * how activity and fragment events interleave. Other tests store models in the default Realm
 * through Gson and read them back through the screen's getDict or RequireController. They also
 * follow ActivityRecorder's top screen, drive MaxNumDecimalInputFilter through an EditText, and
 * check what MvpBasePresenter.detachView releases. Registrations made on static entry points are
 * undone in finally blocks, so later tests start without them.
 */
package com.lanvitor.fengche.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanvitor.fengche.fcnetwork.FCNetwork;
import com.lanvitor.fengche.lib.base.dataaction.FCViewDataActionIMP;
import com.lanvitor.fengche.lib.base.dataaction.IFCDataAction;
import com.lanvitor.fengche.lib.base.lifecycle.ActivityLifeCycleProxy;
import com.lanvitor.fengche.lib.base.lifecycle.ActivityLifeIMP;
import com.lanvitor.fengche.lib.base.lifecycle.FragmentLifeCycleProxy;
import com.lanvitor.fengche.lib.base.lifecycle.FragmentLifeIMP;
import com.lanvitor.fengche.lib.base.model.RequireControllerModel;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;
import com.lanvitor.fengche.lib.base.service.ColorUserStatusApi;
import com.lanvitor.fengche.lib.base.util.MaxNumDecimalInputFilter;
import com.lanvitor.fengche.lib.base.util.StringUtils;
import com.lanvitor.fengche.lib.base.util.requirecontroller.RequireController;
import com.lanvitor.fengche.lib.base.view.photo.PickImageActivity;
import com.lanvitor.fengche.lib.basemvp.MvpBasePresenter;
import com.lanvitor.fengche.lib.basemvp.MvpBaseRepository;
import com.lanvitor.fengche.lib.basemvp.MvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.subscriptions.BooleanSubscription;
import standin.FengcheHandler;

/** A-FC base: the base activity and fragment, their lifecycle fan-out and dictionaries, the activity recorder, MVP. */
@RunWith(RobolectricTestRunner.class)
public class FCBaseTest {

    /**
     * Builds a controller for the screen without starting it; each caller decides how far to drive
     * it, and setup() takes it through create, start and resume.
     */
    private static ActivityController<PickImageActivity> screen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickImageActivity.class).putExtra("limit", 9);
        return Robolectric.buildActivity(PickImageActivity.class, intent);
    }

    @Test
    public void everyBaseScreenAndFragmentReportsItsLifecycleToTheRegisteredProxies() {
        // Both proxies share one list, so the assertion below checks the order across activity and
        // fragment callbacks, not just each side on its own.
        final List<String> calls = new ArrayList<>();
        ActivityLifeCycleProxy activityProxy = new ActivityLifeCycleProxy() {
            public void onCreate(Activity a) { calls.add("create"); }
            public void onResume(Activity a) { calls.add("resume"); }
            public void onPause(Activity a) { calls.add("pause"); }
            public void onStart(Activity a) { calls.add("start"); }
            public void onStop(Activity a) { calls.add("stop"); }
            public void onDestroy(Activity a) { calls.add("destroy"); }
            public boolean dispatchTouchEvent(Activity a, MotionEvent ev) { calls.add("touch"); return true; }
        };
        FragmentLifeCycleProxy fragmentProxy = new FragmentLifeCycleProxy() {
            public void onAttach(Context context) { calls.add("f.attach"); }
            public void onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { calls.add("f.createView"); }
            public void onStart() { calls.add("f.start"); }
            public void onResume() { calls.add("f.resume"); }
            public void onPause() { calls.add("f.pause"); }
            public void onStop() { calls.add("f.stop"); }
            public void onDestroyView() { calls.add("f.destroyView"); }
            public void onDestroy() { calls.add("f.destroy"); }
        };
        // registerProxy hands back the proxy it accepted. The activity proxy must be registered
        // before the screen is built, or its create, start and resume would be missed.
        assertSame(activityProxy, ActivityLifeIMP.getReInstance().registerProxy(activityProxy));
        assertNull(ActivityLifeIMP.getReInstance().registerProxy(fragmentProxy)); // the activity fan-out takes no fragments
        FragmentLifeIMP.getReInstance().registerProxy(fragmentProxy);
        try {
            ActivityController<PickImageActivity> controller = screen().setup();
            // The fragment is added with commitNow after the screen is already resumed, which is
            // why its attach-to-resume events follow the activity's resume in the expected list.
            controller.get().getSupportFragmentManager().beginTransaction().add(new FCBaseFragment(), "f").commitNow();
            // One down event at (1, 1) is enough to reach the proxy's dispatchTouchEvent, recorded
            // as "touch".
            controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // On the way down each fragment callback comes before the matching activity one:
            // f.pause before pause, f.stop before stop, and f.destroyView and f.destroy before
            // destroy.
            controller.pause().stop().destroy();
            assertEquals(Arrays.asList("create", "start", "resume", "f.attach", "f.createView", "f.start", "f.resume", "touch",
                    "f.pause", "pause", "f.stop", "stop", "f.destroyView", "f.destroy", "destroy"), calls);
        } finally {
            // The registries are reached through static accessors and outlive this test; without
            // unregistering, both proxies would keep appending to this list for every later
            // screen.
            ActivityLifeIMP.getReInstance().unregisterProxy(activityProxy);
            FragmentLifeIMP.getReInstance().unregisterProxy(fragmentProxy);
        }
    }

    @Test
    public void aScreensDictionariesComeFromTheRealmOrFromTheRegisteredDataLayer() {
        final Gson gson = new Gson();
        // Records go in out of dindex order and mixed with another type, so getDict must both
        // filter by type and sort. MILEAGE m2 (dindex 2) is stored before m1 (dindex 1), yet comes
        // back second.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // Gson.fromJson parses leniently, so the single-quoted, unquoted-key JSON here is
            // accepted.
            realm.copyToRealm(gson.fromJson("{type:'MILEAGE', dindex:2, code:'m2', name:'3-5万公里'}", DictModel.class));
            realm.copyToRealm(gson.fromJson("{type:'BODY_MODEL', dindex:1, code:'b1', name:'两厢'}", DictModel.class));
            realm.copyToRealm(gson.fromJson("{type:'MILEAGE', dindex:1, code:'m1', name:'1万公里内'}", DictModel.class));
        });
        ActivityController<PickImageActivity> controller = screen().setup();
        List<DictModel> mileage = controller.get().getDict(DictType.MILEAGE);
        assertEquals(Arrays.asList("m1", "m2"), Arrays.asList(mileage.get(0).getCode(), mileage.get(1).getCode()));
        // A type with no stored records yields an empty list rather than null, since isEmpty() is
        // called on the result directly.
        assertTrue(controller.get().getDict(DictType.CAR_COLOR).isEmpty());
        // The first screen is destroyed before the data layer is swapped, so its teardown does not
        // reach the custom dataInstanceDestroy.
        controller.destroy();

        final List<String> destroyed = new ArrayList<>();
        // The registered factory supplies the data action for the screen built next. Its
        // getDictDataByType ignores the type, which is why the MILEAGE lookup returns "own"
        // instead of the Realm records.
        FCViewDataActionIMP.registeDataAction(() -> new IFCDataAction() {
            public List<DictModel> getDictDataByType(DictType type) {
                return Arrays.asList(gson.fromJson("{code:'own'}", DictModel.class));
            }

            public void dataInstanceDestroy() {
                destroyed.add("custom");
            }
        });
        try {
            controller = screen().setup();
            assertEquals("own", controller.get().getDict(DictType.MILEAGE).get(0).getCode());
            controller.destroy();
            // Destroying the screen is what triggers dataInstanceDestroy, once for this one
            // screen.
            assertEquals(Arrays.asList("custom"), destroyed);
        } finally {
            // Resetting the registration to null keeps the custom source away from later tests
            // that expect the Realm path.
            FCViewDataActionIMP.registeDataAction(null);
        }
    }

    @Test
    public void theRequirementControllerReadsWhatWasStored() {
        assertFalse(RequireController.checkRequire(3)); // nothing stored: nothing required, but unknown keys are
        assertTrue(RequireController.checkRequire(99));
        // Once a RequireControllerModel with car_vin and assess_phone set is stored, keys 3 and 15
        // report required and key 1 still does not, so the answer is read per key from the stored
        // record.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(
                new Gson().fromJson("{car_vin:true, assess_phone:true}", RequireControllerModel.class)));
        assertTrue(RequireController.checkRequire(3));
        assertTrue(RequireController.checkRequire(15));
        assertFalse(RequireController.checkRequire(1));
    }

    @Test
    public void theRecorderKnowsTheNewestLiveScreen() {
        final List<String> checks = new ArrayList<>();
        // The checker receives the size of the recorder's list on each start and stop. The
        // recorder must be installed before the screens are built, or their starts go unrecorded.
        ActivityRecorder.initialRecorder(RuntimeEnvironment.getApplication(), new ActivityRecorder.ActivityChecker() {
            public void onStartChecker(java.util.LinkedList<java.lang.ref.WeakReference<Activity>> activities) {
                checks.add("start " + activities.size());
            }

            public void onStopChecker(java.util.LinkedList<java.lang.ref.WeakReference<Activity>> activities) {
                checks.add("stop " + activities.size());
            }
        });
        try {
            ActivityController<PickImageActivity> first = screen().setup();
            ActivityController<PickImageActivity> second = screen().setup();
            assertSame(second.get(), ActivityRecorder.getTopActivity());
            // Only the second screen is torn down; the first stays alive, so the recorder falls
            // back to it.
            second.pause().stop().destroy();
            assertSame(first.get(), ActivityRecorder.getTopActivity());
            // The stop of the second screen still reports 2, because that screen leaves the list
            // only on destroy, after which the first screen is on top.
            assertEquals(Arrays.asList("start 1", "start 2", "stop 2"), checks);
        } finally {
            // Uninstalling sits in finally because the recorder is static and attached to the
            // shared application.
            ActivityRecorder.unInstallRecorder(RuntimeEnvironment.getApplication());
        }
        // Once uninstalled, the recorder reports no screen even though the first one was never
        // destroyed.
        assertNull(ActivityRecorder.getTopActivity());
    }

    /** A price field limited by MaxNumDecimalInputFilter refuses a second decimal point and takes the digit after it. */
    @Test
    public void aSecondDecimalPointIsRefusedByThePriceField() {
        EditText price = new EditText(RuntimeEnvironment.getApplication());
        price.setFilters(new InputFilter[]{new MaxNumDecimalInputFilter(RuntimeEnvironment.getApplication(), 1000, 2)});
        for (String key : new String[]{"1", "2", ".", ".", "5"}) {
            // Appending one key at a time runs the filter on each insertion as typing does. The
            // second "." is dropped, and the "5" after it still lands after the point.
            price.getText().append(key);
        }
        assertEquals("12.5", price.getText().toString());
    }

    /** Digits selected in a price field limited by MaxNumDecimalInputFilter are replaced by the digit the keyboard types. */
    @Test
    public void aDigitTypedOverSelectedDigitsReplacesThem() {
        EditText price = new EditText(RuntimeEnvironment.getApplication());
        price.setFilters(new InputFilter[]{new MaxNumDecimalInputFilter(RuntimeEnvironment.getApplication(), 1000, 2)});
        // The connection is taken before setText and still edits the field's current text
        // afterwards, so commitText goes through the same filter path a soft keyboard uses.
        InputConnection keyboard = price.onCreateInputConnection(new EditorInfo());
        price.setText("500");
        price.setSelection(0, 3);
        // Committing over the selection 0..3 replaces all of "500", leaving "6" rather than
        // inserting it beside the selected digits.
        keyboard.commitText("6", 1);
        assertEquals("6", price.getText().toString());
        price.setText("12.55");
        price.setSelection(4, 5);
        // Selecting only the last decimal of "12.55" (positions 4..5) and typing 6 gives "12.56".
        // A replacement inside the decimals is accepted although the field already has two digits
        // after the point.
        keyboard.commitText("6", 1);
        assertEquals("12.56", price.getText().toString());
    }

    /** A parameter appended to a link by StringUtils.appendUri leaves the link's escaped "&" and "=" escaped. */
    @Test
    public void aParameterAppendedToALinkKeepsTheEscapedSeparatorsOfItsQuery() {
        // The new parameter goes after the existing query, joined with "&", and before the "#top"
        // fragment, which stays last.
        assertEquals("https://h.example/p?q=a%26b%3Dc&from=app#top",
                StringUtils.appendUri("https://h.example/p?q=a%26b%3Dc#top", "from=app"));
    }

    /**
     * An empty view interface gives the presenter's type parameter a concrete type that can be
     * instantiated anonymously.
     */
    interface ScreenView extends MvpView {
    }

    @Test
    public void detachingThePresenterCancelsItsSubscriptionsAndCalls() throws InterruptedException {
        // createRepository returns a plain MvpBaseRepository, which is where enqueueCall keeps the
        // call that detachView must cancel.
        MvpBasePresenter<ScreenView, MvpBaseRepository> presenter = new MvpBasePresenter<ScreenView, MvpBaseRepository>() {
            protected MvpBaseRepository createRepository() {
                return new MvpBaseRepository();
            }
        };
        ScreenView view = new ScreenView() {
        };
        presenter.attachView(view);
        assertSame(view, presenter.getMvpView());
        assertTrue(presenter.isViewAttached());
        BooleanSubscription subscription = new BooleanSubscription();
        presenter.addSubscription(subscription);
        // This is a real Retrofit call against the FengcheHandler base URL, so isCanceled below
        // reflects a call that was actually enqueued.
        Call<?> call = FCNetwork.getFCRetrofit(FengcheHandler.get().url("/erp/")).create(ColorUserStatusApi.class)
                .getColorUserStatusList("none");
        // The callbacks do nothing; the test only checks that the repository's call is cancelled
        // when the view detaches.
        presenter.getMvpRepository().enqueueCall("colours", call, new Callback() {
            public void onResponse(Call c, Response r) {
            }

            public void onFailure(Call c, Throwable t) {
            }
        });

        // A single detachView both releases the subscription and the call and drops the view.
        presenter.detachView();
        assertTrue(subscription.isUnsubscribed());
        assertTrue(call.isCanceled());
        assertNull(presenter.getMvpView());
        assertFalse(presenter.isViewAttached());
        // After detaching, the repository is no longer reachable. getMvpRepository throws
        // IllegalStateException, and fail() catches the case where it does not.
        try {
            presenter.getMvpRepository();
            fail();
        } catch (IllegalStateException expected) {
        }

        // A cancel that lands between OkHttp 3.14 opening the call's connection and using it leaves that
        // connection, closed, in FCNetwork's pool, which every later test's client shares: a later call to the
        // stand-in takes it and retries it forever. The test leaves the pool without it.
        OkHttpClient client = FCNetwork.getOkhttpClientInstance();
        // Cancelling does not wait for the dispatcher's thread to finish, so the loop polls until
        // no call is running. Evicting earlier could miss a connection returned to the pool
        // afterwards.
        while (client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        client.connectionPool().evictAll();
    }
}
