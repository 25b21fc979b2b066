/*
 * Gives each RecyclerView item the same right spacing, sized so that four 60dp items fit across
 * the screen inside 28dp side margins. The spacing is computed once in the constructor from the
 * screen width. Optional fixed titles reduce it by how much their measured 13sp text exceeds 60dp
 * per title. getItemOffsets then applies the value to every item except, in some cases, the last.
 */
package com.lanvitor.android.sdk.pureshare;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 扩展字体更大以后 空隙变成了负数，那么项目就会撑开（失去滚动能力及视觉效果破坏）
 *
 */
class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mRightSpace;
    private int mScreenWidth;

    SpacesItemDecoration(Context context) {
        this(context, null);
    }

    /**
     * @param context
     * @param futureTitles 里面需要放的是固定的文字
     */
    SpacesItemDecoration(Context context, List<String> futureTitles) {
        Resources resources = context.getResources();
        int occupyWidth = 0;
        if (futureTitles != null) {
            StringBuilder futureTitleBuilder = new StringBuilder();
            for (String futureTitle : futureTitles) {
                futureTitleBuilder.append(futureTitle);
            }

            TextPaint futureTitlePaint = new TextPaint();
            // setTextSize expects pixels, so 13sp is converted using the font scale; a larger
            // system font widens the measured text and shrinks the spacing.
            futureTitlePaint.setTextSize(getExtFontWidth(resources));
            float futureTitleWidth = futureTitlePaint.measureText(futureTitleBuilder.toString());
            // The text of all titles is joined and measured as one string, then 60dp per title is
            // subtracted. At density 3, two titles measuring 300px give 300 - 360 = -60, which
            // widens the gaps.
            occupyWidth = Math.round(futureTitleWidth - getItem60w(resources) * futureTitles.size());

        }

        mScreenWidth = resources.getDisplayMetrics().widthPixels;
        // The free width is split into three gaps between four items, using integer division. At
        // 1080px wide and density 3, with no titles: (1080 - 720 - 168) / 3 = 64.
        mRightSpace = (mScreenWidth - getItem60w(resources) * 4 - getMargin28lr(resources) - occupyWidth) / 3;
        if (mRightSpace < 0) {//仅仅为了不报错，相当于没有控制
            mRightSpace = 0;
        }
    }

    private int getMargin28lr(Resources resources) {
        // The 28dp of one side is doubled to cover both the left and right margins.
        float margin28dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, resources.getDisplayMetrics());
        return Math.round(margin28dp * 2);//margin 有左右各 28dp
    }

    private int getItem60w(Resources resources) {
        float item60dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, resources.getDisplayMetrics());
        return Math.round(item60dp);
    }

    private int getExtFontWidth(Resources resources) {
        float futureTitleDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, resources.getDisplayMetrics());
        return Math.round(futureTitleDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets the right spacing by default.
        outRect.right = mRightSpace;

        // Requires a LayoutManager to be attached to the RecyclerView. The count is the adapter
        // item count, not the number of views laid out.
        int childCount = parent.getLayoutManager().getItemCount();
        // With fewer than four items, even the last one keeps its right spacing.
        if (childCount >= 4) {//子 view 不少于 4 个时，最后一个不留右边距
            if (parent.getChildLayoutPosition(view) == childCount - 1) {
                outRect.right = 0;
            }
        }
    }

}
