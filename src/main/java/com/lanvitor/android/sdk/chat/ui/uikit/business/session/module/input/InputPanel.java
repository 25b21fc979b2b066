/*
 * Runs a chat screen's input bar: a text box whose send button replaces the more-actions button
 * whenever the text is non-blank, an emoji sub-panel and an actions panel held in a KPSwitch panel
 * layout that trades places with the soft keyboard, and a press-and-hold button for voice
 * messages. The constructor runs init, which looks up the views, wires the shared click listener,
 * inflates the actions panel, hooks the record button and attaches the keyboard and panel switch
 * helpers, in that order. Recording goes through AudioRecordHelper: a touch down starts it, the
 * helper's callbacks drive the overlay, and a touch up or cancel ends it. The touch handler and
 * the callbacks share the started, touched and cancelled flags. Text and audio messages are built
 * with UiMessageBuilder and passed to the container's proxy, which also hears about panel
 * expansion and recording state. The host forwards onPause and onDestroy.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import chat.rocket.core.model.Message;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

import com.lqr.emoji.EmotionLayout;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.media.AudioRecordHelper;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.string.StringUtil;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import java.util.List;

/**
 * Implements the recorder callback so AudioRecordHelper can report start, ticks, success, error
 * and reaching the time limit back to this panel.
 */
public class InputPanel implements AudioRecordHelper.RecordCallBack {

    /**
     * Supplies the activity, the room id and the proxy that receives messages and UI events;
     * reload can replace it.
     */
    protected Container container;
    /**
     * Every child view, including the actions layout inflated later, is looked up under this root.
     */
    protected View view; // 扩展管理的根view
    /**
     * Created in the constructor and used for the delayed show and hide runnables; removeCallbacks
     * on it cancels pending ones.
     */
    protected Handler uiHandler;
    protected EditText messageEditText;
    protected Button audioRecordBtn;
    protected AudioRecordHelper audioMessageHelper;
    protected View switchToTextButtonInInputBar;
    protected View switchToAudioButtonInInputBar;
    protected View moreFuntionButtonInInputBar;
    protected View emojiToKeyboardBtn;
    private View keyboardToemojiBtn;
    protected View actionPanelBottomLayout;
    protected EmotionLayout emoticonPickerView; // 贴图面板
    protected View sendMessageButtonInInputBar;
    /**
     * Becomes GONE when audio is not enabled in the config, which removes the text/audio toggle.
     */
    protected FrameLayout textAudioSwitchLayout;
    private View emojiLayout;

    private View recordContainer; // 录音布局


    // 语音
    private TextView recordVoiceTip;
    private ImageView audioAnim;
    private ImageView audioShortAlter;
    private View audioVolLayout;
    private View audioAnimLayout;
    private TextView audioCountdown;


    /**
     * Handed to ActionsPanel.init only once, guarded by actionPanelBottomLayoutHasSetup.
     */
    private List<BaseAction> actions;

    private RecyclerView messageListView;


    /**
     * Set true only by the onRecordStart callback and false by onEndAudioRecord; touch up and move
     * act on the recording only while it is true.
     */
    private boolean started = false; // 是否开始
    /**
     * Records whether the finger is in the cancel zone; it is reset on each start and stops the
     * countdown from showing while set.
     */
    private boolean cancelled = false; // 是否取消
    /**
     * If the helper reports a start after the finger has lifted, onRecordStart finds this false
     * and skips the recording UI.
     */
    private boolean touched = false; // 仅处理touch事件，ture为按下状态，上和cancel事件设置为false，保证和start状态的原子性

    /**
     * While false, the next showInputMethod moves the cursor to the end; hideInputMethod sets it
     * back to false.
     */
    private boolean isKeyboardShowed = false; // 是否显示键盘
    /**
     * Reset when the actions layout is inflated, so ActionsPanel.init runs once for each inflated
     * layout.
     */
    private boolean actionPanelBottomLayoutHasSetup = false;

    /**
     * May be null, which leaves the input without a length filter and hides the audio toggle;
     * initViews reads it only during construction.
     */
    private UiConfig uiConfig;

