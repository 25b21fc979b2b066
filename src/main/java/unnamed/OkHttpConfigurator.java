/*
 * Configuration callback that passes the OkHttp client builder, together with the stored network
 * plugin, to the application class while the client is being set up.
 */
package unnamed;

import com.lanvitor.android.sdk.network.OnConfig;
import com.lanvitor.apps.rhino.main.MyApplication;
import com.lanvitor.networkplugin.helper.NetWorkPlugin;

import okhttp3.OkHttpClient;

public class OkHttpConfigurator implements OnConfig {

    private final NetWorkPlugin plugin;

    public OkHttpConfigurator(NetWorkPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onOkHttpConfig(OkHttpClient.Builder builder) {
        MyApplication.addNetworkPlugin(plugin, builder);
    }
}
