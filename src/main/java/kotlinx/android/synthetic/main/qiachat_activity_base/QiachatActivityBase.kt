// The views of layout qiachat_activity_base by their ids, as the Kotlin Android Extensions plugin would
// generate them (the plugin is not in the build): properties that look the view up on the activity.
package kotlinx.android.synthetic.main.qiachat_activity_base

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanvitor.android.sdk.chat.ui.R

/**
 * Each read looks the view up again, so it reflects whatever layout the activity holds at that
 * moment.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_option: TextView get() = findViewById(R.id.tv_option)
/**
 * The FrameLayout cast is checked when read; a different class under root_layout fails there.
 */
val Activity.root_layout: FrameLayout get() = findViewById(R.id.root_layout)
