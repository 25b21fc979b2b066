/*
 * Lists contacts that match a search keyword and colours every literal occurrence of that keyword
 * in each row's name and account text. setData replaces the keyword and the list together and
 * redraws all rows. onBindViewHolder fills each row, loads a round avatar, and on tap opens a
 * personal chat and then closes the hosting Activity.
 */
package com.lanvitor.android.sdk.chat.ui.user.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.lanvitor.android.sdk.chat.ui.IMUIClient
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.constant.SessionType
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.lanvitor.android.sdk.chat.user.Contact
import java.util.regex.Pattern

class SearchResultAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Stays null until setData runs; getItemCount then returns 0, so the non-null assertion in
     * onBindViewHolder is not reached.
     */
    private var data: MutableList<Contact>? = null
    private var keyword: String? = null

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val iv_avatar = holder.getView(R.id.sdv_avatar) as SimpleDraweeView
        val tv_name = holder.getView(R.id.tv_name) as TextView
        val tv_account = holder.getView(R.id.tv_account) as TextView
        val contact = data!![position]
        // With no nickname, the name is the only line and the account line is hidden; otherwise
        // the nickname is the main line and the name shows below it after a fixed prefix.
        if (TextUtils.isEmpty(contact.nickname)) {
            highlight(keyword, tv_name, contact.name)
            tv_account.visibility = View.GONE
        } else {
            tv_account.visibility = View.VISIBLE
            highlight(keyword, tv_name, contact.nickname)
            highlight(keyword, tv_account, contact.name, "账号：")
        }
        doLoadImage(iv_avatar, contact.avatar)
        holder.convertView.setOnClickListener {
            // The chat title uses the same nickname-or-name choice as the row's main line.
            P2PActivity.start(context, if (TextUtils.isEmpty(contact.nickname)) contact.name else contact.nickname,
                    contact.roomId, contact.shopCode, contact.roomType, SessionType.PERSONAL_TYPE, null)

            val context = context
            // When the context is not an Activity, the chat still opens but nothing is finished.
            if (context is Activity) {
                context.finish()
            }
        }
    }

    /**
     * The keyword and list are swapped together so highlighting always matches the rows shown.
     */
    fun setData(keyword: String?, data: MutableList<Contact>?) {
        this.keyword = keyword
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.data?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.im_item_search_result, parent, false))
    }

    /**
     * The hierarchy is rebuilt on every bind: a circular crop with the configured avatar resource
     * as placeholder until the url loads.
     */
    private fun doLoadImage(imageView: SimpleDraweeView, url: String?) {
        val builder = GenericDraweeHierarchyBuilder(imageView.resources)
        val uiClientCfg = IMUIClient.getInstance()
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        builder.setPlaceholderImage(uiClientCfg.getUiConfig().getAvatarResId())
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(roundingParams)

        imageView.hierarchy = builder.build()
        imageView.setImageURI(url)
    }

    private fun highlight(keyword: String?, tv: TextView, content: String?, prefix: String? = null) {
        // Null or empty content is shown as is, without the prefix.
        if (TextUtils.isEmpty(content)) {
            tv.text = content
        } else {
            val preStr = prefix ?: ""

            val sp = SpannableString("$preStr$content")

            val preLen = preStr.length
            // A null keyword leaves the text uncoloured.
            if (keyword != null) {
                // the keyword is matched literally, not as a regular expression
                val pattern = Pattern.compile(Pattern.quote(keyword))

                // Only the content after the prefix is searched, so match offsets are shifted by
                // preLen: with a 3-character prefix, a match at 0..2 colours 3..5.
                val matcher = pattern.matcher(sp.subSequence(preLen, sp.length).toString())
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()

                    sp.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.chatColorPrimary)), start + preLen, end + preLen,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            tv.text = sp
        }
    }
}
