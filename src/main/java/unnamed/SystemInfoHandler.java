/*
 * Answers a page's request for device facts: OS name, release version, model and a numeric network
 * code. getNetworkCode maps the network type reported by NetUtil onto the small set of codes sent
 * to the page.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewSystemsHandler;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.util.NetUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取系统信息
 */
public class SystemInfoHandler extends JarvisWebviewSystemsHandler {

	@Override
	public void dealEvent(JarvisWebviewFragment fragment, JarvisWebviewData<Map, Map> data) {
		FragmentActivity activity = fragment.getActivity();
		// With no host activity there is nothing to query the network with, and no result is set.
		if (activity == null) {
			return;
		}
		Map map = new HashMap();
		map.put("systemName", "Android");
		map.put("systemVersion", Build.VERSION.RELEASE);
		map.put("model", Build.MODEL);
		int networkCode = getNetworkCode(activity);
		// The code is sent as a string, so Wi-Fi arrives at the page as "1".
		map.put("network", String.valueOf(networkCode));
		data.setResult(map);
	}

	/**
	 * The mapping is: unknown 0, Wi-Fi 1, any of 2G, 3G or 4G 2, ethernet 4, no network -1. Any
	 * other type also falls through to -1, and 3 is never produced.
	 */
	public static int getNetworkCode(Context context) {
		NetUtil.NetworkType netType = NetUtil.getNetworkType(context);
		if (NetUtil.NetworkType.NETWORK_UNKNOWN == netType) {
			return 0;
		} else if (NetUtil.NetworkType.NETWORK_WIFI == netType) {
			return 1;
		} else if (NetUtil.NetworkType.NETWORK_4G == netType || NetUtil.NetworkType.NETWORK_3G == netType || NetUtil.NetworkType.NETWORK_2G == netType) {
			return 2;
		} else if (NetUtil.NetworkType.NETWORK_ETHERNET == netType) {
			return 4;
		} else if (NetUtil.NetworkType.NETWORK_NO == netType) {
			return -1;
		}

		return -1;
	}
}
