/*
 * Places keyboard key children in rows, driven by an optional list of RowBean entries that give
 * each row's column count, centering and whether its width is divided. Spacing and item height are
 * given in dp and kept in pixels once converted. onMeasure walks the children, decides where rows
 * break and forces each child's LayoutParams to the computed width and the fixed height. onLayout
 * repeats the same walk to place them, so the two walks must stay in step. Callers set the row
 * list before the spacing, because setHorizontalSpacing derives the column count from that list.
 */
package com.lanvitor.android.sdk.keyboard.widgit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.keyboard.model.RowBean;
import com.lanvitor.android.sdk.keyboard.util.ScreenUtil;

import java.util.List;

/**
 * 自定义ViewGroup，按行配置排列键盘按键
 */


@SuppressWarnings("all")
public class CustomGridViewGroup extends ViewGroup {


    /**
     * These fields start as dp defaults and are overwritten with pixel values in initData, so
     * after construction they hold pixels.
     */
    private float mVerticalSpacing = 12;
    private float mHorizontalSpacing = 5;
    private int mChildHeight = 44;

    private Context mContext;

    /**
     * This field is static, so every instance shares it, and each instance's initData, setters and
     * onMeasure overwrite the value for the others.
     */
    private static int mMaxColumnWidth;
    private List<RowBean> mRowConfigList;

    /**
     * This is the row break used when no row config exists, and the column count used in initData.
     */
    private final int DEFAULT_COLUMN = 10;
    private int mMaxColumn = DEFAULT_COLUMN;

    private int mScreenWidth;

    public CustomGridViewGroup(Context context) {
        super(context);
        mContext = context;
        initData();
    }


