/*
 * Renders a chat message with a rich-text attachment as a bubble whose marked ranges are tappable
 * and may be recolored. Binding first styles the bubble for the received or sent side. It then
 * lays one ClickableSpan over each valid extension range of the content, and finally caps the
 * width and sets padding. A tap on a span goes to onRichTextClick, which acts only on the "call"
 * action.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import chat.rocket.core.internal.model.RTextExtension

import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.RichTextAttachment
import com.lanvitor.android.sdk.chat.ui.IMUIClient
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MsgAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil

class MsgViewHolderRichTextBody(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {


    private var bodyTextView: TextView? = null
    /**
     * Zero means not yet computed; fitPopSize fills it once per holder and then reuses it.
     */
    private var maxPopWidth: Int = 0

    override fun getContentResId(): Int {
        return R.layout.qiachat_message_item_text
    }

    override fun inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body) as TextView

    }

    override fun bindContentView(message: IMMessage) {
        // Runs before the attachment check, so the side styling is reset on a recycled view even
        // when no rich text gets bound.
        layoutDirection()

        val attach = message.attachment
        if (attach is RichTextAttachment) {
            val richtext = attach.richText
            if (richtext != null) {
                val spannableStringBuilder = SpannableStringBuilder(richtext.content)
                val exts = richtext.rTextExt
                if (exts != null) {
                    for (ext in exts) {
                        val start = ext.start ?: 0
                        // Missing bounds cover the whole content; with empty content end becomes
                        // -1, the check below fails and no span is added.
                        val end = ext.end ?: richtext.content.length - 1
                        val color = ext.color?.let { Color.parseColor(it) }
                        // Ranges with start >= end or end past the last index are skipped; e.g.
                        // content "Call now" (length 8) with start 5 and end 7 spans indices 5..8,
                        // the word "now".
                        if ((start < end) && (end < richtext.content.length)) {
                            // end is inclusive, so the span runs to end + 1
                            spannableStringBuilder.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onRichTextClick(ext)
                                }

                                // Not calling super leaves out the default link color and
                                // underline, so the span keeps the text color unless the extension
                                // gives one.
                                override fun updateDrawState(ds: TextPaint) {
                                    if (color != null) {
                                        ds.color = color
                                    }
                                }
                            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }

                }
                // LinkMovementMethod routes taps to ClickableSpan.onClick; the transparent
                // highlight keeps a tap from painting a background over the span.
                bodyTextView?.movementMethod = LinkMovementMethod.getInstance()
                bodyTextView?.highlightColor = context.getResources().getColor(android.R.color.transparent)
                bodyTextView?.text = spannableStringBuilder
            }
        }

        fitPopSize()
    }

    /**
     * Other actions, or an adapter that is not a MsgAdapter, are ignored; ACTION_DIAL only fills
     * in the container's phone number in the dialer and does not place the call.
     */
    fun onRichTextClick(ext: RTextExtension) {
        val adapter = adapter
        if ("call" == ext.action && adapter is MsgAdapter) {
            IMUIClientImpl.getInstance().traceLog(context, "IM_PROMPT_CALL", null)
            val model = adapter.getContainer()
            val tel = model.phone
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + tel)
            intent.data = data
            model.activity.startActivity(intent)
        }
    }


    private fun fitPopSize() {
        if (maxPopWidth == 0) {
            // E.g. a 1080 px display gives (1080 - 164) * 0.9 = 824.4, truncated to 824.
            maxPopWidth = ((ScreenUtil.getDisplayWidth() - 64 - 80 - 20) * 0.9f).toInt()
        }
        bodyTextView?.setMaxWidth(maxPopWidth)
        bodyTextView?.setPadding(ScreenUtil.dip2px(18f), ScreenUtil.dip2px(12f), ScreenUtil.dip2px(18f), ScreenUtil.dip2px(12f))
    }

    private fun layoutDirection() {
        if (isReceivedMessage) {
            bodyTextView?.setBackgroundResource(IMUIClient.getInstance().uiConfig.messageLeftBackground)
            bodyTextView?.setTextColor(getColor(IMUIClient.getInstance().uiConfig.messageLeftColor))
            bodyTextView?.setLinkTextColor(getColor(IMUIClient.getInstance().uiConfig.messageLeftLinkColor))
        } else {
            bodyTextView?.setBackgroundResource(IMUIClient.getInstance().uiConfig.messageRightBackground)
            bodyTextView?.setTextColor(getColor(IMUIClient.getInstance().uiConfig.messageRightColor))
            bodyTextView?.setLinkTextColor(getColor(IMUIClient.getInstance().uiConfig.messageRightLinkColor))
        }
    }


}
