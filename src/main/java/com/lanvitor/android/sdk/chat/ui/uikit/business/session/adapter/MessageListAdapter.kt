/*
 * Shows room UI models in a RecyclerView, choosing a renderer for each item by the model's runtime
 * class. At construction, each factory entry gets a consecutive integer view type and one renderer
 * made by newHolder. Every row inflates the same item_message_list layout. Binding looks up the
 * renderer for the row's view type, lets it fill the row, and wires the content and delete clicks
 * to it. Delete clicks also reach the optional listener passed in.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderFactory
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder

class MessageListAdapter(private val itemClickListener: OnMessageItemDeleteListener?) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * One renderer per view type, reused for every row of that type.
     */
    private var holder2ViewType: HashMap<Int, MsgListViewHolderBase<BaseRoomUiModel>> = HashMap()
    private var class2ViewType: HashMap<Class<*>, Int> = HashMap()

    /**
     * Assigning a new list redraws everything; changing the list in place sends no notification.
     */
    var data: ArrayList<BaseRoomUiModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    init {
        val allViewHolders = MsgListViewHolderFactory.getAllViewHolders()
        // Types follow the factory map's iteration order, so two entries get 0 and 1.
        var type = 0
        for ((key, value) in allViewHolders) {
            holder2ViewType[type] = value.newHolder(this)
            class2ViewType[key] = type++
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_list, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // -1 marks a model class with no registered renderer; such rows are left unbound.
        if (viewType == -1 || data.isEmpty()) {
            return
        }
        val model = data[position]
        holder2ViewType[viewType]?.let {
            it.convert(holder, data[position], position, false)
            // 设置item的点击事件
            holder.setOnClickListener(R.id.fl_content) {_-> it.onItemClick(model) }
            // The renderer handles the deletion first, then the external listener is told.
            holder.setOnClickListener(R.id.delete_item)  {_ ->
                it.onItemDelete(model)
                itemClickListener?.onItemDelete(model)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Needs an exact class match, so a subclass of a registered class gets -1.
        val java = class2ViewType[data[position].javaClass]
        return java ?: -1
    }

    override fun getItemCount(): Int {
        return data.size
    }



    interface OnMessageItemDeleteListener {
        fun onItemDelete(baseModel: BaseRoomUiModel)
    }
}
