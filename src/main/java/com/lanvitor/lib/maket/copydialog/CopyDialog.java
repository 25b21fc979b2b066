/*
 * Full-width share dialog where the user edits the text to copy, picks among tabs of prepared
 * texts, inserts a car link and toggles price blurring. It is the View for two presenters that
 * share one CopyDialogRepo. Choosing tab code "8" routes later calls to the custom presenter, and
 * any other tab routes them to the normal one. The presenter field decides who answers clicks,
 * text edits and the dismiss result. setCopyDialogInfo must run before any text change, since
 * updateFoldTip reads copyDialogInfo on each edit.
 */
package com.lanvitor.lib.maket.copydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.lib.maket.copydialog.model.CopyContentInfo;
import com.lanvitor.lib.maket.copydialog.model.CopyDialogInfo;
import com.lanvitor.lib.maket.copydialog.widget.ScrollableTabSwitchView;
import com.lanvitor.lib.maket.copydialog.widget.TabSwitchView;

import java.util.List;

public class CopyDialog extends BaseShareDialog implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, CopyDialogContract.View {

    private LinearLayout changeContentLayout;
    private LinearLayout carLinkLayout;
    private EditText editInput;
    private View contentView;
    private View rootView;
    private TextView foldTipView;
    private TextView customWriterView;
    private ForegroundColorSpan highlightSpan;
    /**
     * Text seen at the last fold update. setText inside updateFoldTip fires afterTextChanged
     * again, and that nested call finds the text unchanged and stops instead of recursing.
     */
    private String lastText = "";
    private TextView blurPriceTipView;
    private RelativeLayout dimPriceLayout;
    private Button switchDimPriceButton;
    private ScrollableTabSwitchView tabSwitchView;
    /**
     * Active presenter. It points at normalPresenter or customPresenter, depending on the last
     * chosen tab.
     */
    private CopyDialogContract.Presenter presenter;
    private CopyDialogNormalPresenter normalPresenter;
    private CopyDialogCustomPresenter customPresenter;
    /**
     * Mirrors setCanceledOnTouchOutside. Taps outside the content land on the layout's root view,
     * and this flag decides whether they dismiss.
     */
    private boolean canceledOnTouchOutside = false;
    private CopyDialogInfo copyDialogInfo;

    public CopyDialog(@NonNull Context context) {
        super(context, R.style.CopyDialog);
        initViews();
    }

