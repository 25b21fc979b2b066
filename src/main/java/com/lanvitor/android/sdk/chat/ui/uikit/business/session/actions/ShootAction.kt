/*
 * Input-panel action that lets the user pick one image and sends it as an image message to the
 * current room. onClick logs a trace event and then opens SCPicker for images only, with a limit
 * of one picture and with upload, compression and camera turned off. On success, the first picked
 * file's local path goes to onPicked, which builds the message from the container's room id and
 * hands it to sendMessage.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions

import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container
import com.lanvitor.android.sdk.media.SCPicker
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener
import com.lanvitor.android.sdk.media.core.model.MediaEntity
import com.lanvitor.android.sdk.media.core.model.MimeType

import java.io.File

class ShootAction(container: Container) : 
    BaseAction(container, R.drawable.message_icon_chat_camera, R.string.input_panel_take) {
    
    override fun onClick() {
        IMUIClientImpl.getInstance().traceLog(activity, "IM_TAKE_PHOTO", null)

        SCPicker.with()
                .fileType(MimeType.ofImage())
                .enableUpload(false)
                .enableCompress(false)
                .maxPictureNumber(1)
                .onPickerListener(object : OnPickerListener {
                    override fun onPickSuccess(pickList: List<MediaEntity>) {
                        // An empty result sends nothing.
                        if (!pickList.isEmpty()) {
                            // Only the first entry is used, which matches the one-picture limit
                            // set above.
                            onPicked(File(pickList[0].localPath))
                        }
                    }

                    override fun onPickFailed(errorMessage: String) {

                    }
                })
                .enableCamera(false)
                .start(activity, 0x02)

    }

    private fun onPicked(file: File) {
        sendMessage(UiMessageBuilder.createImageMessage( container.roomId, file.path))
    }
}
