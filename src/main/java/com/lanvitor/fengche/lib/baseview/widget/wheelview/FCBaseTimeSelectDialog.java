/*
 * Shows a dialog with two wheels for picking a year and a month. Years run from maxYear down to
 * minYear. Months run from firstMonth to maxMonth, which yearIndex recomputes for the chosen year:
 * the top year stops at the current month and the min year starts at minMonthValue. Moving the
 * year wheel rebuilds the month list and resets it to its first month. Moving either wheel parses
 * the picked number into selectedYear or selectedMonth and enlarges that item's text. The year
 * list is built once in onCreate, and confirm passes year, month and day to the listener.
 */
package com.lanvitor.fengche.lib.baseview.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.baseview.R;
import com.lanvitor.fengche.lib.baseview.common.BaseViewCons;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 选择年份和月份的 Dialog
 */

public class FCBaseTimeSelectDialog extends Dialog implements View.OnClickListener {
    private ArrayList<Integer> years = new ArrayList<>();
    private ArrayList<Integer> months = new ArrayList<>();

    private WheelView yearWheel, monthWheel;

    /**
     * selectedDay is never changed, so the day given to the listener is always 1. maxMonth and
     * firstMonth bound the month list and are set by yearIndex or setDate.
     */
    private int selectedYear = currentYear(),
            selectedMonth = 1,
            maxMonth,
            firstMonth,
            selectedDay = 1,
            selectedTextSize = 24,
            normalTextSize = 16;
    private TextView confirmView, cancelView;

    private TimeWheelAdapter yearAdapter, monthAdapter;
    private OnFinishListener listener;
    private Context context;

    /**
     * minYear defaults to twenty years before the current year; maxYear stays -1 until setMaxYear
     * or initYears gives it a value.
     */
    private int minYear = currentYear() - 20,
            minMonthValue = 1,
            maxYear = -1;//从大到小

