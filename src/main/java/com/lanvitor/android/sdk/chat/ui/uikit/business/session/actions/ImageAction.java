/*
 * Picks a single image from the device gallery and sends it as an image message. On click it logs
 * an "IM_SEND_PIC" trace event and opens SCPicker limited to one image, with camera, compression
 * and upload turned off. The picker's success callback takes the first entry's local path and
 * builds the image message for the container's room id through UiMessageBuilder. Failures are
 * ignored.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions;

import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;

import java.io.File;
import java.util.List;

public class ImageAction extends BaseAction {

	public ImageAction(Container container) {
		super(container, R.drawable.message_icon_chat_image, R.string.input_panel_photo);
	}

	@Override
	public void onClick() {
		IMUIClientImpl.getInstance().traceLog(getActivity(), "IM_SEND_PIC", null);
		OnPickerListener listener = new OnPickerListener() {
			@Override
			public void onPickSuccess(List<MediaEntity> mediaList) {
				// An empty result returns without sending anything.
				if (mediaList.isEmpty()) {
					return;
				}
				// Only the first entry is used, matching maxPictureNumber(1).
				MediaEntity mediaEntity = mediaList.get(0);

				String path = mediaEntity.getLocalPath();
				onPicked(new File(path));
			}

			@Override
			public void onPickFailed(String error) {
				// do nothing
			}
		};

		// The picker is started with request code 1 from the container's activity.
		SCPicker.with().fileType(MimeType.ofImage())
				.enableUpload(false)
				.enableCompress(false)
				.maxPictureNumber(1)
				.onPickerListener(listener)
				.enableCamera(false)
				.start(getActivity(), 1);
	}

	private void onPicked(final File file) {
		sendMessage(UiMessageBuilder.createImageMessage(getContainer().getRoomId(), file.getPath()));
	}
}
