/*
 * Shows a bottom popup with an editable share text and two actions: share directly, or copy the
 * text and share. with() builds a fresh instance that at once inflates the popup, finds its views
 * and installs every listener. withTitle then fills the text box, withShareListener sets the
 * callback, and show opens the popup. Both actions do nothing without a listener; with one, they
 * call onShare with whether the text was copied and close the popup. mTitle follows the edit box
 * through a TextWatcher, and closing the popup or losing focus hides the keyboard.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.util.ClipBoardManagerUtil;
import com.lanvitor.android.sdk.pureshare.util.KeyBoardUtils;
import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

public class ShareEditViewContainer {

    private static ShareEditViewContainer sInstance;
    private Context mContext;
    private View mViewContainer;
    private View mAnchor;
    private EditText mEditTextView;
    private ImageView mIvEdit;
    private TextView mTvDirectShare;
    private TextView mTvCopyWordAndShare;

    private ConditionWindow mOptionPopupWindow;

    private OnShareEditViewListener mOnShareEditViewListener;

    private String mTitle;

    private ShareEditViewContainer(Context context, View anchor) {
        mContext = context;
        // Only kept until initWindow replaces it with the popup's content view; the caller's
        // anchor is kept separately for show().
        mViewContainer = anchor;
        mAnchor = anchor;
        // initWindow must run first, because initViews finds its views in the content view that
        // initWindow stores and sets a dismiss listener on the window it creates.
        initWindow();
        initViews();
    }

    private void initWindow() {
        mOptionPopupWindow = new ConditionWindow(mContext, R.layout.creative_poster_view_bottom_share);
        // INPUT_METHOD_NEEDED lets the popup take keyboard input for the EditText, and
        // ADJUST_RESIZE resizes it when the keyboard appears.
        mOptionPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        mOptionPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mViewContainer = mOptionPopupWindow.getContentView();
    }

    private void initViews() {
        mEditTextView = (EditText) mViewContainer.findViewById(R.id.et_edit_share_info);
        mIvEdit = (ImageView) mViewContainer.findViewById(R.id.iv_edit_share_info);
        mTvDirectShare = (TextView) mViewContainer.findViewById(R.id.tv_direct_share);
        mTvCopyWordAndShare = (TextView) mViewContainer.findViewById(R.id.tv_copy_word_and_share);

        initInputEditTextState();

        // Hides the keyboard whenever the popup closes, whichever path closed it.
        mOptionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyBoardUtils.hideKeyBoard(mEditTextView);
            }
        });

        mIvEdit = (ImageView) mViewContainer.findViewById(R.id.iv_edit_share_info);
        // Tapping the edit icon does the same as tapping the text box: it enables editing, hides
        // the icon and shows the keyboard.
        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditInfo();
                setIvEditState(false);
                KeyBoardUtils.showKeyBoard(mEditTextView);
            }
        });

        mTvDirectShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap is ignored and the popup stays open.
                if (mOnShareEditViewListener != null) {
                    mOnShareEditViewListener.onShare(false);
                    disMissWindow();
                }
            }
        });
        mTvCopyWordAndShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShareEditViewListener != null) {
                    // The copied text is trimmed, so "  hi  " is copied as "hi". The toast appears
                    // before onShare(true) runs.
                    ClipBoardManagerUtil.copyToClipBoard(mContext, mEditTextView.getText().toString().trim());
                    FCToast.toast(CreativePosters.getContext(), "复制成功", Toast.LENGTH_SHORT, 0);
                    mOnShareEditViewListener.onShare(true);
                    disMissWindow();
                }
            }
        });

    }

    /**
     * Each call replaces the static instance, and the builder methods return that instance.
     */
    public static ShareEditViewContainer with(Context context, View anchor) {
        sInstance = new ShareEditViewContainer(context, anchor);
        return sInstance;
    }

    /**
     * The text set here passes through the TextWatcher, so mTitle is updated as well.
     */
    public ShareEditViewContainer withTitle(String title) {
        putShareContentToView(title);
        return sInstance;
    }

    public ShareEditViewContainer withShareListener(OnShareEditViewListener listener) {
        mOnShareEditViewListener = listener;
        return sInstance;
    }

    public void show() {
        if (mOptionPopupWindow != null) {
            mOptionPopupWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
        }
    }

    private void disMissWindow() {
        if (mOptionPopupWindow != null && mOptionPopupWindow.isShowing()) {
            mOptionPopupWindow.dismiss();
        }
    }

    /**
     * put the share content into the edit view
     */
    private void putShareContentToView(String shareContent) {
        // The cursor goes to the end, so a 5-character title gives setSelection(5). The length
        // check skips this for empty text.
        if (mEditTextView != null) {
            mTitle = shareContent;
            mEditTextView.setText(mTitle);
            if (mEditTextView.length() > 0) {
                mEditTextView.setSelection(mEditTextView.length());
            }
        }
    }

    /**
     * 输入框操作
     */
    private void initInputEditTextState() {
        mEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps mTitle in step with every change, including the text set by
                // putShareContentToView.
                mTitle = s.toString();
            }
        });
        // Lets the text wrap onto several lines, while the max height of 106dp, converted to
        // pixels, caps how tall the box grows.
        mEditTextView.setHorizontallyScrolling(false);
        mEditTextView.setMaxHeight(FCBaseDisplayUtils.dpToPxInt(mContext, 106f));
        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action, which startEditInfo sets, is consumed; returning false for
                // others leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onInputDownAction();
                    return true;
                }
                return false;
            }
        });

        mEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyBoardUtils.hideKeyBoard(v);
                }
            }
        });

        // When the edit box leaves its window, the popup is dismissed too. disMissWindow is a
        // no-op if it is not showing.
        mEditTextView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                disMissWindow();
            }
        });
        mEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditInfo();
                setIvEditState(false);
                KeyBoardUtils.showKeyBoard(mEditTextView);
            }
        });
        //输入框可见时，默认进入编辑状态
        if (mEditTextView.getVisibility() == View.VISIBLE) {
            mEditTextView.post(new Runnable() {
                @Override
                public void run() {
                    startEditInfo();
                }
            });
        }
    }

    /**
     * Handler for Done: it brings the edit icon back, hides the keyboard and reads the final text
     * into mTitle.
     */
    private void onInputDownAction() {
        setIvEditState(true);
        KeyBoardUtils.hideKeyBoard(mEditTextView);
        mTitle = mEditTextView.getEditableText().toString();
    }

    /**
     * Makes the box editable and focused, and sets Done as the keyboard action that the editor
     * action listener handles.
     */
    private void startEditInfo() {
        mEditTextView.setEnabled(true);
        mEditTextView.setFocusable(true);
        mEditTextView.setFocusableInTouchMode(true);
        mEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditTextView.requestFocus();
    }

    /**
     * true makes the icon visible; false sets GONE, so it also takes no space.
     */
    private void setIvEditState(boolean isIvShow) {
        if (mIvEdit != null) {
            mIvEdit.setVisibility(isIvShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * isCopyWord is true when the trimmed text was copied to the clipboard before the call.
     */
    public interface OnShareEditViewListener {
        void onShare(boolean isCopyWord);
    }
}
