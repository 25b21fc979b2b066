/*
 * Dialog button listener bound to a settings activity and its dialog; each click passes that same
 * pair to the activity's static performLogout.
 */
package unnamed;

import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;
import com.lanvitor.apps.rhino.main.SettingActivity;

public class SettingActivityButtonListener implements OnButtonClickListener {

    private final SettingActivity activity;

    private final SCDialog dialog;

    public SettingActivityButtonListener(SettingActivity activity, SCDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onButtonClick() {
        SettingActivity.performLogout(activity, dialog);
    }
}
