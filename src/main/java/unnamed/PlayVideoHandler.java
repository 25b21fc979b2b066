/*
 * Decides whether a page may start video playback. On Wi-Fi, or once the user has accepted
 * cellular playback, it answers "0" at once. Otherwise it shows a confirmation dialog and answers
 * from the button the user picks.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewSystemsHandler;
import com.lanvitor.android.jarvis.webview.bridge.model.JarvisWebviewData;
import com.lanvitor.android.jarvis.webview.bridge.util.NetUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

import java.util.HashMap;
import java.util.Map;

public class PlayVideoHandler extends JarvisWebviewSystemsHandler {

	/**
	 * Kept per handler instance: after one confirmation, later requests on a cellular network skip
	 * the dialog for as long as this instance lives.
	 */
	private boolean allowedOnCellular = false;

	@Override
	public void dealEvent(final JarvisWebviewFragment fragment, final JarvisWebviewData<Map, Map> data) {
		FragmentActivity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		boolean wifi = NetUtil.getNetworkType(activity) == NetUtil.NetworkType.NETWORK_WIFI;
		final Map<String, Object> resultMap = new HashMap<>(2);

		// On these paths the result is set synchronously; on the dialog path it arrives only when
		// a button is tapped.
		if(wifi || allowedOnCellular) {
			resultMap.put("result", "0");
			data.setResult(resultMap);
			return;
		}

		//not on wifi, pop dialog to notice user.
		new AlertDialog.Builder(activity).setMessage(R.string.jarvis_webview_play_video_alert).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel replies "1" and leaves allowedOnCellular false, so the next request on
				// cellular asks again.
				resultMap.put("result", "1");
				data.setResult(resultMap);
				dialog.dismiss();
			}
		}).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resultMap.put("result", "0");
				// Set before the result is delivered, so every later request handled by this
				// instance is granted without a dialog.
				allowedOnCellular = true;
				data.setResult(resultMap);
				dialog.dismiss();
			}
		}).show();
	}

}
