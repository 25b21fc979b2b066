/*
 * Shows at most five FAQ entries in a RecyclerView, each row with a question, an answer that is
 * hidden when empty, and an edit icon. Callers can replace the whole list with setData, or add,
 * replace and remove single entries with updateFAQ and deleteFAQ, and every change redraws all
 * rows. The first onCreateViewHolder call keeps the parent's Context and builds a SpUtils store
 * from it. onBindViewHolder then uses that store to show a one-time edit hint, and it sends
 * edit-icon clicks to the registered OnEditClickListener.
 */
package com.lanvitor.android.sdk.chat.ui.setting.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import chat.rocket.common.model.FAQ

import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.setting.FAQEditTips
import com.lanvitor.android.sdk.media.util.SpUtils

class FAQAdapter : RecyclerView.Adapter<FAQAdapter.ViewHolder>() {

    private var context: Context? = null
    private var spUtils: SpUtils? = null
    private val list: MutableList<FAQ> = ArrayList()
    private var listener: OnEditClickListener? = null
    private var tips: FAQEditTips? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.qiachat_item_question, parent, false)
        // Context and spUtils are set only once, from the first parent, and later parents are
        // ignored.
        if (context == null) {
            context = parent.context
            spUtils = SpUtils(context)
        }
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, 7 FAQs give 5 rows, and the entries after index 4 stay in the list but are
        // never bound.
        return if (list.size < MAX_COUNT) {
            list.size
        } else {
            MAX_COUNT
        }
    }

    fun setData(faqs: List<FAQ>) {
        list.clear()
        list.addAll(faqs)
        notifyDataSetChanged()
    }

    fun updateFAQ(faq: FAQ) {
        // indexOf relies on FAQ equality, so a matching entry is replaced in place and an unknown
        // one is appended at the end.
        val index = list.indexOf(faq)
        if (index < 0) {
            list.add(faq)
        } else {
            list.removeAt(index)
            list.add(index, faq)
        }
        notifyDataSetChanged()
    }

    fun deleteFAQ(faq: FAQ) {
        list.remove(faq)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // showTips is null when spUtils was never set, and null == false is false, so no hint is
        // shown then.
        val showTips = spUtils?.getBoolean("faq_tip_show", false)
        // The hint goes on row 1 because row 0 hides its edit icon. The flag is stored before the
        // hint is shown, so it appears only while the stored value is false.
        if (position == 1 && showTips==false) {
            spUtils?.putValues(SpUtils.ContentValue("faq_tip_show", true))
            if (tips == null) {
                tips = FAQEditTips(context)
            }
            val anchor = holder.itemView.findViewById<ImageView>(R.id.iv_edit)
            // post delays show until the icon has been attached and laid out.
            anchor.post { tips?.show(anchor) }
        }
        val faq = list[position]
        holder.itemView.findViewById<TextView>(R.id.tv_question).text = faq.question
        holder.itemView.findViewById<TextView>(R.id.tv_answer).visibility =
            if (TextUtils.isEmpty(faq.answer)) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_answer).text = faq.answer
        holder.itemView.findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            // The position is captured when the row is bound and passed to the listener as the
            // index.
            listener?.onEditClick(faq, position)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_edit).visibility =
            if (position == 0) View.GONE else View.VISIBLE
    }

    fun setOnEditClickListener(l: OnEditClickListener?) {
        this.listener = l
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    public interface OnEditClickListener {
        fun onEditClick(faq: FAQ, index: Int)
    }

    companion object {
        private const val MAX_COUNT = 5
    }
}
