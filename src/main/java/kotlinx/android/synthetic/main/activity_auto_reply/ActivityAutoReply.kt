// The views of layout activity_auto_reply by their ids, as the Kotlin Android Extensions plugin would
// generate them (the plugin is not in the build): properties that look the view up on the activity.
package kotlinx.android.synthetic.main.activity_auto_reply

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.SwitchButton

/**
 * Each read calls findViewById again, with no caching. The layout must already be the activity's
 * content; otherwise nothing is found and the non-null type makes the read throw.
 */
val Activity.picture_left_back: ImageView get() = findViewById(R.id.picture_left_back)
/**
 * SwitchButton comes from the chat UI kit; a view of another class under this id fails the cast
 * when read.
 */
val Activity.switch_reply: SwitchButton get() = findViewById(R.id.switch_reply)
val Activity.fl_edit_reply_content: FrameLayout get() = findViewById(R.id.fl_edit_reply_content)
val Activity.tv_reply_content: TextView get() = findViewById(R.id.tv_reply_content)
