/*
 * Hosts an inflated keyboard panel with a finish button, a copy button that sends clipboard text,
 * a delete button that sends "#delete", and a CustomGridViewGroup of KeyWordView keys. setType
 * loads key and row data for a type string from KeyboardManager, adjusts the side buttons for that
 * type, fills the grid and fixes this view's height. Touches are tracked in onInterceptTouchEvent
 * and onTouchEvent: a press, or a large enough move, shows a popup on the key under the finger
 * through showPop, and release goes through hidePop, which reports the highlighted key's text to
 * the item listener. mShowPos, mOldX and mOldY carry that state between events.
 */
package com.lanvitor.android.sdk.keyboard.widgit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.keyboard.R;
import com.lanvitor.android.sdk.keyboard.model.KeyboardBean;
import com.lanvitor.android.sdk.keyboard.model.KeyboardManager;
import com.lanvitor.android.sdk.keyboard.model.RowBean;
import com.lanvitor.android.sdk.keyboard.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义键盘
 *
 */

public class KeyBoardView extends LinearLayout {
    private Context mContext;


    /**
     * 行间距
     */
    private int mVerticalSpacing = 12;
    /**
     * 列间距
     */
    private int mHorizontalSpacing = 5;
    /**
     * 素组列高
     */
    private int mLineHeight = 44;

    /**
     * 固定高度
     */
    private int mMaxHeight = 0;
    private static final String VIN_TYPE = "VIN";
    private static final String ID_CARD_TYPE = "IDCard";
    private static final String DATE_TYPE = "Date";
    private static final String PROVINCE_TYPE = "PlateProvince";
    private static final String NUM_LETTER_TYPE = "PlateNumber";


    /**
     * 键盘数据
     */
    private List<KeyboardBean> mDataList;

    /**
     * 键盘按键
     */
    private List<KeyWordView> mKeyWordViews = new ArrayList<>();

    private RelativeLayout mFinishLL;
    private CustomGridViewGroup mContentView;
    private LinearLayout mDeleteLL;
    private TextView mCopyTv;


    /**
     * 键盘点击事件
     */
    private OnKeyBoardItemClickListener mKeyBoardItemClickListener;

    /**
     * 完成事件
     */
    private OnFinishListener mFinishListener;


    /**
     * Index into mKeyWordViews of the key whose popup is showing, or -1 for none.
     */
    private int mShowPos = -1;

    /**
     * Last point at which popups were updated; -1 when no touch is in progress.
     */
    private int mOldX = -1;
    private int mOldY = -1;

