/*
 * When run, asks the given launch activity through its static hook to go on to the main screen.
 */
package unnamed;

import com.lanvitor.apps.rhino.main.LaunchActivity;

public class LaunchRunnable implements Runnable {

    private final LaunchActivity activity;

    public LaunchRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LaunchActivity.callEnterMain(activity);
    }
}
