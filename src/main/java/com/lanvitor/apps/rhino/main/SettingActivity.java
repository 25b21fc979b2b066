package com.lanvitor.apps.rhino.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;
import com.lanvitor.android.zeus.Zeus;
import com.lanvitor.apps.rhino.BuildConfig;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.network.RetrofitClient;

import unnamed.SettingActivityButtonListener;
import unnamed.SettingDialogButtonListener;

/**
 * The user's settings (from the mine tab): the app's version and the logout, which asks first.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rhino_activity_setting);
        ((TextView) findViewById(R.id.tv_setting_version)).setText(BuildConfig.VERSION_NAME);
        findViewById(R.id.tv_setting_logout).setOnClickListener(Zeus.newEventDelegate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCDialog dialog = new SCDialog(SettingActivity.this).withTitle(getString(R.string.rhino_logout_confirm));
                dialog.withLeftButton(getString(R.string.rhino_cancel), new SettingDialogButtonListener(dialog))
                        .withRightButton(getString(R.string.rhino_logout), new SettingActivityButtonListener(SettingActivity.this, dialog))
                        .show();
            }
        }));
    }

    /** Ends the session on the server, forgets the user and opens the login page (route rhino.logout). */
    public static void performLogout(SettingActivity activity, SCDialog dialog) {
        dialog.dismiss();
        RetrofitClient.getInstance().logOut();
        Router.start(activity, "rhino://logout/rhino");
        activity.finish();
    }

    public static void dismissDialog(SCDialog dialog) {
        dialog.dismiss();
    }
}