    /**
     * Panel root that hosts the emoji and more panels and takes the keyboard's place when they
     * open.
     */
    private KPSwitchPanelFrameLayout mPanelLayout;
    /**
     * Parent of the inflated actions layout; its visibility is toggled separately from the panel
     * root.
     */
    private FrameLayout mMoreRootLayout;

    /**
     * With no config, no length filter is applied and the audio toggle is hidden.
     */
    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this(container, view, actions, null);
    }

    /**
     * init runs last, because it relies on the handler, the container and the config assigned
     * above.
     */
    public InputPanel(Container container, View view, List<BaseAction> actions, UiConfig uiConfig) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        this.uiHandler = new Handler();
        this.uiConfig = uiConfig;
        messageListView = (RecyclerView) view.findViewById(R.id.messageListView);

        init();
    }

    /**
     * A recording still in progress is ended as not cancelled, so it can still be sent; then every
     * input layout is hidden at once.
     */
    public void onPause() {
        if (isRecording()) {
            onEndAudioRecord(false);
        }

        hideAllInputLayout(true);
    }


    /**
     * The helper is created only on the first touch of the record button, so it may still be null
     * here.
     */
    public void onDestroy() {
        if (audioMessageHelper != null) {
            audioMessageHelper.destory();
        }
    }

    /**
     * 收起所有输入布局，返回收起前面板或键盘是否在显示
     */
    public boolean collapse(boolean immediately) {
        // Read before hiding, because hiding changes both states; the caller can use true to mean
        // the collapse consumed, for example, a back press.
        boolean respond = mPanelLayout.isVisible() || mPanelLayout.isKeyboardShowing();
        hideAllInputLayout(immediately);
        return respond;
    }

    /**
     * initViews must come first, because the listeners and addActionPanelLayout use the views it
     * finds; restoreText(false) sets the send button from any text already present.
     */
    private void init() {
        initViews();
        initInputBarListener();

        addActionPanelLayout();
        initAudioRecordButton();
        restoreText(false);
        initTextEdit();
    }

    /**
     * Only stores the config; the length filter and audio visibility that initViews set are not
     * applied again.
     */
    public void setCustomization(UiConfig customization) {
        this.uiConfig = customization;
    }

    /**
     * *********************** 继承重写 ***********************
     */

    public void reload(Container container, UiConfig uiConfig) {
        // Views are not rebuilt; the listeners already attached read the container field when they
        // run, so they use the new container.
        this.container = container;
        setCustomization(uiConfig);
    }


    private void initViews() {
        switchToTextButtonInInputBar = view.findViewById(R.id.buttonTextMessage);
        switchToAudioButtonInInputBar = view.findViewById(R.id.buttonAudioMessage);
        moreFuntionButtonInInputBar = view.findViewById(R.id.buttonMoreFuntionInText);

        // emoji
        emojiToKeyboardBtn = view.findViewById(R.id.emoji_to_keyboard);
        keyboardToemojiBtn = view.findViewById(R.id.keyboard_to_emoji);
        emojiLayout = view.findViewById(R.id.emoji_layout);

        sendMessageButtonInInputBar = view.findViewById(R.id.buttonSendMessage);
        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        if (uiConfig != null) {
            // The config's maximum text length becomes a LengthFilter, so typing or pasting past
            // it is cut off.
            messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(uiConfig.getMaxInputTextLength())});
        }

        audioRecordBtn = (Button) view.findViewById(R.id.audioRecord);
        audioAnimLayout = view.findViewById(R.id.layoutPlayAudio);
        recordVoiceTip = (TextView) view.findViewById(R.id.record_voice_tip);
        audioAnim = (ImageView) view.findViewById(R.id.iv_record_voice_animation);
        audioShortAlter = (ImageView) view.findViewById(R.id.iv_voice_short_alter);
        audioVolLayout = view.findViewById(R.id.layout_voice_vol);
        audioCountdown = (TextView) view.findViewById(R.id.tv_record_countdown);
        recordContainer = view.findViewById(R.id.layout_record_container);
        //设置字体
        Typeface typeface = Typeface.createFromAsset(container.getActivity().getAssets(), "fonts/ITCAvantGardeGothicStd-Medium.ttf");
        audioCountdown.setTypeface(typeface);

        // emoji表情
        emoticonPickerView = (EmotionLayout) view.findViewById(R.id.emoticon_picker_view);
        ViewGroup.LayoutParams params = emoticonPickerView.getLayoutParams();

        emoticonPickerView.setLayoutParams(params);

        textAudioSwitchLayout = (FrameLayout) view.findViewById(R.id.switchLayout);

        // With audio enabled the bar starts in text mode with the switch-to-audio button shown;
        // otherwise the whole switch area is removed.
        if (uiConfig != null && uiConfig.isEnableAudio()) {
            switchToAudioButtonInInputBar.setVisibility(View.VISIBLE);
            switchToTextButtonInInputBar.setVisibility(View.GONE);
        } else {
            switchToAudioButtonInInputBar.setVisibility(View.GONE);
            switchToTextButtonInInputBar.setVisibility(View.GONE);
            textAudioSwitchLayout.setVisibility(View.GONE);
        }

        // 加号
        mPanelLayout = (KPSwitchPanelFrameLayout) view.findViewById(R.id.panel_root);
        mMoreRootLayout = (FrameLayout) view.findViewById(R.id.layout_more_root);
    }

    /**
     * All four buttons share clickListener, which dispatches on which view was clicked.
     */
    private void initInputBarListener() {
        switchToTextButtonInInputBar.setOnClickListener(clickListener);
        switchToAudioButtonInInputBar.setOnClickListener(clickListener);
        sendMessageButtonInInputBar.setOnClickListener(clickListener);
        moreFuntionButtonInInputBar.setOnClickListener(clickListener);
    }


    private void initTextEdit() {
        // Multi-line text input, so the keyboard's enter key can add new lines.
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining or losing focus re-evaluates whether send or more is shown.
                checkSendButtonEnable(messageEditText);
            }
        });

        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the keyboard is raised; returning false lets the EditText still place
                // the cursor and take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showInputMethod(messageEditText);
                }
                return false;
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including ones from the emoji picker, re-evaluates the send button.
                checkSendButtonEnable(messageEditText);
            }
        });
        // Emoji chosen in the picker are inserted into this EditText.
        emoticonPickerView.attachEditText(messageEditText);

        // The panel starts hidden, so only the input bar is visible at first.
        mPanelLayout.handleHide();
        // When the keyboard appears, the emoji toggle is reset and the more panel is hidden, so
        // only the keyboard occupies the bottom area.
        KeyboardUtil.attach(container.getActivity(), mPanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    container.getProxy().onInputPanelExpand();
                    hideEmojiLayout();
                    mMoreRootLayout.setVisibility(View.GONE);
                }
            }
        });
        //panel和键盘的切换工具类
        KPSwitchConflictUtil.attach(mPanelLayout, messageEditText,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        // switchToPanel true means a panel is replacing the keyboard: the edit
                        // text loses focus and the bar leaves audio mode; false means the keyboard
                        // comes back.
                        if (switchToPanel) {
                            container.getProxy().onInputPanelExpand();
                            messageEditText.clearFocus();
                            hideAudioLayout();
                        } else {
                            messageEditText.requestFocus();
                        }

                        // For the emoji trigger, the more panel is hidden so only the emoji
                        // sub-panel shows, and focus returns to the edit text so picked emoji land
                        // there.
                        if (v == emojiLayout) { //表情
                            mMoreRootLayout.setVisibility(View.GONE);
                            if (switchToPanel) { //键盘到表情
                                showEmojiLayout();
                            } else { //表情到键盘
                                hideEmojiLayout();
                            }
                            messageEditText.requestFocus();
                        } else if (v == moreFuntionButtonInInputBar) { //加号
                            hideEmojiLayout();
                        }
                    }
                }, new KPSwitchConflictUtil.SubPanelAndTrigger(emoticonPickerView, emojiLayout));
    }

    /**
     * 发送文本消息
     */
    private void onTextMessageSendButtonPressed() {
        // Surrounding whitespace is trimmed; the send button is only visible when the text has
        // non-blank content.
        String inputText = messageEditText.getText().toString().trim();

        Message message = UiMessageBuilder.createTextMessage(container.getRoomId(), inputText);
        // The box is cleared only when the proxy reports success, so a failed send keeps the
        // draft.
        boolean success = container.getProxy().sendMessage(message);
        if (success) {
            restoreText(true);
        }
    }

    private void hideKeyBoard() {
        // Hides both the panel and the keyboard, then has the panel layout apply its hidden state.
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
        mPanelLayout.handleHide();
    }

    private void hideEmojiLayout() {
        // Cancels any pending delayed emoji show, then swaps the two toggle icons back to the
        // keyboard-to-emoji state.
        uiHandler.removeCallbacks(showEmojiRunnable);
        keyboardToemojiBtn.setVisibility(View.INVISIBLE);
        emojiToKeyboardBtn.setVisibility(View.VISIBLE);
    }


    private void toggleActionPanelLayout() {
        // A pending show of the actions layout is cancelled first, so it cannot reopen what this
        // toggle closes.
        uiHandler.removeCallbacks(showMoreFuncRunnable);
        if (mMoreRootLayout != null) {
            // Visible: hide the actions and bring the keyboard back. Hidden: notify expansion,
            // show the actions, and drop the panel and keyboard.
            if (mMoreRootLayout.getVisibility() == View.VISIBLE) {
                mMoreRootLayout.setVisibility(View.GONE);
                KPSwitchConflictUtil.showKeyboard(mPanelLayout, messageEditText);
            } else {
                container.getProxy().onInputPanelExpand();
                mMoreRootLayout.setVisibility(View.VISIBLE);
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                mPanelLayout.handleHide();
            }
        }
    }

   /*
      UI点击事件
    */

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view identity; any other view routed here is ignored.
            if (v == switchToTextButtonInInputBar) {
                //切换到文本输入
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputMethod(messageEditText);
                    }
                }, 200);
                keyboardToemojiBtn.setVisibility(View.INVISIBLE);
                emojiToKeyboardBtn.setVisibility(View.VISIBLE);
                hideAudioLayout();
            } else if (v == sendMessageButtonInInputBar) {
                //发送按钮
                onTextMessageSendButtonPressed();
            } else if (v == switchToAudioButtonInInputBar) {
                //语音按钮
                KeyboardUtil.hideKeyboard(messageEditText);
                keyboardToemojiBtn.setVisibility(View.INVISIBLE);
                emojiToKeyboardBtn.setVisibility(View.VISIBLE);
                showAudioLayout();
            } else if (v == moreFuntionButtonInInputBar) {
                //加号按钮
                toggleActionPanelLayout();
            }
        }
    };

    // 延迟展示表情
    private Runnable showEmojiRunnable = new Runnable() {

        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    // 加号
    private Runnable showMoreFuncRunnable = new Runnable() {

        @Override
        public void run() {
            actionPanelBottomLayout.setVisibility(View.VISIBLE);
        }
    };

    // 延迟显示文字
    private Runnable showTextRunnable = new Runnable() {

        @Override
        public void run() {
            showInputMethod(messageEditText);
        }
    };

    // 延迟隐藏录音
    private Runnable hideRecordRunnable = new Runnable() {
        @Override
        public void run() {
            recordContainer.setVisibility(View.GONE);
        }
    };


    // 隐藏键盘
    private void hideInputMethod() {
        // Reset here so the next showInputMethod moves the cursor to the end again.
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        KeyboardUtil.hideKeyboard(messageEditText);
        messageEditText.clearFocus();
    }

    // 隐藏录音
    private void hideAudioLayout() {
        // Text mode: the edit text replaces the record button and the switch-to-audio button
        // shows.
        audioRecordBtn.setVisibility(View.GONE);
        messageEditText.setVisibility(View.VISIBLE);
        switchToTextButtonInInputBar.setVisibility(View.GONE);
        switchToAudioButtonInInputBar.setVisibility(View.VISIBLE);
    }

    // 显示录音
    private void showAudioLayout() {
        // Audio mode: the record button replaces the edit text, and both the keyboard and the
        // panel are hidden.
        audioRecordBtn.setVisibility(View.VISIBLE);
        messageEditText.setVisibility(View.GONE);
        switchToTextButtonInInputBar.setVisibility(View.VISIBLE);
        switchToAudioButtonInInputBar.setVisibility(View.GONE);
        hideKeyBoard();
    }

    // 显示表情
    private void showEmojiLayout() {
        keyboardToemojiBtn.setVisibility(View.VISIBLE);
        emojiToKeyboardBtn.setVisibility(View.INVISIBLE);
        messageEditText.requestFocus();
    }

    // 添加皮肤（加号）
    private void addActionPanelLayout() {
        // The layout is inflated only once; inflating with mMoreRootLayout as parent attaches it,
        // so it can then be found under the root view.
        if (actionPanelBottomLayout == null) {
            View.inflate(container.getActivity(), R.layout.nim_message_activity_actions_layout, mMoreRootLayout);
            actionPanelBottomLayout = view.findViewById(R.id.actionsLayout);
            actionPanelBottomLayoutHasSetup = false;
        }

        // Called on every use; initActionPanelLayout's flag keeps ActionsPanel.init from running
        // twice.
        initActionPanelLayout();
    }


    private void showInputMethod(EditText editTextMessage) {
        KeyboardUtil.showKeyboard(editTextMessage);
        // The panel is hidden so the keyboard and a panel never share the bottom area.
        mPanelLayout.setVisibility(View.GONE);
        if (!isKeyboardShowed) {
            // 首次弹出键盘时把光标放到最后面
            editTextMessage.setSelection(editTextMessage.getText().length());
            isKeyboardShowed = true;
        }
        // The proxy is told each time the keyboard is requested, not only the first time.
        container.getProxy().onInputPanelExpand();
    }


    // 加号
    private void showActionPanelLayout() {
        addActionPanelLayout();
        // Shown through the handler, so toggleActionPanelLayout can still cancel it before it
        // runs.
        uiHandler.post(showMoreFuncRunnable);
        container.getProxy().onInputPanelExpand();
    }

    // 皮肤
    private void initActionPanelLayout() {
        // ActionsPanel.init runs once for each inflated actions layout.
        if (actionPanelBottomLayoutHasSetup) {
            return;
        }

        ActionsPanel.init(view, actions);
        actionPanelBottomLayoutHasSetup = true;
    }


    // 按需清空输入框并刷新发送按钮
    private void restoreText(boolean clear) {
        if (clear) {
            // During init clear is false, so existing text stays and only the buttons are
            // refreshed.
            messageEditText.setText("");
        }
        checkSendButtonEnable(messageEditText);
    }

    // 显示发送按钮
    private void checkSendButtonEnable(EditText editTextMessage) {
        String textMessage = editTextMessage.getText().toString();
        // Blanks are removed before the check: "   " counts as empty and shows more, "hi" shows
        // send; send becomes INVISIBLE, keeping its space, while more becomes GONE.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(textMessage))) {
            moreFuntionButtonInInputBar.setVisibility(View.GONE);
            sendMessageButtonInInputBar.setVisibility(View.VISIBLE);
        } else {
            sendMessageButtonInInputBar.setVisibility(View.INVISIBLE);
            moreFuntionButtonInInputBar.setVisibility(View.VISIBLE);
        }
    }


    // 获得光标的位置
    public int getEditSelectionStart() {
        // Lets callers insert content at the cursor position.
        return messageEditText.getSelectionStart();
    }

    private Runnable hideAllInputLayoutRunnable;


    // 隐藏所有的输入布局
    private void hideAllInputLayout(boolean immediately) {

        // Built once and reused; each call posts this same instance again.
        if (hideAllInputLayoutRunnable == null) {
            hideAllInputLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    mMoreRootLayout.setVisibility(View.GONE);
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                    mPanelLayout.handleHide();

                }
            };
        }

        // If not immediate, the hide waits for the platform double-tap timeout; immediate uses a
        // zero delay but still runs through the handler.
        long delayMillis = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        uiHandler.postDelayed(hideAllInputLayoutRunnable, delayMillis);
    }

    /**
     * *********************** 语音 ***********************
     */

    /**
     * 初始化语音录制按钮
     */
    private void initAudioRecordButton() {
        audioRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the helper is created if needed, and recording starts only if the
                // permission check passes; touched is set before the start so onRecordStart sees
                // it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    initAudioRecord();
                    if (audioMessageHelper.checkPermission()) {
                        touched = true;
                        onStartAudioRecord();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    touched = false;
                    if (started) {
                        onEndAudioRecord(isCancelled(v, event));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touched = true;
                    if (started) {
                        cancelAudioRecord(isCancelled(v, event));
                    }
                }
                // Returning false leaves the button's own touch handling in place.
                return false;
            }
        });
    }

    /**
     * 根据触摸点是否在按钮范围内来判断是否为取消录制
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a button spanning x 100 to 300 with its top at y 500 cancels at rawX 50, or at
        // rawY 450, which is below 460, but not at rawY 470; moving below the button never
        // cancels.
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth() || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    private void initAudioRecord() {
        // Created once, using the global IMUIClient config or a default-built one; the maximum
        // time is multiplied by 1000, so 60 becomes 60000.
        if (audioMessageHelper == null) {
            UiConfig uiConfig = IMUIClient.getInstance().getUiConfig();
            if (uiConfig == null) {
                uiConfig = new UiConfig.Builder().build();
            }
            audioMessageHelper = new AudioRecordHelper(container.getActivity(), uiConfig.getAudioRecordMaxTime() * 1000);
            audioMessageHelper.setCallback(this);
        }
    }

    private void onStartAudioRecord() {
        // Stops any message playback and keeps the screen on while recording.
        MessageAudioControl.getInstance(container.getActivity()).stopAudio();
        container.getActivity().getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.doStartRecording();
        // A new recording always starts outside the cancel zone.
        cancelled = false;
    }

    private void onEndAudioRecord(boolean cancel) {
        onEndAudioRecord(cancel, false);
    }

    /**
     * autoCancel is true only when onRecordFinish reports that the time limit was reached; it
     * picks the over-long tip.
     */
    private void onEndAudioRecord(boolean cancel, boolean autoCancel) {
        started = false;
        // setFlags with value 0 and the keep-screen-on mask clears that flag again.
        container.getActivity().getWindow().setFlags(0, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioMessageHelper.stopRecording(cancel);
        // A cancelled or too-short recording (record time below 1) tells the proxy
        // recordVoice(true), the same call made on a recording error.
        if (cancel || audioMessageHelper.getRecordTime() < 1) {
            container.getProxy().recordVoice(true);
        }
        audioRecordBtn.setText(R.string.record_audio);
        audioRecordBtn.setBackgroundResource(R.drawable.shape_record_button_normal);

        stopAudioRecordAnim(cancel, autoCancel);

        //恢复文本录制
        switchToTextButtonInInputBar.setEnabled(true);
        moreFuntionButtonInInputBar.setEnabled(true);
        emojiLayout.setEnabled(true);
    }

    private void cancelAudioRecord(boolean cancel) {
        // Moves arrive often, so the tip is only redrawn when the cancel state actually flips.
        if (this.cancelled == cancel) {
            return;
        }

        this.cancelled = cancel;
        updateTimerTip(cancel);
    }

    private void updateTimerTip(boolean cancel) {
        if (cancel) {
            audioCountdown.setVisibility(View.GONE);
            audioVolLayout.setVisibility(View.VISIBLE);
            // The volume animation is restarted if showCountDown had stopped it.
            AnimationDrawable animation = (AnimationDrawable) audioAnim.getDrawable();
            if (!animation.isRunning()) {
                animation.start();
            }

            audioRecordBtn.setText(R.string.record_audio_cancel);
            recordVoiceTip.setText(R.string.recording_cancel_tip);
            audioAnimLayout.setBackgroundResource(R.drawable.shape_record_audio_toast_cancel_bg);
            // The cancel tip color differs from the color used by the normal and alert tips below.
            recordVoiceTip.setTextColor(0xffe3e3e6);
        } else {
            audioRecordBtn.setText(R.string.record_audio_end);
            recordVoiceTip.setText(R.string.recording_cancel);
            recordVoiceTip.setTextColor(0xffb0b1b8);
            audioAnimLayout.setBackgroundResource(R.drawable.shape_record_audio_toast_normal_bg);
        }
    }

    private void playAudioRecordAnim() {
        // A pending hide from an earlier alert is cancelled before the overlay is shown.
        uiHandler.removeCallbacks(hideRecordRunnable);
        recordContainer.setVisibility(View.VISIBLE);
        AnimationDrawable animation = (AnimationDrawable) audioAnim.getDrawable();
        animation.start();

        audioVolLayout.setVisibility(View.VISIBLE);
        audioCountdown.setVisibility(View.GONE);
        audioShortAlter.setVisibility(View.GONE);
    }

    private void stopAudioRecordAnim(boolean cancel, boolean autoCancel) {

        // Cancelled or long enough: at the time limit show the long tip, otherwise hide at once.
        // Not cancelled with a record time of 0: show the short tip.
        if (cancel || audioMessageHelper.getRecordTime() >= 1) {
            if (autoCancel) {
                showRecordAudioAlertTip(R.string.recording_long_tip);
            } else {
                recordContainer.setVisibility(View.GONE);
            }
        } else {
            showRecordAudioAlertTip(R.string.recording_short_tip);
        }

        AnimationDrawable animation = (AnimationDrawable) audioAnim.getDrawable();
        animation.stop();

    }

    private void showCountDown(int time) {
        // Stops the volume animation so the countdown number replaces it.
        AnimationDrawable animation = (AnimationDrawable) audioAnim.getDrawable();
        if (animation.isRunning()) {
            animation.stop();
        }

        audioVolLayout.setVisibility(View.GONE);
        audioCountdown.setVisibility(View.VISIBLE);
        audioCountdown.setText(String.valueOf(time));
    }

    public boolean isRecording() {
        // False before the first touch, because the helper does not exist yet.
        return audioMessageHelper != null && audioMessageHelper.isRecording();
    }

    /*
      语音回调
     */
    @Override
    public void onRecordSucess(String filePath, long audioLength) {
        // The file is sent as soon as the helper reports success; the send result is not checked.
        Message message = UiMessageBuilder.createAudioMessage(container.getRoomId(), filePath, audioLength);
        container.getProxy().sendMessage(message);
    }

    @Override
    public void onRecordError() {
        SCToast.toast(container.getActivity(), null, container.getActivity().getString(R.string.recording_error), Toast.LENGTH_SHORT);
        container.getProxy().recordVoice(true);
    }

    @Override
    public void onRecordStart() {
        // started is set before the touched check, so the end path still runs when the helper
        // stops later.
        started = true;
        if (!touched) {
            return;
        }
        audioRecordBtn.setBackgroundResource(R.drawable.shape_record_button_pressed);

        updateTimerTip(false);
        playAudioRecordAnim();
        // recordVoice(false) marks the start; the end and error paths call recordVoice(true).
        container.getProxy().recordVoice(false);

        // Text, more and emoji controls stay disabled until onEndAudioRecord.
        switchToTextButtonInInputBar.setEnabled(false);
        moreFuntionButtonInInputBar.setEnabled(false);
        emojiLayout.setEnabled(false);

    }

    @Override
    public void onRecordTick(int timeLeft) {
        // The countdown shows only for the last ten ticks and not in the cancel state: timeLeft 10
        // shows "10", and 11 shows nothing.
        if (!cancelled && timeLeft < 11) {
            showCountDown(timeLeft);
        }
    }

    @Override
    public void onRecordFinish() {
        // Reaching the time limit ends the recording as not cancelled, with autoCancel set so the
        // over-long tip appears.
        onEndAudioRecord(false, true);
    }

    private void showRecordAudioAlertTip(@StringRes int messageId) {
        audioAnimLayout.setBackgroundResource(R.drawable.shape_record_audio_toast_normal_bg);
        recordVoiceTip.setText(messageId);
        recordVoiceTip.setTextColor(0xffb0b1b8);
        audioShortAlter.setVisibility(View.VISIBLE);
        audioVolLayout.setVisibility(View.GONE);
        audioCountdown.setVisibility(View.GONE);
        // The alert stays on screen for 1500 ms, then hideRecordRunnable removes the overlay.
        uiHandler.postDelayed(hideRecordRunnable, 1500);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return immediately.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }
}
