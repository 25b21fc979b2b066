/*
 * Draws a row of up to three equal-width text tabs with a colored bar under the selected one, and
 * animates that bar when a tab is tapped. init builds one TextView per option and creates the
 * animator, so it must run before the bar is drawn or a tab is tapped. A tap goes through onClick,
 * which reports the index to the listener, moves the selection with setCurrentTab and starts a
 * ValueAnimator whose frames reach onDraw through onScrolled and mCurrentScroll. onDraw works out
 * the bar's two ends from mCurrentScroll, the old and new selected tabs and mTotalScroll, either
 * stretching then shrinking the bar (caterpillar) or sliding it whole.
 */
package com.lanvitor.android.jarvis.webview.navigation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.navigation.parser.model.NavigationConfig;
import com.lanvitor.android.jarvis.webview.navigation.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *   线中心模式下的导航栏组件
 * </p>
 *
 */
public class LineTabLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener,View.OnClickListener {

    private static final int ITEM_TEXT_COLOR_SELECT = 0xFFFFC445;
    private static final int ITEM_TEXT_COLOR_NORMAL = 0xFF999999;
    private static final int TEXT_CENTER = 0;
    private static final int LINE_CENTER = 1;
    private static final int MAX_TAB_COUNT = 3;
    private static final int DURATION_TIME = 300;
    private static final int FOOTER_COLOR = 0xFFFFC445;
    /**
     * Added to a tab's position to form its view id; onClick subtracts it again to get the
     * position back.
     */
    private static final int BASE_ID = 0xFFFF00;

    private int mItemCount = 0;
    private RectF drawLineRect;
    /**
     * Animated left edge in pixels, from which onDraw measures how far the bar has travelled away
     * from the old tab.
     */
    private int mCurrentScroll = 0;
    /**
     * Signed distance oldLeft - newLeft of the last tapped move, so it is negative when moving
     * right; half its size marks where the caterpillar bar switches from stretching to shrinking.
     */
    private int mTotalScroll = 0;
    private int mSelectedTab = 0;
    /**
     * Tab the bar starts from; setCurrentTab saves the previous selection here.
     */
    private int mOldSelectedTab = 0;
    private int mFootLineColor;
    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private float mFooterLineHeight;
    private int mTextColorSelected;
    private int mTextColorNormal;
    private List<NavigationConfig.CenterMode.Option> mTitles;
    private Paint mPaintFooterLine;
    private ValueAnimator valueAnimatorLeft;
    private boolean isCaterpillar;
    private boolean isRoundRectangleLine;
    private float mItemLineWidth;
    private int linePaddingBottom;
    private int textCenterFlag;
    /**
     * Set by onClick so the next onDraw returns before painting the bar, and cleared there.
     */
    private boolean isNewClick;
    private OnIndiacatorClickListener mOnIndicatorClickListener;

