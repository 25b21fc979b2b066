/*
 * Forwards each click, along with the clicked view, to a static handler on the launch activity it
 * was built with.
 */
package unnamed;

import android.view.View;

import com.lanvitor.apps.rhino.main.LaunchActivity;

public class LaunchClickListener implements View.OnClickListener {

    private final LaunchActivity activity;

    public LaunchClickListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LaunchActivity.callOnGuideEntered(activity, view);
    }
}
