/*
 * Renders "tip" cards as text in which ${key} placeholders become coloured, tappable words.
 * handleData writes the time and asks buildLinkedText to combine bodyText with the card's linkBtn
 * map into spanned text. It then puts that text in the title view with a movement method, so the
 * spans receive taps. A tap passes the button's link, together with the tapped view's context, to
 * the listener from SysMsgSdk.getMsgSDKListener().
 */
package com.lanvitor.sysmsglib.adapter.itemtype.TipType;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 文本提示类型
 */

public class TipType extends AbstractType {
    /**
     * Subclasses may point this at another layout that has the same views.
     */
    @LayoutRes protected int layoutId = R.layout.msgsdk_type_tip;//布局文件

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        convertView = inflater.inflate(layoutId,null);
        BaseViewHolder holder = new BaseViewHolder();
        handleViewHolder(holder,convertView);
        return convertView;
    }


    @Override
    public boolean match(MsgEntity data) {
        // cardType must be non-null; only the exact string "tip" matches.
        if(data.cardDef.cardType.equals("tip")){
            return true;
        }
        return false;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity item, Context context, int position) {
        super.handleData(holder, item, context, position);
        holder.tv_time.setText(item.timeDisplay);
        SpannableStringBuilder spanBuilder = buildLinkedText(item.cardDef);

        // Without LinkMovementMethod, a ClickableSpan inside a TextView never gets onClick.
        holder.tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means no coloured background is drawn behind a link while it is
        // pressed.
        holder.tv_title.setHighlightColor(Color.TRANSPARENT);
        holder.tv_title.setText(spanBuilder);
    }

    /**
     * 将正文中的 ${key} 占位符替换为 linkBtn 中对应的可点击文字
     */
    static SpannableStringBuilder buildLinkedText(CardEntity cardDef) {

        // A null body or map is treated as empty, so a card without them gives an empty or plain
        // result instead of throwing.
        String bodyText = cardDef.bodyText == null ? "" : cardDef.bodyText;
        Map<String, CardEntity.LinkBtn> linkBtns = cardDef.linkBtn == null ? Collections.<String, CardEntity.LinkBtn>emptyMap() : cardDef.linkBtn;
        // Captures the shortest run of word characters between "${" and "}". For "Go ${pay_1}
        // now", group 1 is "pay_1"; "${a-b}" contains a hyphen, does not match, and stays as
        // literal text.
        Pattern pattern = Pattern.compile("\\$\\{([\\w_]+?)\\}");
        Matcher matcher = pattern.matcher(bodyText);


        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // Index in bodyText just past the previous placeholder; the text from here to the next
        // match is copied unchanged.
        int last = 0;
        // Trace: body "Go ${a} now" with a mapped to text "here" and color "#FF0000" gives "Go ",
        // then "here" in red and clickable, then " now" appended after the loop.
        while (matcher.find()) {
            String match = matcher.group(1);
            String prefix = bodyText.substring(last, matcher.start(0));
            spanBuilder.append(prefix);

            final CardEntity.LinkBtn linkBtn = linkBtns.get(match);
            if (linkBtn != null && linkBtn.text != null) {
                SpannableString actionSpan = new SpannableString(linkBtn.text);
                // parseColor throws on a null or bad colour; such a button is shown as plain text.
                final int colorSp;
                try {
                    colorSp = Color.parseColor(linkBtn.color);
                } catch (RuntimeException e) {
                    spanBuilder.append(linkBtn.text);
                    // last must move past the placeholder before continue, or the placeholder
                    // would be copied again as part of the next prefix.
                    last = matcher.end(0);
                    continue;
                }
                TipClickableSpan clickableSpan = new TipClickableSpan(colorSp) {
                    @Override
                    public void onClick(View widget) {
                        // The listener is fetched when the tap happens, not when the text is
                        // built.
                        SysMsgSdk.getMsgSDKListener().onHandleProtocol(widget.getContext(), linkBtn.link);

                    }
                };
                // The span covers the whole button text, from 0 to its length.
                actionSpan.setSpan(clickableSpan, 0, linkBtn.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(actionSpan);
            } else {
                // A key with no link button, or one without text, is kept as the raw "${key}" text.
                spanBuilder.append(matcher.group(0));
            }
            last = matcher.end(0);
        }
        // Copies whatever follows the last placeholder, or the whole body when there were none.
        spanBuilder.append(bodyText.substring(last));
        return spanBuilder;
    }
}
