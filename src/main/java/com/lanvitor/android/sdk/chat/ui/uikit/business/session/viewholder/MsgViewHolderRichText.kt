/*
 * Renders a rich-text message whose extensions mark coloured, tappable ranges in the content.
 * bindContentView turns each valid extension into a ClickableSpan. A tap on a span runs
 * onRichTextClick, which acts only on the call action and opens the dialer with the container's
 * phone. The row itself ignores taps and shows no read receipt.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import chat.rocket.core.internal.model.RTextExtension

import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.RichTextAttachment
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MsgAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter

/**
 * Rich text content
 *
 */
class MsgViewHolderRichText(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private var text: TextView? = null

    override fun getContentResId(): Int = R.layout.qiachat_item_msg_rich_text

    override fun inflateContentView() {
        text = findViewById(R.id.tv_text)
    }

    override fun bindContentView(message: IMMessage) {
        if (message.attachment is RichTextAttachment) {
            val richText = (message.attachment as RichTextAttachment).richText
            richText?.let {
                val richTextSpannable = SpannableStringBuilder(it.content)
                richText.rTextExt?.forEach rTextExtLabel@ { ext ->
                    // 设置样式
                    val start: Int = ext.start ?: 0
                    // A missing end means the last character. End is inclusive, hence end + 1 when
                    // the span is set: for content "Call us now" with start 8 and end 10, the span
                    // covers "now".
                    val end: Int = ext.end?.toInt() ?: richText.content.length - 1
                    val color = ext.color?.let { Color.parseColor(it) }
                    // A range is skipped when start is not below end or when end lies past the
                    // last character, so a one-character extension is never styled.
                    if (start < end && end < it.content.length) {
                        richTextSpannable.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onRichTextClick(ext)
                            }

                            // Not calling super leaves the span without an underline and in the
                            // normal text colour, unless the extension gives a colour.
                            override fun updateDrawState(ds: TextPaint) {
                                if (color != null) {
                                    ds.color = color
                                }
                            }
                        }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                // LinkMovementMethod is what delivers taps to the spans; the transparent highlight
                // hides the press background.
                text?.movementMethod = LinkMovementMethod.getInstance()
                text?.highlightColor = context.resources.getColor(android.R.color.transparent)
                text?.text = richTextSpannable
            }


        }
    }

    override fun onItemClick() {
    }

    override fun isMiddleItem(): Boolean {
        return true
    }

    override fun shouldDisplayReceipt(): Boolean {
        return false
    }

    private fun onRichTextClick(ext: RTextExtension) {
        // Action handling
        if (ext.action == "call") {
            // Other actions, or an adapter that is not a MsgAdapter, do nothing. The call path
            // logs a trace event and opens the dialer without placing the call.
            if (adapter is MsgAdapter) {
                IMUIClientImpl.getInstance().traceLog(context, "IM_PROMPT_CALL", null)
                val msgAdapter: MsgAdapter = adapter
                msgAdapter.container.activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${msgAdapter.container.phone}")))
            }
        }
    }
}
