/*
 * Permission callback that casts the denied permissions to a List and passes them, with the launch
 * activity, to that activity's static denial handler.
 */
package unnamed;

import com.lanvitor.apps.rhino.main.LaunchActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class LaunchPermissionDenyAction implements Action {

    private final LaunchActivity activity;

    public LaunchPermissionDenyAction(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Object permissions) {
        LaunchActivity.callOnPermissionsDenied(activity, (List) permissions);
    }
}
