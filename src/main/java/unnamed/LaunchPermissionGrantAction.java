/*
 * Permission callback that casts the granted permissions to a List and passes them, with the
 * launch activity, to that activity's static grant handler.
 */
package unnamed;

import com.lanvitor.apps.rhino.main.LaunchActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class LaunchPermissionGrantAction implements Action {

    private final LaunchActivity activity;

    public LaunchPermissionGrantAction(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Object permissions) {
        LaunchActivity.callOnPermissionsGranted(activity, (List) permissions);
    }
}
