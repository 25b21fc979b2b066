/*
 * Binds one row of the room list each time the adapter calls convert. The row's view and context
 * are taken afresh from the holder on every call. The subclass's content layout is inflated into
 * the row only the first time, and the delete action is shown or hidden. Then the subclass's
 * convertView fills the row with the model. The subclass's getContentResId, onItemClick and
 * onItemDelete supply the layout and actions for its kind of row.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder

/**
 * Shows one kind of row of the room list (MessageListAdapter keeps one for each row class). A row is
 * item_message_list: the holder's content layout goes into its fl_content, and its delete_item shows
 * when the holder lets rows be deleted (they can be, unless the holder says no).
 */
abstract class MsgListViewHolderBase<out T : BaseRoomUiModel>(val adapter: MessageListAdapter) {

    protected lateinit var context: Context

    /** The row being filled. */
    protected lateinit var convertView: View

    fun convert(holder: BaseViewHolder, data: @UnsafeVariance T, position: Int, isScrolling: Boolean) {
        convertView = holder.convertView
        context = convertView.context
        val content = holder.getView<ViewGroup>(R.id.fl_content)
        // Rows are reused, so the content is inflated only into an empty fl_content; without this
        // check every rebind would stack another copy of the layout.
        if (content.childCount == 0) {
            LayoutInflater.from(context).inflate(getContentResId(), content, true)
        }
        holder.getView<View>(R.id.delete_item).visibility = if (isDeleteEnable()) View.VISIBLE else View.GONE
        convertView(holder, data, position)
    }

    protected abstract fun convertView(holder: BaseViewHolder?, data: @UnsafeVariance T?, position: Int)

    abstract fun getContentResId(): Int

    abstract fun onItemClick(data: @UnsafeVariance T?)

    abstract fun onItemDelete(data: @UnsafeVariance T?)

    open fun isDeleteEnable(): Boolean = true
}