    public FCBaseTimeSelectDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselib_dialog_select_time);
        yearWheel = (WheelView) findViewById(R.id.baseview_wv_story_year);
        monthWheel = (WheelView) findViewById(R.id.baseview_wv_story_month);
        confirmView = (TextView) findViewById(R.id.baseview_tv_story_dialog_time_sure);
        cancelView = (TextView) findViewById(R.id.baseview_tv_story_dialog_time_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Must run before yearIndex, which walks down from maxYear and would otherwise see -1.
        initYears();
        // yearIndex here also sets firstMonth and maxMonth for selectedYear, which initMonths
        // below relies on.
        yearAdapter = new TimeWheelAdapter(context, years,
                yearIndex(selectedYear), selectedTextSize, normalTextSize);
        yearAdapter.setSuffix("年");
        yearWheel.setVisibleItems(3);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex(selectedYear));
        initMonths(maxMonth);
        monthAdapter = new TimeWheelAdapter(context, months, monthIndex(selectedMonth), selectedTextSize, normalTextSize);
        monthAdapter.setSuffix("月");
        monthWheel.setVisibleItems(3);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex(selectedMonth));
        //item 滚动监听，更改对应的TextSize
        //年份监听
        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, yearAdapter);
                // Strips the year suffix and any other non-digit to leave the bare number.
                String name = currentText.replaceAll("[^0-9]", "");
                selectedYear = Integer.parseInt(name);
                // Called for its side effects: it sets firstMonth and maxMonth for the new year
                // before the month list is rebuilt.
                yearIndex(selectedYear);
                initMonths(maxMonth);
                // After a year change the month resets to the first allowed one, e.g.
                // minMonthValue when the min year is picked.
                selectedMonth = months.get(0);
                monthAdapter = new TimeWheelAdapter(context, months, 0,
                        selectedTextSize, normalTextSize);
                monthAdapter.setSuffix("月");
                monthWheel.setVisibleItems(3);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(0);
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingDoing(WheelView wheel, int concrete, float averagenumber) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                //停止滚动
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                // Applies the sizes again once scrolling settles, matching items by their text.
                highlightItem(currentText, yearAdapter);
            }
        });
        //月份监听
        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, monthAdapter);
                String name = currentText.replaceAll("[^0-9]", "");
                selectedMonth = Integer.parseInt(name);
                // Called only for its side effect: a month outside firstMonth..maxMonth resets
                // selectedMonth to firstMonth.
                monthIndex(selectedMonth);
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingDoing(WheelView wheel, int concrete, float averagenumber) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                //停止滚动
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, monthAdapter);
            }
        });
    }

    /**
     * 设置最大年份
     *
     * @param maxYear （不设置默认为当前系统时间）
     */
    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    /**
     * 初始化可选年份列表
     */
    public void initYears() {
        int maxYear = currentYear();
        // Uses this.maxYear if positive, else stores the current year in it so yearIndex and
        // setDate compare against the same top year. Years are appended from the top down, so
        // index 0 is the highest year.
        if (this.maxYear > 0) {
            maxYear = this.maxYear;
        } else {
            this.maxYear = currentYear();
        }
        for (int i = maxYear; i >= minYear; i--) {
            years.add(i);
        }
    }

    /**
     * 初始化可选月份列表
     */
    public void initMonths(int maxMonth) {
        months.clear();
        for (int i = firstMonth; i <= maxMonth; i++) {
            months.add(i);
        }
    }

    /**
     * 设置点击回调监听
     */
    public void setBirthdayListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            // Any other click, i.e. cancel, dismisses without calling the listener.
            if (listener != null) {
                listener.onClick(selectedYear, selectedMonth, selectedDay);
            }
        }
        dismiss();
    }

    public interface OnFinishListener {
        public void onClick(int year, int month, int day);
    }

    /**
     * 替换掉选中的textSize，恢复初始化其他textSize
     *
     * @param currenttext
     */
    private void highlightItem(String currenttext, TimeWheelAdapter adapter) {
        // Compares each view's text, suffix included, with currenttext: the match gets the
        // selected size and every other view the normal size.
        ArrayList<View> testViews = adapter.getTestViews();
        int size = testViews.size();
        for (int i = 0; i < size; i++) {
            TextView testView = (TextView) testViews.get(i);
            String text = testView.getText().toString();
            if (currenttext.equals(text)) {
                testView.setTextSize(selectedTextSize);
            } else {
                testView.setTextSize(normalTextSize);
            }
        }
    }

    private void highlightIndex(int position, TimeWheelAdapter adapter) {
        ArrayList<View> testViews = adapter.getTestViews();
        int size = testViews.size();
        for (int i = 0; i < size; i++) {
            TextView testView = (TextView) testViews.get(i);
            if (position == i) {
                testView.setTextSize(selectedTextSize);
            } else {
                testView.setTextSize(normalTextSize);
            }
        }
    }

    //获取当前年份
    private int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    //获取当前月份
    private int currentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    public void setMinValues(int year, int month) {
        // Sets the lower bound: onCreate builds the year list down to minYear, and yearIndex
        // starts that year's months at month.
        minYear = year;
        minMonthValue = month;
    }

    public void setMinValues(long times) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        minYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1.
        minMonthValue = calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 指定时间
     *
     * @param year
     * @param month
     */
    public void setDate(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
        // Before onCreate maxYear is still -1 unless setMaxYear was called, so this gives 12;
        // onCreate then recomputes maxMonth through yearIndex.
        if (year == maxYear) {
            maxMonth = currentMonth();
        } else {
            maxMonth = 12;
        }
        // The adapters exist only after onCreate; yearIndex runs before monthIndex because it sets
        // the firstMonth and maxMonth that monthIndex searches.
        if (yearAdapter != null) {
            highlightIndex(yearIndex(year), yearAdapter);
            highlightIndex(monthIndex(month), monthAdapter);
            yearAdapter.setCurrentIndex(yearIndex(year));
            monthAdapter.setCurrentIndex(monthIndex(month));
        }

    }

    public void setDate(String time) {
        Calendar calendar = Calendar.getInstance();
        // Falls back to the current time when time is empty or unparseable, since
        // formatDateToMillis then returns "".
        if (!TextUtils.isEmpty(formatDateToMillis(time))) {
            calendar.setTimeInMillis(Long.parseLong(formatDateToMillis(time)));
        }
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }


    //寻找year的index
    private int yearIndex(int year) {
        //更改月份列表
        if (year != maxYear) {
            maxMonth = 12;
        } else {
            maxMonth = currentMonth();
        }
        // Example: with minYear Y and minMonthValue 6, year Y offers months 6 to 12, or to the
        // current month if Y is also maxYear; any other year starts at 1.
        firstMonth = year == minYear ? minMonthValue : 1;
        //找到相应的值
        if (year >= minYear) {
            int index = 0;
            // Counts down from maxYear: with maxYear M, year M-3 gives index 3.
            for (int i = maxYear; i >= minYear; i--) {
                if (i == year) {
                    return index;
                }
                index++;
            }
            // A year above maxYear is not found, so the selection falls back to maxYear and the
            // call repeats with it, recomputing the month bounds for that year.
            selectedYear = maxYear;
            return yearIndex(maxYear);
        } else {
            // A year below minYear resets the selection to the current year and returns index 0.
            selectedYear = currentYear();
            return 0;
        }
    }

    //返回month的index
    private int monthIndex(int month) {
        // Counted from firstMonth, e.g. month 5 with firstMonth 1 gives 4. A month outside the
        // range resets selectedMonth to firstMonth and returns 0.
        int index = 0;
        for (int i = firstMonth; i <= maxMonth; i++) {
            if (month == i) {
                return index;
            }
            index++;
        }
        selectedMonth = firstMonth;
        return 0;
    }

    //格式化时间
    private String formatDateToMillis(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        try {
            // Parses with BaseViewCons.FORMAT_M and returns the epoch milliseconds as text; any
            // parse failure yields "".
            return "" + BaseViewCons.FORMAT_M.parse(birthday).getTime();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Text adapter over a list of integers, each shown with the suffix appended, e.g. 5 with "月"
     * shows "5月". It holds the caller's list itself, so initMonths refilling months changes what
     * it shows.
     */
    class TimeWheelAdapter extends AbstractWheelTextAdapter {
        private String suffix = "";
        private ArrayList<Integer> items = new ArrayList<>();

        public TimeWheelAdapter(Context context, ArrayList<Integer> items,
                                int current,
                                int selectedTextSize, int normalTextSize) {
            super(context, R.layout.baselib_item_time_year,
                    0, current, selectedTextSize, normalTextSize);
            this.items = items;
            setItemTextResource(R.id.baselib_tempValue);
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + suffix;
        }

    }

}
