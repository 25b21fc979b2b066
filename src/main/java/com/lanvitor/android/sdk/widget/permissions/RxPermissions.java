/*
 * Requests runtime permissions and reports the outcome reactively. request returns at once when
 * every permission is already held. Otherwise it reuses or adds a UI-less fragment tagged TAG,
 * gives it a new ReplaySubject and asks through it. The fragment's result callback pushes one
 * boolean into that subject and completes it. The fragment holds only one subject, so a new
 * request replaces one that is still unanswered.
 */
package com.lanvitor.android.sdk.widget.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Asks for runtime permissions from an activity and emits once whether all were granted, then
 * completes. Already granted permissions answer at once; otherwise a headless fragment asks.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= makes one missing permission turn the whole result false. An empty array stays
            // true and yields just(true).
            granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fm = mActivity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before requestPermissions is called
            // on it.
            fm.executePendingTransactions();
        }
        // A ReplaySubject also hands the result to a subscriber that arrives after it was emitted.
        ReplaySubject<Boolean> subject = ReplaySubject.create();
        fragment.subject = subject;
        fragment.requestPermissions(permissions, 42);
        return subject;
    }

    public static class RequestFragment extends Fragment {
        ReplaySubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults, as with an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (subject != null) {
                subject.onNext(granted);
                subject.onComplete();
                // Cleared so that a later result without a new request emits nothing.
                subject = null;
            }
        }
    }
}
