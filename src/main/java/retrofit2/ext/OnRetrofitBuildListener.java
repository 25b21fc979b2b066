/*
 * Receives the OkHttp and Retrofit builders so callers can adjust them before building.
 */
package retrofit2.ext;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public interface OnRetrofitBuildListener {
    void onCreateOkHttpClient(OkHttpClient.Builder builder);
    void onCreateRetrofit(Retrofit.Builder builder, Call.Factory callFactory);
}
