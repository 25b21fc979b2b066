/*
 * Builds a cancelable, titleless feedback dialog whose title, message and button list come from
 * ItemBean settings collected by the nested Builder. Builder.create passes the builder to the
 * private constructor, which inflates the layout, stores the builder and then fills the views.
 * Tapping a list entry URL-decodes its action and, when the action has no leading scheme, prefixes
 * the scheme held by ShakeCenter. It then hands the result to Router.start and reports the tap
 * through the same cancel listener used for back-press cancellation. dismiss and cancel swallow
 * any exception thrown by the platform.
 */
package com.lanvitor.android.library.shake;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.android.library.R;
import com.lanvitor.android.library.ShakeCenter;
import com.lanvitor.android.router.core.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShakeFeedBackDialog extends Dialog {
    /**
     * Settings read once by setupViews; when it is null the layout keeps its own texts and styles.
     */
    private Builder builder;
    /**
     * Matches a run of scheme characters ending in "://"; resolveUrl only counts it as a scheme
     * when the match begins at index 0.
     */
    private String schemePattern = "([\\w+.-]+://)";

    private ShakeFeedBackDialog(@NonNull Context context, final DialogInterface.OnCancelListener cancelListener, Builder builder) {
        // The true argument makes the dialog cancelable by back press or an outside touch, which
        // reaches cancelListener.
        super(context, true, cancelListener);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_feed_back_dialog_new);
        // Must be assigned before setupViews runs, because setupViews reads the builder's fields.
        this.builder = builder;
        setupViews(context,cancelListener);
        setOnCancelListener(cancelListener);
    }

    static ShakeFeedBackDialog newInstance(@NonNull Context context, Builder builder, DialogInterface.OnCancelListener listener) {
        return new ShakeFeedBackDialog(context, listener, builder);
    }

    private void setupViews(@NonNull final Context context, final DialogInterface.OnCancelListener listener) {
        TextView title = ((TextView) findViewById(R.id.title));
        TextView content = ((TextView) findViewById(R.id.content));
        ListView listView = (ListView) findViewById(R.id.btn_list);

        if (builder != null) {
            final ItemBean topic = builder.titleConfig;
            final ItemBean msgContent = builder.contentConfig;
            final List<ItemBean> items = builder.items;

            // Title and content are each styled only when their ItemBean exists. Inside it, an
            // empty text or color and a null font size fall back to fixed defaults: size 16 for
            // the title, 14 for the content, color #1A1A1A. Color.parseColor throws
            // IllegalArgumentException for a color string it cannot parse.
            if (topic != null) {
                title.setText(TextUtils.isEmpty(topic.getText()) ? "摇一摇反馈问题" : topic.getText());
                title.setTextSize(topic.getFontSize() != null ? topic.getFontSize() : 16);
                title.setTextColor(Color.parseColor(TextUtils.isEmpty(topic.getColor()) ? "#1A1A1A" : topic.getColor()));
                title.getPaint().setFakeBoldText(topic.isBold());
            }

            if (msgContent != null) {
                content.setText(TextUtils.isEmpty(msgContent.getText()) ? "帮助中心有各类解答，您也可以从设置页面进入" : msgContent.getText());
                content.setTextSize(msgContent.getFontSize() != null ? msgContent.getFontSize() : 14);
                content.setTextColor(Color.parseColor(TextUtils.isEmpty(msgContent.getColor()) ? "#1A1A1A" : msgContent.getColor()));
                content.getPaint().setFakeBoldText(msgContent.isBold());
            }

            // A null or empty item list leaves the ListView without an adapter, so no buttons
            // appear.
            if (items != null && !items.isEmpty()) {
                final ListBtnAdapter adapter = new ListBtnAdapter(context);
                adapter.addAll(items);
                listView.setAdapter(adapter);
                // Captured so the anonymous listener can pass the dialog itself to onCancel.
                final ShakeFeedBackDialog dialog = this;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ItemBean item = (ItemBean) adapter.getItem(position);
                        String url = item.getAction();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // For example "home%3Fid%3D1" becomes "home?id=1". A malformed
                                // escape such as "%zz" throws IllegalArgumentException, which is
                                // caught, and the undecoded string is routed as it was.
                                url = URLDecoder.decode(url,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                            } catch (IllegalArgumentException e) {
                            }
                            Router.start(context, resolveUrl(url));
                        }
                        // Runs even when the action is empty. The dialog does not dismiss itself
                        // here, so closing it is left to the listener.
                        if (listener != null) {
                            listener.onCancel(dialog);
                        }
                    }
                });
            }
        }
    }

    private String resolveUrl(String url) {
        Pattern pattern = Pattern.compile(schemePattern);
        Matcher matcher = pattern.matcher(url);
        boolean hasScheme = false;
        if(matcher.find()){
            hasScheme = matcher.start() == 0;
        }

        if(hasScheme)
            return url;
        else if(ShakeCenter.getInstance().getExtraInfo()!=null && !TextUtils.isEmpty(ShakeCenter.getInstance().getExtraInfo().getScheme())){
            return ShakeCenter.getInstance().getExtraInfo().getScheme() + "://" + url;
        }
        return url;
    }

    /**
     * addItems replaces any earlier list instead of appending, and keeps the caller's list
     * reference.
     */
    public static class Builder {
        private ItemBean titleConfig;
        private ItemBean contentConfig;
        private List<ItemBean> items;

        public Builder setTitleConfig(ItemBean titleConfig) {
            this.titleConfig = titleConfig;
            return this;
        }

        public Builder setContentConfig(ItemBean contentConfig) {
            this.contentConfig = contentConfig;
            return this;
        }

        public Builder addItems(List<ItemBean> itemBeans) {
            this.items = itemBeans;
            return this;
        }

        public ShakeFeedBackDialog create(@NonNull Context mContext, DialogInterface.OnCancelListener listener) {
            return ShakeFeedBackDialog.newInstance(mContext, this, listener);
        }
    }

    /**
     * Exceptions from the base dismiss, for example when the window is already gone, never reach
     * the caller; cancel below does the same.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }
}
