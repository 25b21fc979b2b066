/*
 * A full-screen popup that lays out filter Options as a grid of tags, columnCount per row. The
 * constructor preselects the first option, initView inflates and configures the window, and
 * initTags fills the rows and highlights the first tag. A tap highlights the touched tag, clears
 * the previous one, reports its label and value to the OnSelectListener and dismisses the popup; a
 * click on the background also dismisses it. selectedOption, matched by label, decides which tag
 * to deselect and which touches to ignore.
 */
package com.lanvitor.sysmsglib.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选标签窗口
 */
public class TagSelectDropdownWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    private Activity activity;
    private LinearLayout tagsContainer;

    private List<Option> options;
    /**
     * Must be > 0, because initTags pads the option count with modulo arithmetic on it.
     */
    private final int columnCount;
    /**
     * The tag TextViews in option order, used for clearing the old selection and for text size
     * unification.
     */
    private List<View> tagViews = new ArrayList<>();
    private OnSelectListener selectListener;
    /**
     * Starts as the first option, matching the tag that initTags marks as selected.
     */
    private Option selectedOption = null;


    public TagSelectDropdownWindow(Activity activity, List<Option> options, int columnCount) {
        this.activity = activity;
        this.options = options;
        this.columnCount = columnCount;
        // options must be non-null even though this check allows null, because initTags calls
        // options.size().
        if (options != null && options.size() > 0)
            selectedOption = options.get(0);
        initView();
    }

    protected void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.msgsdk_layout_filter_window, null);
        setContentView(contentView);
        tagsContainer = (LinearLayout) contentView.findViewById(R.id.ll_tags);
        View window_layout = contentView.findViewById(R.id.window_layout);
        // Clicks that reach the window_layout view close the popup through onClick.
        window_layout.setOnClickListener(this);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.msgsdk_bg_transparent));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.msgsdk_DropDownAnimationForPopupWindow);

        initTags();
    }

    protected void initTags() {
        // Weight 1 on both rows and columns gives every cell an equal share of the height and
        // width.
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rowLayoutParams.weight = 1.0f;

        LinearLayout.LayoutParams colLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        colLayoutParams.weight = 1.0f;

        // Rounds the count up to a whole number of rows. For example, 7 options with 3 columns
        // give 7 % 3 = 1, so 2 are added for 9 cells; the last row gets two empty fillers that
        // keep the cells the same width.
        int fillTagSize = options.size();
        if (fillTagSize % columnCount != 0)
            fillTagSize += columnCount - fillTagSize % columnCount;

        LinearLayout curRowLayout = null;
        for (int i = 0; i < fillTagSize; i++) {
            if (curRowLayout == null) {
                curRowLayout = new LinearLayout(activity);
                curRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                tagsContainer.addView(curRowLayout, rowLayoutParams);
            }
            if (i < options.size()) {
                TagView tagView = new TagView(activity, options.get(i));
                curRowLayout.addView(tagView.getCompleteView(), colLayoutParams);
                // The Option is stored as the view's tag, so onTouch can recover it.
                tagView.getEffectView().setTag(options.get(i));
                tagView.getEffectView().setOnTouchListener(this);
                tagView.getEffectView().postInvalidate();
                tagViews.add(tagView.getEffectView());
            } else {
                LinearLayout segView = new LinearLayout(activity);
                curRowLayout.addView(segView, colLayoutParams);
            }
            // After the last column of a row, the next cell starts a new row.
            if (i % columnCount == columnCount - 1) {
                curRowLayout = null;
            }
        }
        if (tagViews.size() > 0)
            tagViews.get(0).setSelected(true);

        //延迟后统一字体大小
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after initTags on the looper of the thread that built the window,
                // after the tags have had a chance to be laid out.
                unifyTextSize(); // 统一字体大小
            }
        }, 100);
    }

    /**
     * 显示弹出列表
     */
    @Override
    public void showAsDropDown(View parent) {
        try {
            // 适配 android 7.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                super.showAsDropDown(parent);
            } else {
                // From Android N on, the height is set to the space between the anchor's bottom
                // and the screen's bottom. For example, a 1920 px screen with the anchor ending at
                // 300 gives 1620.
                Rect visibleFrame = new Rect();
                parent.getGlobalVisibleRect(visibleFrame);
                // Full-screen devices use the display's real metrics, which include the system
                // decor, instead of the resources' display height.
                boolean isFullScreenDevice = ScreenUtils.isFullScreenDevice((Activity) parent.getContext());
                //实际高度处理
                int height = 0;
                if (!isFullScreenDevice) {
                    int screenHeight = parent.getResources().getDisplayMetrics().heightPixels;
                    height = screenHeight - visibleFrame.bottom;
                } else {
                    Display display = ((Activity) parent.getContext()).getWindow().getWindowManager()
                            .getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getRealMetrics(displayMetrics);
                    height = displayMetrics.heightPixels - visibleFrame.bottom;
                }
                this.setHeight(height);
                super.showAsDropDown(parent);
            }

            // Repeated after showing so the tags share one text size as they appear.
            unifyTextSize();

        } catch (Exception ex) {
        }
    }

    /**
     * 将所有标签的字体大小统一为其中最小的字体大小
     */
    public void unifyTextSize() {
        // Every tag gets the smallest text size found among them; with no tags, neither loop runs.
        float minTextSize = 9999;
        for (View view : tagViews) {
            float textSize = ((TextView) view).getTextSize();
            if (textSize < minTextSize)
                minTextSize = textSize;
        }
        for (View view : tagViews) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.window_layout) {
            dismiss();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the tag that is already selected is ignored.
        Option tag = (Option) v.getTag();
        if (tag != null && selectedOption != null && tag.label.equals(selectedOption.label))
            return false;

        // On press the touched tag is highlighted and the previously selected tag is cleared; on
        // release the choice is reported, stored and the popup is dismissed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setSelected(true);
            for (View other: tagViews){
                Option tagObj = (Option)other.getTag();
                // Options are matched by label, so two options with the same label count as the
                // same tag.
                if (tagObj != null && selectedOption != null && tagObj.label.equals(selectedOption.label)){
                    other.setSelected(false);
                    break;
                }
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            v.setSelected(true);
            tag = (Option)v.getTag();
            if (tag != null && selectListener != null) {
                selectListener.onSeclect(tag.label, tag.value);
            }
            //选中当前行的时候标记一下
            selectedOption = tag;
            // 选中后收起窗口
            dismiss();
        }
        return true;
    }

    public interface OnSelectListener {
        void onSeclect(String label, String value);
    }

    /**
     * label is the text shown on the tag; value is passed to the listener along with it.
     */
    public static class Option {
        public String label;
        public String value;
    }
}
