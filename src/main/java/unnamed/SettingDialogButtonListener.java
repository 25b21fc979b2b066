/*
 * Dialog button listener that holds one dialog and, on click, passes it to the settings activity's
 * static dismissDialog helper.
 */
package unnamed;

import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;
import com.lanvitor.apps.rhino.main.SettingActivity;

public class SettingDialogButtonListener implements OnButtonClickListener {

    private final SCDialog dialog;

    public SettingDialogButtonListener(SCDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        SettingActivity.dismissDialog(dialog);
    }
}
