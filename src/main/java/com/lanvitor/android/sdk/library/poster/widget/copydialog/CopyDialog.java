/*
 * A full-width dialog that lets the user pick one of several copywriting texts from a tab bar,
 * edit it, and pass the result to a copy or not-copy callback. Each tab's current text is kept in
 * mEditMap, keyed by model id. setInfoModel seeds the map, the tab listener loads the chosen entry
 * into the EditText, and afterTextChanged writes edits back. Every text change runs
 * checkInputText, which shows the fold hint and colours the text from the seventh line onward once
 * it runs past eight lines. A one-time edit tooltip, remembered through CacheDataUtil, also
 * switches the window's soft input mode while it is visible.
 */
package com.lanvitor.android.sdk.library.poster.widget.copydialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.model.copydialog.CopyWritingModel;
import com.lanvitor.android.sdk.pureshare.util.KeyBoardUtils;
import com.lanvitor.android.sdk.library.poster.util.cache.CacheDataUtil;
import com.lanvitor.android.sdk.widget.tip.SCTip;
import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyDialog extends Dialog implements TextWatcher, View.OnClickListener {

    /**
     * 加载不出现
     */
    private TextView tvFoldTip;
    private EditText mEditText;
    /**
     * Text last handled by checkInputText. Comparing against it lets repeated calls with unchanged
     * text skip re-styling. Setting it before setText keeps the re-entrant afterTextChanged call
     * from doing the work again.
     */
    private String mOriInputText = "";
    private OnCopyListener mOnCopyListener;
    /**
     * Created lazily on the first check and then reused, so removeSpan finds the same instance
     * that setSpan attached.
     */
    private ForegroundColorSpan mColorSpan;
    private ScrollableTabSwitchView mTabSwitchView;
    private OnNotCopyListener mOnNotCopyListener;
    /**
     * Holds a copy of the list given to setInfoModel; the field is final, so only its contents
     * change.
     */
    private final List<CopyWritingModel> mCopyWritingModels = new ArrayList<>();
    private SCTip.TipView mTipEditText;
    /**
     * Starts true, so the soft input mode is ADJUST_RESIZE until the tooltip reports itself shown.
     */
    private boolean mTipEditTextClose = true;
    /**
     * Mirror of the value passed to setCanceledOnTouchOutside, read by the root view's click
     * handler.
     */
    private boolean isCanceledOnTouchOutside = false;
    /**
     * 当前tab的id
     */
    private String mCurrentId = null;

    /**
     * key:id
     * value:editText对应的text
     */
    private Map<String, String> mEditMap = new HashMap<>();

    public CopyDialog(@NonNull Context context) {
        super(context);
        initDialog();
    }

    public CopyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    protected CopyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    /**
     * Inflates the layout and wires clicks, the text watcher, the window size and the tab
     * listener. Every constructor calls it, so all views exist before any public method runs.
     */
    private void initDialog() {
        @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.creative_poster_dialog_copy_dialog, null);
        setContentView(v);
        // Taps on the root container dismiss the dialog only when cancel-on-outside-touch was
        // enabled through the override below.
        findViewById(R.id.creative_poster_copy_dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanceledOnTouchOutside) {
                    dismiss();
                }
            }
        });

        mTabSwitchView = (ScrollableTabSwitchView) findViewById(R.id.tab_switch_view);
        v.findViewById(R.id.rl_close).setOnClickListener(this);
        v.findViewById(R.id.btn_copy).setOnClickListener(this);
        v.findViewById(R.id.btn_not_copy).setOnClickListener(this);
        tvFoldTip = (TextView) v.findViewById(R.id.tv_fold_tip);
        tvFoldTip.setVisibility(View.INVISIBLE);
        mEditText = (EditText) v.findViewById(R.id.edit_input);
        mEditText.addTextChangedListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            window.setAttributes(lp);
        }
        // Overrides the ADJUST_PAN set just above: mTipEditTextClose is still true here, so the
        // mode becomes ADJUST_RESIZE.
        updateSoftInputMode();
        // This listener must be registered before setInfoModel. TabSwitchView selects the first
        // tab synchronously while its items are set, and this callback is what loads that tab's
        // text.
        mTabSwitchView.setOnChooseListener(new TabSwitchView.OnChooseListener<CopyWritingModel>() {
            @Override
            public void onChoose(TabSwitchView.TabItem<CopyWritingModel> item) {
                mCurrentId = item.getExtData().id;
                updateEditText();
            }
        });
        // The cursor stays hidden until the user taps the field.
        mEditText.setCursorVisible(false);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setCursorVisible(true);
            }
        });
    }

    /**
     * Anchors the "tap to edit" tooltip below the anchor view. It reads measured widths, so it is
     * called from a posted runnable after layout. shiftHor scales the anchor width by 300/686: a
     * 686 px anchor gives 300 and a horizontal shift of 343 - 150 - 14dp.
     */
    private void showEditableTip(View anchor) {
        final int shiftHor = anchor.getMeasuredWidth() * 300 / 686;
        mTipEditText = SCTip.with(
            getContext(),
            new SCTip.Builder()
                .withTarget(anchor, SCTip.Gravity.BOTTOM)
                .withHorzontalShift(anchor.getMeasuredWidth() / 2 - shiftHor / 2 - FCBaseDisplayUtils.dpToPxInt(anchor.getContext(), 14))
                .withVerticalShift(-FCBaseDisplayUtils.dpToPxInt(anchor.getContext(), 62))
                .withArrowShift(-FCBaseDisplayUtils.dpToPxInt(anchor.getContext(), 51))
                .withTitleText("点击可编辑文字", Color.parseColor("#1A1A1A"))
                .withCallback(new SCTip.Callback() {
                    @Override
                    public void onTooltipClose(boolean fromUser, boolean containsTouch) {
                        // Closing the tooltip records it as shown in the cache, so setInfoModel
                        // will not show it again, and returns the input mode to ADJUST_RESIZE.
                        mTipEditTextClose = true;
                        updateSoftInputMode();
                        CacheDataUtil.putCacheData("key_creative_poster_is_edit_tip_shown", "true");
                    }

                    @Override
                    public void onTooltipShown(SCTip.TipView tipView) {
                        // While the tooltip is visible, the mode is ADJUST_PAN unless the cache
                        // already says the tip was shown.
                        mTipEditTextClose = false;
                        updateSoftInputMode();
                    }

                    @Override
                    public void onTooltipFailed(SCTip.TipView tipView) {

                    }

                    @Override
                    public void onTooltipHidden(SCTip.TipView tipView) {

                    }
                })
        );

        // Adds the tip directly to the window's decor view so it overlays the dialog content.
        if (getWindow() != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            mTipEditText.showOnViewGroup((ViewGroup) getWindow().getDecorView(), layoutParams);
        }
    }

    /**
     * ADJUST_RESIZE is chosen when the tooltip is closed or already recorded as shown; only a
     * visible, first-time tooltip keeps ADJUST_PAN.
     */
    private void updateSoftInputMode() {
        if (mTipEditTextClose || TextUtils.equals(CacheDataUtil.getCacheData("key_creative_poster_is_edit_tip_shown", "false"), "true")) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                window.setAttributes(lp);
            }
        } else {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Replaces the model list, seeds each tab's editable text with the trimmed content, and
     * rebuilds the tabs. Building the tabs selects the first one, which fills the EditText through
     * the choose listener. A null list leaves no models.
     */
    public void setInfoModel(List<CopyWritingModel> list) {
        mCopyWritingModels.clear();
        if (list != null) {
            mCopyWritingModels.addAll(list);
        }
        List<TabSwitchView.TabItem> tabItems = new ArrayList<>();
        for (CopyWritingModel writingModel : mCopyWritingModels) {
            // Models with the same id share one map entry, and the later model's content wins.
            mEditMap.put(writingModel.id, writingModel.content.trim());
            tabItems.add(new TabSwitchView.TabItem(writingModel.id, writingModel.title, writingModel));
        }
        mTabSwitchView.setTabItems(tabItems);
        // The tab bar is shown only when there are at least two texts to choose from.
        if (mCopyWritingModels.size() > 1) {
            mTabSwitchView.setVisibility(View.VISIBLE);
        } else {
            mTabSwitchView.setVisibility(View.GONE);
        }
        // Posting waits until the EditText has been measured, since showEditableTip reads its
        // width.
        if (TextUtils.equals(CacheDataUtil.getCacheData("key_creative_poster_is_edit_tip_shown", "false"), "false")) {
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    showEditableTip(mEditText);
                }
            });
        }

    }

    /**
     * Selects a tab by model id after setInfoModel. Null is ignored, and an unknown id leaves the
     * current tab as it is.
     */
    public void setDefaultTab(String tabId) {
        if (tabId == null) {
            return;
        }
        mTabSwitchView.switchTo(tabId);
    }

    public void setOnCopyListener(OnCopyListener mOnCopyListener) {
        this.mOnCopyListener = mOnCopyListener;
    }

    public void setOnNotCopyListener(OnNotCopyListener mOnNotCopyListener) {
        this.mOnNotCopyListener = mOnNotCopyListener;
    }

    /**
     * Removes the tooltip from the decor view so it does not outlive the dialog.
     */
    private void beforeOnDismiss() {
        if (mTipEditText != null) {
            mTipEditText.hide();
            mTipEditText.remove();
        }
    }

    @Override
    public void show() {
        super.show();
        // Hides the keyboard once the window is shown; the call is posted so it runs after the
        // EditText is attached.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.hideKeyBoard(mEditText);
            }
        });
    }

    @Override
    public void dismiss() {
        // Any exception from tearing down the tooltip is swallowed so that super.dismiss still
        // runs.
        try {
            beforeOnDismiss();
        } catch (Exception e) {
            //do nothing
        }
        super.dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Keeps a copy because the root view's own click handler decides on dismissal for taps on
        // the root container.
        super.setCanceledOnTouchOutside(cancel);
        isCanceledOnTouchOutside = cancel;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {
            dismiss();
        } else if (id == R.id.btn_copy) {
            // Listeners receive the text as currently shown, including edits, and the selected
            // tab's id, before the dialog closes.
            if (mOnCopyListener != null) {
                mOnCopyListener.onCopy(mEditText.getText().toString(), mCurrentId);
            }
            dismiss();
        } else if (id == R.id.btn_not_copy) {
            if (mOnNotCopyListener != null) {
                mOnNotCopyListener.onNotCopy(mCurrentId);
            }
            dismiss();
        }
    }

    /**
     * Loads the stored text of the selected tab. setText also fires afterTextChanged, which stores
     * the same text back and runs a non-forced check.
     */
    private void updateEditText() {
        String editText = mEditMap.get(mCurrentId);
        mEditText.setText(editText);
        int lineCount = mEditText.getLineCount();
        Runnable checkText = new Runnable() {
            @Override
            public void run() {
                checkInputText(null, true);
            }
        };
        // A line count of 0 means the EditText has no layout yet, so the forced check is posted to
        // run after the next layout pass; otherwise it runs at once.
        if (lineCount == 0) {
            mEditText.post(checkText);
        } else {
            checkText.run();
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Saves every edit under the current tab id, so switching to another tab and back restores
        // it.
        mEditMap.put(mCurrentId, s.toString());
        checkInputText(s, false);
    }

    /**
     * 检测输入的内容
     */
    private void checkInputText(final Editable s, boolean force) {
        // Called with the live Editable from the watcher, or with null and force set after a tab
        // switch.
        if (mColorSpan == null) {
            mColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5600"));
        }
        if (mEditText.getLineCount() > 8) {
            tvFoldTip.setVisibility(View.VISIBLE);
            final String inputText = mEditText.getText().toString();
            // force re-applies the span after a tab switch even when the text equals the last
            // checked one.
            if (!mOriInputText.equals(inputText) || force) {
                mOriInputText = inputText;
                int startIndex = mEditText.getLayout().getLineStart(6);
                SpannableString spannableString = new SpannableString(inputText);
                // Inside the watcher the span goes straight onto the Editable, since calling
                // setText there would re-enter the watcher.
                if (s != null) {
                    s.setSpan(mColorSpan, startIndex, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(mColorSpan, startIndex, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Outside the watcher the text is replaced with a styled copy, so the
                    // selection is saved before setText and restored after it.
                    int selectionStart = mEditText.getSelectionStart();
                    int selectionEnd = mEditText.getSelectionEnd();
                    mEditText.setText(spannableString);
                    mEditText.setSelection(selectionStart, selectionEnd);
                }
            }
        } else {
            tvFoldTip.setVisibility(View.INVISIBLE);
            final String inputText = mEditText.getText().toString();
            // Only a change in the text clears the colour. When the text drops back to eight lines
            // or fewer, the span is removed, or the plain string is set again.
            if (!mOriInputText.equals(inputText)) {
                mOriInputText = inputText;
                if (s != null) {
                    s.removeSpan(mColorSpan);
                } else {
                    int selectionStart = mEditText.getSelectionStart();
                    int selectionEnd = mEditText.getSelectionEnd();
                    mEditText.setText(inputText);
                    mEditText.setSelection(selectionStart, selectionEnd);
                }
            }
        }
    }

    /**
     * Receives the edited text and the selected tab's id when the copy button is tapped.
     */
    public interface OnCopyListener {
        void onCopy(String content, String id);
    }

    /**
     * Receives the selected tab's id when the not-copy button is tapped.
     */
    public interface OnNotCopyListener {
        void onNotCopy(String id);
    }
}