    public LineTabLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        setFocusable(true);
        mFootLineColor = FOOTER_COLOR;
        mTextSizeNormal = ScreenUtil.dp2px(mTextSizeNormal);
        mTextSizeSelected = ScreenUtil.dp2px(mTextSizeNormal);
        mFooterLineHeight = ScreenUtil.dp2px(3);
        mTextColorSelected = ITEM_TEXT_COLOR_SELECT;
        mTextColorNormal = ITEM_TEXT_COLOR_NORMAL;
        isCaterpillar = true;
        isRoundRectangleLine = true;
        mItemLineWidth = ScreenUtil.dp2px(24);
        linePaddingBottom = 0;
        textCenterFlag = TEXT_CENTER;
        // LinearLayout skips onDraw by default; without this call the bar would never be painted.
        setWillNotDraw(false);
        initDraw();
    }

    public LineTabLayout(Context context){
        this(context,null);
    }

    /**
     * 设置居中线段的高度，默认为3dp
     * @param mFooterLineHeight 设置居中线段的高度
     */
    public void setFooterLineHeight(int mFooterLineHeight) {
        // Takes dp and stores pixels; onDraw uses it as the bar's thickness and, for rounded bars,
        // half of it as the corner radius.
        this.mFooterLineHeight = ScreenUtil.dp2px(mFooterLineHeight);
        invalidate();
    }

    /**
     * 设置线段距离底部的边距
     * @param linePaddingBottom 线段距离底部的边距
     */
    public void setLinePaddingBottom(int linePaddingBottom) {
        // Stored as pixels without conversion; it lifts the bar off the bottom edge and, in
        // LINE_CENTER mode, pads tabs created afterwards by add.
        this.linePaddingBottom = linePaddingBottom;
        invalidate();
    }

    /**
     * 设置文字的居中模式
     * @param textCenterFlag 文字的居中模式
     */
    public void setTextCenterFlag(int textCenterFlag) {
        // Only tabs built by a later init read this flag; existing tabs keep their padding.
        this.textCenterFlag = textCenterFlag;
        invalidate();
    }

    /**
     * 设置线段的宽度
     * @param itemLineWidth 线段的宽度
     */
    public void setItemLineWidth(int itemLineWidth) {
        // Converted from dp; onDraw caps it at one tab's width.
        this.mItemLineWidth = ScreenUtil.dp2px(itemLineWidth);
        invalidate();
    }

    /**
     * 设置线段模式
     * @param caterpillar 是否设置为毛毛虫模式
     */
    public void setCaterpillar(boolean caterpillar) {
        isCaterpillar = caterpillar;
        invalidate();
    }

    /**
     * 设置圆角矩形样式的线段或者普通矩形样式的线段
     * @param roundRectangleLine  如果为true,则为圆角矩形，否则为矩形
     */
    public void setRoundRectangleLine(boolean roundRectangleLine) {
        isRoundRectangleLine = roundRectangleLine;
    }

    private void initDraw(){
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setAntiAlias(true);
        mPaintFooterLine.setStyle(Paint.Style.FILL);
        drawLineRect = new RectF(0,0,0,0);
    }

    public void setFootLineColor(int mFootLineColor) {
        this.mFootLineColor = mFootLineColor;
        invalidate();
    }

    public void setTextSizeNormal(float size){
        this.mTextSizeNormal = ScreenUtil.dp2px(size);
        updateItemText();
    }

    public void setTextSizeSelected(float size){
        this.mTextSizeSelected = ScreenUtil.dp2px(size);
        updateItemText();
    }

    public void setTextColorNormal(int mTextColorNormal) {
        this.mTextColorNormal = mTextColorNormal;
        updateItemText();
    }

    public void setTextColorSelected(int textColorSelect) {
        this.mTextColorSelected = textColorSelect;
        updateItemText();
    }

    /**
     * Reapplies color and size to each TextView child by its selected state, so the style setters
     * also reach tabs that are already built.
     */
    private void updateItemText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof TextView){
                TextView tvChild = (TextView) child;
                if(tvChild.isSelected()){
                    tvChild.setTextColor(mTextColorSelected);
                    tvChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeSelected);
                }else{
                    tvChild.setTextColor(mTextColorNormal);
                    tvChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because a tap sets this flag, the first frame after it paints no bar; later animator
        // frames draw normally.
        if(isNewClick){
            isNewClick = false;
            return;
        }
        if (mItemCount == 0) {
            return;
        }
        int viewWidth = getWidth();
        // Divides by mItemCount, so nothing is drawn until init has added at least one tab.
        int tabWidth = viewWidth / mItemCount;//每个tab的宽度
        // Distance the bar has moved from the old tab's left edge; positive when moving right,
        // negative when moving left.
        float offsetScroll = Math.abs(mCurrentScroll) - Math.abs(mOldSelectedTab * tabWidth);//当前滑动的偏移量
        // The cap is written back to the field, so a width set wider than a tab stays clamped
        // afterwards.
        mItemLineWidth = mItemLineWidth > tabWidth ? tabWidth : mItemLineWidth;
        // Left inset that centers the bar in a tab; lineMaxWidth is the matching right end.
        // Example: tabWidth 300 and bar 72 give 114 and 186.
        float computeLineWidth = (tabWidth - mItemLineWidth)/2;
        float lineMaxWidth = tabWidth - computeLineWidth;
        // True once the bar has covered more than half of the move.
        boolean isPrevious = Math.abs(offsetScroll) > Math.abs(mTotalScroll)/2;//是否越过中点

        float divLeft;//指示器的左侧
        float divRight;//指示器的右侧
        mPaintFooterLine.setColor(mFootLineColor);
        if (isCaterpillar) {
            //毛毛虫式线段
            if (offsetScroll > 0) {
                // Moving right with tabWidth 300, bar 72 and mTotalScroll -300: at offset 100 the
                // right end stretches to 186 + 200 = 386 while the left stays at 114; past
                // halfway, at offset 200, the left end pulls in to 300 + 114 - 200 = 214 and the
                // right rests at 486, ending at 414..486 when the offset reaches 300.
                if(isPrevious){
                    divLeft = mSelectedTab * tabWidth + computeLineWidth + (mTotalScroll + offsetScroll) * 2;
                    divRight = mSelectedTab * tabWidth + lineMaxWidth;
                }else{
                    divLeft = (mOldSelectedTab * tabWidth) + computeLineWidth;
                    divRight = (mOldSelectedTab * tabWidth) + lineMaxWidth + offsetScroll * 2;
                }
            } else if (offsetScroll < 0) {
                // Mirror of the rightward case, with mTotalScroll 300 from tab 1: offset -100
                // stretches the left end out to give 214..486, then offset -200 pulls the right
                // end back to give 114..386.
                if(isPrevious){
                    divLeft = (mSelectedTab * tabWidth) + computeLineWidth;
                    divRight = (mSelectedTab * tabWidth) + lineMaxWidth + (mTotalScroll + offsetScroll) * 2;
                }else{
                    divLeft = (mOldSelectedTab * tabWidth) + computeLineWidth + offsetScroll * 2;
                    divRight = (mOldSelectedTab * tabWidth) + lineMaxWidth;
                }
            } else {
                // No offset, so the bar sits centered under the selected tab.
                divLeft = (mSelectedTab * tabWidth) + computeLineWidth;
                divRight = (mSelectedTab * tabWidth) + lineMaxWidth;
            }
        } else {
            //拖尾式线段
            if(offsetScroll == 0){
                divLeft = (mSelectedTab * tabWidth) + computeLineWidth;
                divRight = (mSelectedTab * tabWidth) + lineMaxWidth;
            }else{
                // Trailing mode shifts the whole bar by the offset and keeps its width; an offset
                // of 100 from tab 0 gives 214..286.
                divLeft = (mOldSelectedTab * tabWidth) + computeLineWidth + offsetScroll;
                divRight = (mOldSelectedTab * tabWidth) + lineMaxWidth + offsetScroll;
            }
        }

        float bottom = getHeight() - linePaddingBottom;
        float top = bottom - mFooterLineHeight;
        drawLineRect.left = divLeft;
        drawLineRect.right = divRight;
        drawLineRect.bottom = bottom;
        drawLineRect.top = top;
        // A radius of half the thickness gives fully rounded ends.
        float arc = isRoundRectangleLine ? (mFooterLineHeight / 2 ) : 0;
        canvas.drawRoundRect(drawLineRect,arc,arc,mPaintFooterLine);
    }

    /**
     * Runs on every animator frame; storing the value and invalidating is what moves the bar.
     */
    private void onScrolled(int currentScroll) {
        mCurrentScroll = currentScroll;
        invalidate();
    }

    /**
     * Changes the selection without starting the animator or calling the listener; a position that
     * is already selected is ignored.
     */
    public synchronized void onSwitched(int position) {
        if (mSelectedTab == position) {
            return;
        }
        setCurrentTab(position);
    }

    /**
     * Rebuilds all tabs from scratch and resets the selection and animator.
     */
    public void init(int selectedTab,List<NavigationConfig.CenterMode.Option> items){
        removeAllViews();
        mTitles = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            mTitles.add(items.get(i));
            // Stops after the third item, so no more than MAX_TAB_COUNT options become tabs.
            if(i+1 == MAX_TAB_COUNT){
                break;
            }
        }
        mItemCount = mTitles.size();
        // With every tab weighted 1, this sum splits the width equally.
        setWeightSum(mItemCount);
        // An out-of-range selection falls to the last tab, so 5 with three items becomes 2; with
        // no items it becomes 0.
        if(selectedTab >= mItemCount){
            mSelectedTab = mItemCount > 0 ? mItemCount - 1 :0;
            this.mSelectedTab = mSelectedTab;
        }else{
            this.mSelectedTab = selectedTab;
        }
        // Old and new tab start equal, so onDraw sees no motion.
        mOldSelectedTab = mSelectedTab;
        for (int i = 0; i < mItemCount; i++) {
            String title = items.get(i).getText();
            add(title,i);
        }
        // A fresh animator on each init; it runs 300 ms with deceleration and only gets its start
        // and end values when a tab is tapped.
        valueAnimatorLeft = new ValueAnimator();
        valueAnimatorLeft.setDuration(DURATION_TIME);
        valueAnimatorLeft.addUpdateListener(this);
        valueAnimatorLeft.setInterpolator(new DecelerateInterpolator());
        invalidate();
        requestLayout();
    }

    /**
     * Tabs are added in position order, so child index equals tab position, which setCurrentTab
     * relies on.
     */
    protected void add(String title, int position) {
        TextView tabTextView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1);
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setLayoutParams(lp);
        // Reads textCenterFlag and linePaddingBottom as they are now; later changes don't re-pad
        // this tab.
        if (textCenterFlag == LINE_CENTER){
            tabTextView.setPadding(0,0,0,linePaddingBottom);
        }
        tabTextView.setText(title);
        setTabTextSize(tabTextView,position == mSelectedTab);
        tabTextView.setSelected(position == mSelectedTab);
        tabTextView.setId(position + BASE_ID);
        tabTextView.setOnClickListener(this);
        addView(tabTextView);
    }

    @Override
    public void onClick(View v) {
        // Recovers the tab position from the view id set in add.
        int position = v.getId() - BASE_ID;
        isNewClick = true;
        View oldView = findViewById(mSelectedTab + BASE_ID);
        if(mSelectedTab == position){
            return;
        }
        // The listener hears of the new index before the selection and animation change.
        if(mOnIndicatorClickListener != null){
            mOnIndicatorClickListener.onClick(position);
        }
        // Animates between the two tabs' left edges in pixels; each frame arrives in
        // onAnimationUpdate.
        valueAnimatorLeft.setIntValues(oldView.getLeft(),v.getLeft());
        // Example: an old tab at 0 and a tapped tab at 300 give -300.
        mTotalScroll = oldView.getLeft() - v.getLeft();
        setCurrentTab(position);
        valueAnimatorLeft.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) valueAnimatorLeft.getAnimatedValue();
        onScrolled(value);
    }

    public int getTitleCount() {
        return mTitles != null ? mTitles.size() : 0;
    }

    public synchronized void setCurrentTab(int index) {
        // Indexes outside the loaded titles are ignored, which keeps mSelectedTab inside the tab
        // range.
        if(index < 0 || index >= getTitleCount()){
            return;
        }
        View tabView = getChildAt(mSelectedTab);
        if (tabView != null) {
            tabView.setSelected(false);
            setTabTextSize(tabView,false);
        }
        // The old tab is kept so onDraw can measure motion from it.
        mOldSelectedTab = mSelectedTab;
        mSelectedTab = index;
        tabView = getChildAt(mSelectedTab);
        if (tabView != null) {
            setTabTextSize(tabView,true);
            tabView.setSelected(true);
        }
    }

    /**
     * Applies the selected or normal size and color; children that are not TextViews are left
     * alone.
     */
    private void setTabTextSize(View tabView,boolean isSelect){
        if(tabView instanceof TextView){
            TextView tabTextView = (TextView) tabView;
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelect ? mTextSizeSelected : mTextSizeNormal);
            tabTextView.setTextColor(isSelect ? mTextColorSelected : mTextColorNormal);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Puts the scroll at the selected tab's left edge so a nonzero first selection draws with
        // zero offset; width 900 with three tabs and tab 2 gives 600. mSelectedTab only becomes
        // nonzero once init has loaded tabs, so mItemCount is not zero here.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = getWidth() * mSelectedTab / mItemCount;
        }
    }

    /**
     * Null is ignored, so this cannot clear a listener that is already set.
     */
    public void setIndicatorListener(OnIndiacatorClickListener listener){
        if(listener != null){
            this.mOnIndicatorClickListener = listener;
        }
    }

    public interface OnIndiacatorClickListener{

        /**
         * 对指示器点击进行回调
         * @param index 点击的索引
         */
        void onClick(int index);

    }
}
