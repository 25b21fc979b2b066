/*
 * Opens the request's "url" value in whatever app handles it, by starting an ACTION_VIEW intent
 * from the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewSystemsHandler;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.jarvis.webview.util.MapUtil;

import java.util.Map;

/**
 *  调起系统浏览器
 */
public class SystemUrlHandler extends JarvisWebviewSystemsHandler {

	@Override
	public void dealEvent(JarvisWebviewFragment fragment, JarvisWebviewData<Map, Map> data) {
		// Any exception, such as no app being able to handle the URI, is logged and swallowed. No
		// result is set on any path.
		try {
			Activity activity = fragment.getActivity();
			if (activity == null) {
				return;
			}
			// A missing url becomes an empty string, which is still parsed and sent in the intent.
			String url = MapUtil.optString(data.getData(), "url", "");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtil.instance().e("SystemUrlHandler->dealEvent", e.getMessage());
		}
	}
}
