/*
 * Builds the settings screen: the version label comes from the build config, and the logout text
 * opens a two-button confirmation dialog. The buttons get SettingDialogButtonListener and
 * SettingActivityButtonListener, built with the dialog and with this activity and the dialog,
 * which match the arguments of dismissDialog and performLogout. Confirming dismisses the dialog,
 * sends a server logout carrying the current token, starts the logout route and closes this
 * screen; the server call's outcome is never looked at.
 */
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
import com.lanvitor.apps.rhino.common.constant.URLConstant;
import com.lanvitor.apps.rhino.common.network.BaseResponse;
import com.lanvitor.apps.rhino.common.network.user.UserService;
import com.lanvitor.apps.rhino.main.user.UserInfoManger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
                // A new dialog on every click, so no dialog outlives the click that made it; both
                // listeners get this instance so they can close it.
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
        // The token is read here, before the route on the next line runs, so it is still the
        // signed-in user's.
        logOut(UserInfoManger.getToken());
        Router.start(activity, "rhino://logout/rhino");
        // Finished after the route starts, so this screen does not stay under the login page on
        // the back stack.
        activity.finish();
    }

    /**
     * DELETE sso/logout with the token it is made for (RetrofitClient.logOut's client reads the token when OkHttp
     * sends the request, by when rhino.logout may have cleared it, and the session stayed live).
     */
    private static void logOut(final String token) {
        // A client made for this one call: its interceptor sets the captured token as the token
        // header on the request, replacing any header of that name.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("token", token).build());
            }
        }).build();
        // enqueue sends the request in the background, so performLogout goes on at once; both
        // callbacks are empty, so a failed or rejected logout is neither retried nor reported.
        new Retrofit.Builder().baseUrl(URLConstant.BASE_SERVER).addConverterFactory(GsonConverterFactory.create())
                .client(client).build().create(UserService.class).logOut().enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Closes the dialog and nothing else; the session is left as it was.
     */
    public static void dismissDialog(SCDialog dialog) {
        dialog.dismiss();
    }
}
