/*
 * Turns possibly null chat text into a Spannable: the factory makes it when one is given,
 * otherwise a SpannableString wraps it, and null text becomes an empty one.
 */
package chat.rocket.android.emoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableString

/**
 * Emoji in chat text. The input panel's emoji panel types emoji as Unicode characters, which a
 * TextView draws itself, so the parsed text is the text as a Spannable (made by the given factory, if
 * any), ready for the spans a view adds.
 */
class EmojiParser {
    companion object {
        fun parse(context: Context, text: CharSequence?, factory: Spannable.Factory?): CharSequence =
            factory?.newSpannable(text ?: "") ?: SpannableString(text ?: "")
    }
}
