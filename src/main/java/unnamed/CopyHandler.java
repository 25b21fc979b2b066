/*
 * Handles a web page request to copy text: the request's "content" value goes onto the system
 * clipboard as plain text. The reply is "0" on success and "1" if the clipboard call throws.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewSystemsHandler;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.jarvis.webview.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 调用后由原生把内容写入剪切板
 */
public class CopyHandler extends JarvisWebviewSystemsHandler {

	@Override
	public void dealEvent(JarvisWebviewFragment fragment, JarvisWebviewData<Map, Map> data) {
		Activity activity = fragment.getActivity();
		// Without a host activity there is no context to get the clipboard service from, so the
		// request gets no result at all.
		if (activity == null) {
			return;
		}
		Map map = data.getData();
		// A missing "content" key copies an empty string instead of failing.
		String copyContent = MapUtil.optString(map, "content", "");
		Map<String, Object> resultMap = new HashMap<>(1);
		try {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				ClipData clip = ClipData.newPlainText(null, copyContent);
				clipboard.setPrimaryClip(clip);
			} else {
				// If the clipboard service is unavailable, the method also returns without setting
				// any result, unlike the exception path, which replies "1".
				return;
			}
			resultMap.put("result", "0");
		} catch (Exception e) {
			LogUtil.instance().e("CopyHandler->dealEvent", e.getMessage());
			resultMap.put("result", "1");
		}
		data.setResult(resultMap);
	}
}
