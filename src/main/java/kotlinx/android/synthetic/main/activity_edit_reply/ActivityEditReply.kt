// The views of layout activity_edit_reply by their ids, as the Kotlin Android Extensions plugin would
// generate them (the plugin is not in the build): properties that look the view up on the activity.
package kotlinx.android.synthetic.main.activity_edit_reply

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lanvitor.android.sdk.chat.ui.R

/**
 * Same name and id as in activity_auto_reply; the import decides which one a caller uses, and both
 * look up the same R.id.
 */
val Activity.picture_left_back: ImageView get() = findViewById(R.id.picture_left_back)
/**
 * Looked up afresh on each read; reading before setContentView, or with another layout, finds no
 * view and throws.
 */
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.tv_content_length: TextView get() = findViewById(R.id.tv_content_length)
val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