    public KeyBoardView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.keyboard_pop, null);

        TextView finishTv = (TextView) contentView.findViewById(R.id.keyboard_finish_tv);
        //完成
        mFinishLL = (RelativeLayout) contentView.findViewById(R.id.keyboard_finish_rl);
        finishTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        });
        // 复制
        mCopyTv = (TextView) contentView.findViewById(R.id.keyboard_copy_tv);
        mCopyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKeyBoardItemClickListener != null) {
                    mKeyBoardItemClickListener.onClick(view, getCopyValue());
                }
            }
        });
        // 删除
        mDeleteLL = (LinearLayout) contentView.findViewById(R.id.keyboard_delete_ll);
        mDeleteLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKeyBoardItemClickListener != null) {
                    mKeyBoardItemClickListener.onClick(view, "#delete");
                }
            }
        });
        //键盘
        mContentView = (CustomGridViewGroup) contentView.findViewById(R.id.keyboard_content);

        // The inflated panel is added as this view's only child, so the grid and the buttons all
        // sit inside it.
        addView(contentView);

    }

    /**
     * 根据不同的类型 初始化view
     *
     * @param type 键盘类型
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Keys and rows come from the manager for the type; if either is null, the view is left as
        // it was.
        mDataList = KeyboardManager.getInstance(mContext).getKeyBoardValue(type);
        List<RowBean> rows = KeyboardManager.getInstance(mContext).getKeyBoardRowValue(type);
        if (mDataList == null) {
            return;
        }
        if (rows == null) {
            return;
        }
        // ID card and date keys are 49 dp tall; the field keeps this value for later setType calls
        // on the same view.
        if (TextUtils.equals(type, ID_CARD_TYPE) || TextUtils.equals(DATE_TYPE, type)) {
            mLineHeight = 49;
        }
        mContentView.removeAllViews();
        // The row list goes in before showView and the spacing setters, because both read the
        // column width and the column count it recalculates.
        mContentView.setRowConfigList(rows);
        // Runs before the spacing setters, because the ID card and date layouts lower
        // mVerticalSpacing to 5 dp, and that value must reach the grid.
        showView(type);
        //根据不同的类型设置各自的UI
        mContentView.setVerticalSpacing(mVerticalSpacing);
        mContentView.setHorizontalSpacing(mHorizontalSpacing);
        mContentView.setItemHeight(mLineHeight);
        mContentView.removeAllViews();
        mKeyWordViews = new ArrayList<>();
        for (KeyboardBean key : mDataList) {
            final KeyWordView view = KeyWordView.newKeyWordView(mContext, key);
            mContentView.addView(view);
            mKeyWordViews.add(view);
            // The listener does nothing, but setting it makes each key clickable; presses are
            // reported from hidePop, not from here.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Height in dp is the row heights, the gaps between rows and 54 dp, the same 54 dp
        // isInScope uses as the offset of the grid; for example, 4 rows of 44 dp with 12 dp gaps
        // gives 176 + 36 + 54 = 266.
        int height = mLineHeight * rows.size() + mVerticalSpacing * (rows.size() - 1) + 54;
        layoutParams.height = ScreenUtil.dip2px(mContext, height);
        mMaxHeight = layoutParams.height;
        setLayoutParams(layoutParams);
    }


    /**
     * 展示当前的值
     *
     * @param showPos
     * @param wordViews
     * @param x
     * @param y
     */
    public int showPop(int showPos, List<KeyWordView> wordViews, int x, int y, boolean isShow) {
        // A release goes to hidePop, which may report the current key, and the -1 returned clears
        // the caller's state.
        if (!isShow) {
            hidePop();
            return -1;
        }

        // The key shown before is hidden once the point has left it.
        if (showPos != -1) {
            KeyWordView temView = wordViews.get(showPos);
            if (!isInScope(temView, x, y)) {
                temView.hidePop();
            }
        }

        boolean isHavePop = false;

        // Only the first key that contains the point shows a popup, and every other key is hidden;
        // if no key contains it, the showPos passed in is returned unchanged.
        for (int i = 0; i < wordViews.size(); i++) {
            final KeyWordView wordView = wordViews.get(i);
            int width = ScreenUtil.getViewWidth(wordView);
            if (isInScope(wordView, x, y)) {
                if (!isHavePop) {
                    wordView.showPop(width);
                    isHavePop = true;
                    showPos = i;
                }
            } else {
                wordView.hidePop();
            }
        }

        return showPos;
    }


    /**
     * 判断当前点是否在key范围内
     *
     * @param wordView
     * @param x
     * @param y
     * @return
     */
    private boolean isInScope(KeyWordView wordView, int x, int y) {
        // x is compared with the key's position in the window, while y is compared with the key's
        // Y inside the grid plus 54 dp.
        int[] location = new int[2];
        wordView.getLocationInWindow(location);
        int height = ScreenUtil.getViewHeight(wordView);
        int width = ScreenUtil.getViewWidth(wordView);
        int contentHeight = ScreenUtil.dip2px(mContext, 54);
        boolean isInRow = location[0] <= x && x <= location[0] + width;
        // For example, at density 3 a key at Y 100 px with a height of 132 px matches y from 262
        // to 394.
        boolean isInColoum = y >= contentHeight + wordView.getY() && y <= contentHeight +
                wordView.getY() + height;
        return isInRow && isInColoum;
    }

    //根据不同的类型 重新设置view的视图
    private void showView(String type) {
        // Type strings that match none of these leave the side buttons as an earlier call set
        // them.
        if (TextUtils.equals(type, VIN_TYPE)) {
            showVinView();
        } else if (TextUtils.equals(type, ID_CARD_TYPE)) {
            showIdCardView();
        } else if (TextUtils.equals(type, DATE_TYPE)) {
            showDateView();
        } else if (TextUtils.equals(type, NUM_LETTER_TYPE)) {
            showNumLetterView();
        } else if (TextUtils.equals(type, PROVINCE_TYPE)) {
            showProvinceView();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Popups are driven from here, so tracking goes on even while child keys consume the
        // touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts fresh, so a popup left from an earlier gesture is not used as
                // the previous key.
                mShowPos = -1;
                mOldX = x;
                mOldY = y;
                mShowPos = showPop(mShowPos, mKeyWordViews, mOldX, mOldY, true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Small moves are ignored: at density 3 the finger must move at least 57 px
                // sideways or 66 px vertically for 44 dp keys.
                if (Math.abs(x - mOldX) < ScreenUtil.dip2px(mContext, 38) / 2 && Math.abs(y -
                        mOldY) < ScreenUtil.dip2px(mContext, mLineHeight) / 2) {
                    break;
                }
                mShowPos = showPop(mShowPos, mKeyWordViews, x, y, true);
                mOldX = x;
                mOldY = y;
                break;
            case MotionEvent.ACTION_UP:
            // ACTION_UP and every other action, including a cancel, end the gesture and go through
            // the release path.
            default:
                mShowPos = showPop(mShowPos, mKeyWordViews, x, y, false);
                mOldX = -1;
                mOldY = -1;
                break;
        }

        // Touches are never taken from the children, so keys still receive their own events.
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The same threshold as the intercept path, but it triggers only when strictly
                // larger.
                if (Math.abs(x - mOldX) > ScreenUtil.dip2px(mContext, 38) / 2 || Math.abs(y -
                        mOldY) > ScreenUtil.dip2px(mContext, mLineHeight) / 2) {
                    mShowPos = showPop(mShowPos, mKeyWordViews, x, y, true);
                    mOldX = x;
                    mOldY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // hidePop reports the key at mShowPos before the state is cleared, so the reset
                // must come after it.
                hidePop();
                mShowPos = -1;
                mOldX = -1;
                mOldY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void showVinView() {
        mFinishLL.setVisibility(VISIBLE);
        mDeleteLL.setVisibility(VISIBLE);
        mCopyTv.setVisibility(VISIBLE);
        // Half the space left after nine spacings, a 10 dp margin and seven keys; for example, at
        // 1080 px with 165 px and 7 * 91 px, that is (1080 - 165 - 637) / 2 = 139 px for each of
        // the delete and copy buttons.
        int width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext,
                mHorizontalSpacing * 9 + 10)
                - mContentView.getMinItemWidth() * 7) / 2;
        ViewGroup.LayoutParams layoutParams = mDeleteLL.getLayoutParams();
        layoutParams.width = width;
        mDeleteLL.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams copyLayoutParams = mCopyTv.getLayoutParams();
        copyLayoutParams.width = width;
        mCopyTv.setLayoutParams(copyLayoutParams);
    }

    private void showIdCardView() {
        mFinishLL.setVisibility(VISIBLE);
        mDeleteLL.setVisibility(VISIBLE);
        mCopyTv.setVisibility(GONE);
        mVerticalSpacing = 5;
        ViewGroup.LayoutParams layoutParams = mDeleteLL.getLayoutParams();
        // The delete button takes what remains of the row after two keys, two spacings and the
        // margin, and its height matches a key.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext,
                mHorizontalSpacing * 2 + 10)
                - mContentView.getMinItemWidth() * 2;
        layoutParams.height = ScreenUtil.dip2px(mContext, mLineHeight);
        mDeleteLL.setLayoutParams(layoutParams);

    }

    private void showDateView() {
        mFinishLL.setVisibility(VISIBLE);
        mDeleteLL.setVisibility(VISIBLE);
        mCopyTv.setVisibility(GONE);
        mVerticalSpacing = 5;
        ViewGroup.LayoutParams layoutParams = mDeleteLL.getLayoutParams();
        // Half the width left after one key, two spacings and the margin.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext,
                mHorizontalSpacing * 2 + 10)
                - mContentView.getMinItemWidth()) / 2;
        layoutParams.height = ScreenUtil.dip2px(mContext, mLineHeight);
        mDeleteLL.setLayoutParams(layoutParams);

    }

    /**
     * Only the finish button is shown for province keys.
     */
    private void showProvinceView() {
        mFinishLL.setVisibility(VISIBLE);
        mDeleteLL.setVisibility(GONE);
        mCopyTv.setVisibility(GONE);

    }

    private void showNumLetterView() {
        mFinishLL.setVisibility(VISIBLE);
        mDeleteLL.setVisibility(VISIBLE);
        mCopyTv.setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = mDeleteLL.getLayoutParams();
        // The same split as the VIN layout, but with eight spacings instead of nine.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext,
                mHorizontalSpacing * 8 + 10)
                - mContentView.getMinItemWidth() * 7) / 2;
        mDeleteLL.setLayoutParams(layoutParams);
    }


    /**
     * 设置完成监听
     *
     * @param l
     */
    public void setOnFinishListener(OnFinishListener l) {
        mFinishListener = l;
    }

    /**
     * 设置键盘点击监听
     *
     * @param l
     */
    public void setOnKeyboardItemClickListener(OnKeyBoardItemClickListener l) {
        mKeyBoardItemClickListener = l;
    }

    /**
     * 获取最大的高度
     *
     * @return
     */
    public int getMaxHeight() {
        return mMaxHeight;
    }

    /**
     * 复制
     *
     * @return
     */
    private String getCopyValue() {
        // Every missing piece returns an empty string; otherwise the text of the first clip item
        // is returned.
        if (mContext == null) {
            return "";
        }
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context
                .CLIPBOARD_SERVICE);

        if (clipboard == null) {
            return "";
        }

        // 返回数据
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() != 0) {
            ClipData.Item clipText = clipData.getItemAt(0);
            if (clipText == null || clipText.getText() == null) {
                return "";
            }
            return (clipText.getText().toString());
        } else {
            return "";
        }
    }


    /**
     * 键盘点击事件
     */
    public interface OnKeyBoardItemClickListener {
        void onClick(View v, String value);
    }

    /**
     * 完成事件
     */
    public interface OnFinishListener {
        void onFinish();
    }

    public void hidePop() {
        for (int i = 0; i < mKeyWordViews.size(); i++) {
            final KeyWordView wordView = mKeyWordViews.get(i);
            // Views were built from mDataList in order, so index i in both lists refers to the
            // same key; keys marked unclickable hide their popup without reporting.
            if (mShowPos != -1 && mShowPos == i) {
                KeyboardBean key = mDataList.get(i);
                if (mKeyBoardItemClickListener != null) {
                    if (!key.isUnClickable())
                        mKeyBoardItemClickListener.onClick(wordView, wordView.getText()
                                .toString());
                }
            }
            wordView.hidePop();
        }

    }
}