    private void initViews() {
        View customView = getLayoutInflater().inflate(R.layout.lib_copy_dialog_multipic_dialog, null, false);
        this.setContentView(customView);
        rootView = findViewById(R.id.piclib_copy_dialog_root);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canceledOnTouchOutside) {
                    dismiss();
                }
            }
        });
        contentView = findViewById(R.id.piclib_copy_dialog_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止点击自身的时候, 主动隐藏
            }
        });
        tabSwitchView = findViewById(R.id.tab_switch_view);
        customView.findViewById(R.id.rl_close).setOnClickListener(this);
        customView.findViewById(R.id.btn_copy).setOnClickListener(this);
        customView.findViewById(R.id.btn_not_copy).setOnClickListener(this);
        dimPriceLayout = customView.findViewById(R.id.rl_dim_price);
        dimPriceLayout.setOnClickListener(this);
        foldTipView = customView.findViewById(R.id.tv_fold_tip);
        foldTipView.setVisibility(View.INVISIBLE);
        customWriterView = customView.findViewById(R.id.tv_custom_writer);
        customWriterView.setVisibility(View.GONE);
        blurPriceTipView = customView.findViewById(R.id.tv_dim_price_tip);
        editInput = customView.findViewById(R.id.edit_input);
        editInput.addTextChangedListener(this);
        carLinkLayout = customView.findViewById(R.id.ll_car_link);
        carLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor becomes visible only after the user taps the editor. Until then the
                // link is appended at the end instead of inserted at the selection.
                if (editInput.isCursorVisible()) {
                    editInput.getText().insert(editInput.getSelectionStart(), presenter.getCarLink());
                } else {
                    editInput.append(presenter.getCarLink());
                }
            }
        });
        changeContentLayout = customView.findViewById(R.id.ll_change_content);
        changeContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current text to the outside listener. Text returned through the
                // callback goes through setEditText, so tips and the fold span are refreshed too.
                onChangeContent(editInput.getText().toString(), new OnChangeContentCallback() {
                    @Override
                    public void changeContent(String content) {
                        setEditText(content);
                    }
                });
            }
        });

        switchDimPriceButton = customView.findViewById(R.id.btn_switch_dim_price);
        switchDimPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's selected state doubles as the switch value, and getBlurPriceChecked
                // reads it back. The presenter is told through onCheckedChanged with a null
                // button.
                switchDimPriceButton.setSelected(!switchDimPriceButton.isSelected());
                if (switchDimPriceButton.isSelected()) {
                    switchDimPriceButton.setBackgroundResource(R.drawable.lib_copy_dialog_multipic_switch_on);
                } else {
                    switchDimPriceButton.setBackgroundResource(R.drawable.lib_copy_dialog_switch_off);
                }
                onCheckedChanged(null, switchDimPriceButton.isSelected());
            }
        });

        // The window spans the screen width and wraps its height. The soft input mode set here is
        // replaced by ADJUST_RESIZE in the next call.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            window.setAttributes(layoutParams);
        }
        setSoftInputAdjustResize();

        tabSwitchView.setOnChooseListener(new TabSwitchView.OnChooseListener<CopyContentInfo>() {
            @Override
            public void onChoose(TabSwitchView.TabItem<CopyContentInfo> tabItem) {
                // The presenter is switched before forwarding, so the chosen presenter records the
                // tab id that later edits are stored under.
                if ("8".equals(tabItem.getCode())) {
                    presenter = customPresenter;
                } else {
                    presenter = normalPresenter;
                }
                presenter.onTabChoose(tabItem);
            }
        });
        // The cursor stays hidden until the first tap, and the car-link handler relies on that to
        // choose between insert and append.
        editInput.setCursorVisible(false);
        editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editInput.setCursorVisible(true);
            }
        });

        // Both presenters share one repo, so dialog info and edits stored through one are visible
        // to the other.
        CopyDialogRepo repo = new CopyDialogRepo();
        normalPresenter = new CopyDialogNormalPresenter(this, repo);
        customPresenter = new CopyDialogCustomPresenter(this, repo);
        presenter = normalPresenter;


        // Every dismissal reports the current result with isClickedCloseIcon false. The close icon
        // also reports directly with true, so that path produces two reports.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissDialog(presenter.getShareResult(), false);
            }
        });
    }

    private void setSoftInputAdjustResize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Stores the info, then lets the current presenter load it into the shared repo and build the
     * page. Listeners from the info replace existing ones only when they are non-null.
     */
    @Override
    public void setCopyDialogInfo(CopyDialogInfo copyDialogInfo) {
        this.copyDialogInfo = copyDialogInfo;
        presenter.setCopyDialogInfo(copyDialogInfo);
        presenter.initPage();
        this.copyDialogInfo.isSingleButton();
        if (copyDialogInfo.getOnShareListener() != null) {
            setOnSharedListener(copyDialogInfo.getOnShareListener());
        }

        if (copyDialogInfo.getOnChangeContentListener() != null) {
            setOnChangeContentListener(copyDialogInfo.getOnChangeContentListener());
        }
    }

    /**
     * A null id keeps the current tab.
     */
    public void setDefaultTab(String tabId) {
        if (tabId == null) {
            return;
        }
        tabSwitchView.switchTo(tabId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.canceledOnTouchOutside = cancel;
    }

    /**
     * Copy and not-copy let the presenter build and share the result before dismissing, so the
     * result reads the editor while the dialog is still up.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_close) {
            dismiss();
            onDismissDialog(presenter.getShareResult(), true);
        } else if (id == R.id.btn_copy) {
            presenter.onCopyClick();
            dismiss();
        } else if (id == R.id.btn_not_copy) {
            presenter.onNotCopyClick();
            dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onBlurPriceChoose(isChecked);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        presenter.afterTextChanged(editable);
        updateFoldTip(editable, false);
    }

    /**
     * The writer label and the fold tip take turns: the label shows only while the fold tip is not
     * visible.
     */
    private void updateCustomWriter() {
        if (TextUtils.isEmpty(presenter.getCustomWriter())) {
            customWriterView.setVisibility(View.GONE);
        } else {
            customWriterView.setText(presenter.getCustomWriter());
            customWriterView.setVisibility(foldTipView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Example: with 9 lines, getLineStart(6) is the offset where the seventh line begins, and the
     * orange span covers from there to the end. A non-null editable (a live edit) gets the span in
     * place. A null one (the setEditText path) replaces the text with a new SpannableString and
     * restores the selection. forceUpdate repaints even when the text is unchanged.
     */
    private void updateFoldTip(Editable editable, boolean forceUpdate) {
        // When the red fold is hidden, nothing is spanned and the writer label is not refreshed
        // either.
        if (copyDialogInfo.isHideRedFold()) {
            return;
        }
        // One span instance is reused. Setting it again moves it rather than adding a second span,
        // and removeSpan depends on that same instance.
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF5600"));
        }
        if (editInput.getLineCount() >= 8) {
            foldTipView.setVisibility(View.VISIBLE);
            customWriterView.setVisibility(View.GONE);
            String currentText = editInput.getText().toString();
            if (!lastText.equals(currentText) || forceUpdate) {
                lastText = currentText;

                // A line count of 8 or more means a layout exists, so getLayout is not null here.
                int fetchStart = editInput.getLayout().getLineStart(6);
                SpannableString spannableString = new SpannableString(currentText);
                if (editable != null) {
                    editable.setSpan(highlightSpan, fetchStart, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(highlightSpan, fetchStart, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int selectionStart = editInput.getSelectionStart();
                    int selectionEnd = editInput.getSelectionEnd();
                    editInput.setText(spannableString);
                    editInput.setSelection(selectionStart, selectionEnd);
                }
            }
        } else {
            foldTipView.setVisibility(View.INVISIBLE);
            String currentText = editInput.getText().toString();
            if (!lastText.equals(currentText)) {
                lastText = currentText;
                if (editable != null) {
                    editable.removeSpan(highlightSpan);
                } else {
                    // Resetting with plain text drops the span. The selection is saved first
                    // because setText moves the cursor.
                    int selectionStart = editInput.getSelectionStart();
                    int selectionEnd = editInput.getSelectionEnd();
                    editInput.setText(currentText);
                    editInput.setSelection(selectionStart, selectionEnd);
                }
            }
        }
        updateCustomWriter();
    }

    @Override
    public void setTabData(List<TabSwitchView.TabItem> tabItems) {
        tabSwitchView.setTabItems(tabItems);
    }

    /**
     * Setting text fires afterTextChanged, so the active presenter stores it. The fold update runs
     * at once when the editor already has lines, otherwise after a post, since getLineCount
     * returns 0 before layout.
     */
    @Override
    public void setEditText(String text) {
        editInput.setText(text);
        presenter.updateTipStatus();
        int lineCount = editInput.getLineCount();
        Runnable updateTip = new Runnable() {
            @Override
            public void run() {
                updateFoldTip(null, true);
            }
        };
        if (lineCount == 0) {
            editInput.post(updateTip);
        } else {
            updateTip.run();
        }

    }

    @Override
    public String getEditText() {
        // Never returns null; gives an empty string when the editor holds no text.
        return editInput.getText() != null ? editInput.getText().toString() : "";
    }

    @Override
    public void setEditTextHint(String hint) {
        editInput.setHint(hint);
    }

    @Override
    public void setCarLinkVisibility(int visibility) {
        carLinkLayout.setVisibility(visibility);
    }

    @Override
    public void setChangeContentVisibility(int visibility) {
        changeContentLayout.setVisibility(visibility);
    }

    @Override
    public void setBlurPriceVisibility(int visibility) {
        dimPriceLayout.setVisibility(visibility);
        blurPriceTipView.setVisibility(visibility);
    }

    @Override
    public boolean getBlurPriceChecked() {
        return switchDimPriceButton.isSelected();
    }

    @Override
    public void setBlurPriceText(String tip) {
        blurPriceTipView.setText(tip);
    }

    @Override
    public void setBlurPriceTextColor(int color) {
        blurPriceTipView.setTextColor(color);
    }

    /**
     * Hides only the not-copy button; the copy button keeps its text.
     */
    @Override
    public void setSingleButton() {
        findViewById(R.id.btn_not_copy).setVisibility(View.GONE);
    }

    @Override
    public void setSingleButton(String text) {
        findViewById(R.id.btn_not_copy).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_copy)).setText(text);
    }

    @Override
    public void hideScrollTitleBar() {
        tabSwitchView.setVisibility(View.GONE);
    }

    /**
     * Made public so presenters, which see only the View contract, can report the share result.
     */
    @Override
    public void shareContent(ShareResult shareResult) {
        super.shareContent(shareResult);
    }
}