    public CustomGridViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
    }

    public CustomGridViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
    }

    private void initData() {
        mVerticalSpacing = ScreenUtil.dip2px(mContext, mVerticalSpacing);
        mHorizontalSpacing = ScreenUtil.dip2px(mContext, mHorizontalSpacing);
        mChildHeight = ScreenUtil.dip2px(mContext, mChildHeight);

        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        // Width per column when ten columns fill the screen, less nine spacings and a 10 dp
        // margin; for example, 1080 px with 15 px spacing and a 30 px margin gives (1080 - 135 -
        // 30) / 10, which truncates to 91.
        mMaxColumnWidth = (int)((mScreenWidth - mHorizontalSpacing * (DEFAULT_COLUMN -
                1) - ScreenUtil.dip2px(mContext, 10)) / DEFAULT_COLUMN);
    }

    public int getMinItemWidth() {
        return mMaxColumnWidth;
    }

    public void setHorizontalSpacing(int dp) {
        mHorizontalSpacing = ScreenUtil.dip2px(mContext, dp);
        if (mRowConfigList == null) {
            // With no row list, the current mMaxColumn is used, which is 10 unless
            // setRowConfigList changed it.
            mMaxColumnWidth = (int) ((mScreenWidth - mHorizontalSpacing * (mMaxColumn - 1) -
                    ScreenUtil.dip2px(mContext, 10)) / mMaxColumn);

        } else {
            int maxColumns = 0;
            for (RowBean rowBean : mRowConfigList) {
                if (maxColumns < rowBean.getColumn()) {
                    maxColumns = rowBean.getColumn();
                }
            }
            // If the list is empty, maxColumns stays 0, so the next line divides by zero.
            mMaxColumn = maxColumns;
            mMaxColumnWidth = (int) ((mScreenWidth - mHorizontalSpacing * (mMaxColumn - 1) -
                    ScreenUtil.dip2px(mContext, 10)) / mMaxColumn);
        }
    }

    public void setVerticalSpacing(int dp) {
        mVerticalSpacing = ScreenUtil.dip2px(mContext, dp);
    }

    public void setItemHeight(int dp) {
        mChildHeight = ScreenUtil.dip2px(mContext, dp);
    }

    public void setRowConfigList(List<RowBean> list) {
        mRowConfigList = list;
        int maxColumns = 0;
        // Throws if list is null. A maximum of 0 or exactly 10 leaves mMaxColumnWidth unchanged,
        // and a maximum above 0 also becomes mMaxColumn.
        for (RowBean rowBean : mRowConfigList) {
            if (rowBean.getColumn() > maxColumns) {
                maxColumns = rowBean.getColumn();
            }
        }
        if (maxColumns > 0) {
            mMaxColumn = maxColumns;
            if (maxColumns != DEFAULT_COLUMN) {
                mMaxColumnWidth = (int) ((mScreenWidth - mHorizontalSpacing * (maxColumns - 1) -
                        ScreenUtil.dip2px(mContext, 10)) / maxColumns);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定自身的尺寸
        int maxWidth = resolveSize(0, widthMeasureSpec);
        // Height is not accumulated here; it is computed from the row count after the loop.
        int maxHeight = 0;

        // 定位自身所有的子view
        int leftPosition = getPaddingLeft();
        int rightPosition = getPaddingRight();
        int topPosition = getPaddingTop();
        int bottomPosition = getPaddingBottom();
        int curCol = 0;
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);

        // Recomputed on every measure using the view's padding in place of the 10 dp margin, so
        // values left by the setters are replaced here.
        mMaxColumnWidth = (int) ((mScreenWidth - mHorizontalSpacing * (mMaxColumn - 1) -
                leftPosition - rightPosition) / mMaxColumn);

        RowBean rowBean = null;
        if (mRowConfigList != null && mRowConfigList.size() > 0) {
            rowBean = mRowConfigList.get(0);
        }

        int columnWith = mMaxColumnWidth;
        int curRow = 0;
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            int childHeight = mChildHeight;

            boolean isNewRow = false;
            // A new row starts when the next key would pass the measured width, when the current
            // row's configured column count is reached, or, without a config, after 10 columns.
            if ((leftPosition + mMaxColumnWidth + rightPosition > maxWidth || (rowBean != null &&
                    rowBean.getColumn() <= curCol) || (rowBean == null && curCol >= DEFAULT_COLUMN))) {
                isNewRow = true;
            }
            if (isNewRow) {
                // Once curRow passes the end of the list, the last RowBean stays in effect for the
                // remaining children.
                curRow++;
                if (mRowConfigList != null && mRowConfigList.size() > 0 && curRow < mRowConfigList
                        .size()) {
                    rowBean = mRowConfigList.get(curRow);
                }
                curCol = 0;
                leftPosition = getPaddingLeft();
            } else {
                curCol++;
            }

            // A divided row splits the screen width evenly among its own columns; for example,
            // 1080 px with 15 px spacing and 3 columns gives (1080 - 30) / 3 = 350 px per key.
            if (rowBean != null && !rowBean.isUnDevide()) {
                columnWith = (int) ((mScreenWidth - mHorizontalSpacing * (rowBean.getColumn() -
                        1) - getPaddingLeft() - rightPosition) / rowBean.getColumn());
            } else {
                columnWith = mMaxColumnWidth;
            }

            // The first child increments curCol to 1 instead of starting a row, so index == 0 is
            // checked separately to center the first row too.
            if (rowBean != null && rowBean.isCenter() && (curCol == 0 || index == 0)) {
                // Centering uses mMaxColumnWidth-wide keys: for 1080 px, 7 columns of 91 px and 15
                // px spacing, 1080 - 637 - 90 = 353, and the row starts at 176.
                int centerSpace = mScreenWidth - mMaxColumnWidth * rowBean.getColumn();
                if (rowBean.getColumn() >= 1) {
                    centerSpace -= mHorizontalSpacing * (rowBean.getColumn() - 1);
                }
                leftPosition = centerSpace / 2;
            }


            // Each child's LayoutParams are rewritten on every measure; measureChildren below then
            // measures the children with these sizes.
            final LayoutParams lp = child.getLayoutParams();
            lp.height = childHeight;
            lp.width = columnWith;
            child.setLayoutParams(lp);
        }
        // 提醒所有的子view measure
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Height counts one spacing per configured row, including after the last row.
        // Without a row config, the rows counted above are used.
        maxHeight += topPosition + (int) ((mRowConfigList == null ? curRow + 1 : mRowConfigList
                .size()) * (mVerticalSpacing + mChildHeight)) + bottomPosition;

        // 调用setMeasuredDimension设置最终的测量尺寸
        setMeasuredDimension(maxWidth, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the row walk of onMeasure, but this time it moves a top position down row by row
        // and places each child.
        int leftPosition = getPaddingLeft();
        int topPosition = getPaddingTop();
        int rightPosition = getPaddingRight();
        final int width = r - l;
        RowBean rowBean = null;
        if (mRowConfigList != null && mRowConfigList.size() > 0) {
            rowBean = mRowConfigList.get(0);
        }

        float horizontalSpacing = mHorizontalSpacing;
        // Starts from the column width the last onMeasure left, and the overflow test below checks
        // the width of the previous child.
        int columnWith = mMaxColumnWidth;

        int curCol = 0;
        int curRow = 0;

        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            int childHeight = mChildHeight;


            boolean isNewRow = false;
            if ((leftPosition + columnWith + rightPosition > width || (rowBean != null && rowBean
                    .getColumn() <= curCol) || (rowBean == null && curCol >= DEFAULT_COLUMN))) {
                isNewRow = true;
            }
            if (isNewRow) {
                // The top is advanced by one spacing plus one key height before the first key of
                // the new row is placed.
                topPosition += (int) (mVerticalSpacing + childHeight);
                curRow++;
                if (mRowConfigList != null && mRowConfigList.size() > 0 && curRow < mRowConfigList
                        .size()) {
                    rowBean = mRowConfigList.get(curRow);
                }
                curCol = 0;
                leftPosition = getPaddingLeft();
            } else {
                curCol++;
            }

            if (rowBean != null && !rowBean.isUnDevide()) {
                // As in onMeasure, an undivided row uses mMaxColumnWidth.
                columnWith = (int) ((mScreenWidth - mHorizontalSpacing * (rowBean.getColumn() -
                        1) - getPaddingLeft() - rightPosition) / rowBean.getColumn());
            } else {
                columnWith = mMaxColumnWidth;
            }

            if (rowBean != null && rowBean.isCenter() && (curCol == 0 || index == 0)) {
                int centerSpace = mScreenWidth - mMaxColumnWidth * rowBean.getColumn();
                if (rowBean.getColumn() >= 1) {
                    centerSpace -= mHorizontalSpacing * (rowBean.getColumn() - 1);
                }
                leftPosition = centerSpace / 2;
            }
            // Keys always get the fixed item height; only the width varies by row.
            child.layout(leftPosition, topPosition, leftPosition + columnWith,
                    topPosition + childHeight);
            // The float spacing is added and then narrowed back to int by the compound assignment,
            // so fractional pixels are dropped for each key.
            leftPosition += columnWith + horizontalSpacing;
        }
    }
}
