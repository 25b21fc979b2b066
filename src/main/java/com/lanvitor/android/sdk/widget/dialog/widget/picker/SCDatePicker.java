/*
 * Picks a date through a wheel dialog. Chained with* calls store strings and flags. show() builds
 * the non-lenient format, parses the range and the picked date, and adds one wheel per pattern
 * letter. It then positions the wheels through setDate. Wheel changes rebuild the day list and
 * narrow the hour and minute wheels through current(), which merges the wheel positions into
 * mBase. confirm() formats current() with the same pattern, re-parses it and checks it against the
 * inclusive range. mFormat is created in show, and parse uses it, so parsing works only from show
 * onward.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.sdk.widget.dialog.widget.picker.adapter.DateLabelAdapter;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.impl.SCWheelHourPicker;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.impl.SCWheelMinutePicker;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.impl.SCWheelPicker;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.interfaces.OnLabelPickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.DateLabel;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.IPickerModel;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.PickerModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date/time picker dialog. The type is a date pattern (default yyyy-MM-dd); it decides the wheels
 * (y year, M month, d day, H hour, m minute) and is the format of every date given and returned.
 * The picked date must lie within the picked range (either end may be empty), else the listener
 * gets onDatePickFailed. With hour/minute linkage the hour and minute wheels only offer the times
 * of the range on its first and last day (hour).
 */
public class SCDatePicker {

    public interface OnDatePickedListener {
        void onDatePickFailed();

        void onDatePicked(long timeStamp, String format);
    }

    private final Context mContext;
    private String mType = "yyyy-MM-dd";
    private String mLeftText, mLeftColor, mLeftSize, mRightText, mRightColor, mRightSize;
    private String mPickedDate, mStartDate, mEndDate;
    private DateLabel mPickedLabel;
    private List<DateLabel> mLabels;
    private boolean mLinkageHour, mLinkageMinute;
    private OnDatePickedListener mListener;

    /**
     * Created in show; parse uses it. It is the single pattern for the dates that are read and for
     * the text that is returned.
     */
    private SimpleDateFormat mFormat;
    /**
     * mBase is the last date set, and it supplies every field that has no wheel. mMin or mMax is
     * null when that end is empty or does not parse.
     */
    private Calendar mBase, mMin, mMax;
    /**
     * Year wheel position 0 is this year, so position = year - mMinYear.
     */
    private int mMinYear;
    private SCWheelPicker mYear, mMonth, mDay;
    private SCWheelHourPicker mHour;
    private SCWheelMinutePicker mMinute;
    private SCPickerDialog mDialog;

    public SCDatePicker(Context context) {
        mContext = context;
    }

    /**
     * A null or empty type keeps yyyy-MM-dd.
     */
    public SCDatePicker withType(String type) {
        if (!TextUtils.isEmpty(type)) {
            mType = type;
        }
        return this;
    }

    public SCDatePicker withLeftText(String text) {
        mLeftText = text;
        return this;
    }

    public SCDatePicker withLeftTextColor(String color) {
        mLeftColor = color;
        return this;
    }

    public SCDatePicker withLeftTextSize(String size) {
        mLeftSize = size;
        return this;
    }

    public SCDatePicker withRightText(String text) {
        mRightText = text;
        return this;
    }

    public SCDatePicker withRightTextColor(String color) {
        mRightColor = color;
        return this;
    }

    public SCDatePicker withRightTextSize(String size) {
        mRightSize = size;
        return this;
    }

    public SCDatePicker withPickedDate(String date) {
        mPickedDate = date;
        return this;
    }

    public SCDatePicker withPickedRange(String startDate, String endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }

    public SCDatePicker withDateLabel(DateLabel pickedLabel, List<DateLabel> labels) {
        mPickedLabel = pickedLabel;
        mLabels = labels;
        return this;
    }

    public SCDatePicker withLinkageHour(boolean linkage) {
        mLinkageHour = linkage;
        return this;
    }

    public SCDatePicker withLinkageMinute(boolean linkage) {
        mLinkageMinute = linkage;
        return this;
    }

    public SCDatePicker withDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        // Non-lenient parsing rejects impossible dates such as 2019-02-30 and returns null for
        // them, instead of rolling them over into March.
        mFormat = new SimpleDateFormat(mType, Locale.CHINA);
        mFormat.setLenient(false);
        mMin = parse(mStartDate);
        mMax = parse(mEndDate);
        Calendar picked = parse(mPickedDate);
        if (picked == null) {
            // Today is formatted and re-parsed so fields outside the pattern reset. With
            // yyyy-MM-dd, for example, the time becomes midnight, the same as for any parsed date.
            picked = parse(mFormat.format(Calendar.getInstance().getTime()));
        }
        mBase = picked;
        int year = picked.get(Calendar.YEAR);
        // The year wheel covers the picked year widened to the range ends, or 50 years either side
        // of an open end. For example, picked 2020 with start 2010 and no end gives 2010..2070.
        mMinYear = Math.min(year, mMin != null ? mMin.get(Calendar.YEAR) : year - 50);
        int maxYear = Math.max(year, mMax != null ? mMax.get(Calendar.YEAR) : year + 50);

        mDialog = new SCPickerDialog(mContext)
                .leftButton(mLeftText, mLeftColor, mLeftSize)
                .rightButton(mRightText, mRightColor, mRightSize, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm();
                    }
                });
        // Any change except a day change rebuilds the day list, because the month length can
        // change. Every change then recomputes the linkage ranges.
        SCWheelPicker.OnItemSelectedListener onChange = new SCWheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(SCWheelPicker picker, int position) {
                if (picker != mDay && mDay != null) {
                    updateDays();
                }
                applyLinkage();
            }
        };
        if (mType.contains("y")) {
            mYear = wheel(numbers(mMinYear, maxYear, "%d年"), onChange);
        }
        if (mType.contains("M")) {
            mMonth = wheel(numbers(1, 12, "%d月"), onChange);
        }
        if (mType.contains("d")) {
            // The day wheel starts empty; updateDays fills it during setDate.
            mDay = wheel(new ArrayList<IPickerModel>(), onChange);
        }
        if (mType.contains("H")) {
            mHour = new SCWheelHourPicker(mContext);
            mHour.setOnItemSelectedListener(onChange);
            mDialog.addWheel(mHour);
        }
        // The minute wheel gets no listener. Minutes never affect the day list or the linkage
        // ranges.
        if (mType.contains("m")) {
            mMinute = new SCWheelMinutePicker(mContext);
            mDialog.addWheel(mMinute);
        }
        // Each label code is parsed with the picker's pattern. A code that does not parse only
        // moves the highlight and leaves the wheels as they are.
        if (mLabels != null && !mLabels.isEmpty()) {
            final DateLabelAdapter adapter = new DateLabelAdapter();
            adapter.setData(mLabels);
            adapter.setPickedLabel(mPickedLabel);
            adapter.setOnLabelPickListener(new OnLabelPickListener() {
                @Override
                public void onLabelPicked(DateLabel label) {
                    Calendar date = parse(label.getLabelCode());
                    if (date != null) {
                        setDate(date);
                    }
                    adapter.setPickedLabel(label);
                    adapter.notifyDataSetChanged();
                }
            });
            mDialog.labels(adapter);
        }
        // Called after every wheel exists, so each one is positioned from the picked date.
        setDate(picked);
        mDialog.show();
    }

    private SCWheelPicker wheel(List<IPickerModel> data, SCWheelPicker.OnItemSelectedListener listener) {
        SCWheelPicker wheel = new SCWheelPicker(mContext);
        wheel.setData(data);
        wheel.setOnItemSelectedListener(listener);
        mDialog.addWheel(wheel);
        return wheel;
    }

    /**
     * Both bounds are inclusive. For example, numbers(1, 12, "%d月") gives 12 items with codes
     * "1".."12".
     */
    private static List<IPickerModel> numbers(int from, int to, String nameFormat) {
        List<IPickerModel> data = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            PickerModel model = new PickerModel();
            model.setCode(String.valueOf(i));
            model.setName(String.format(Locale.CHINA, nameFormat, i));
            data.add(model);
        }
        return data;
    }

    /**
     * Returns null for empty or unparseable text. Fields absent from the pattern take the defaults
     * of a parsed date.
     */
    private Calendar parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mFormat.parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Order matters: year and month are positioned before updateDays reads them through current().
     * Hour and minute ranges are reset to the full day before the picked value is set, so a range
     * narrowed earlier cannot block it. applyLinkage then narrows them again.
     */
    private void setDate(Calendar date) {
        mBase = (Calendar) date.clone();
        if (mYear != null) {
            mYear.setSelectedItemPosition(date.get(Calendar.YEAR) - mMinYear);
        }
        if (mMonth != null) {
            // Calendar.MONTH is zero-based, so it maps directly onto positions 0..11.
            mMonth.setSelectedItemPosition(date.get(Calendar.MONTH));
        }
        if (mDay != null) {
            updateDays();
            mDay.setSelectedItemPosition(date.get(Calendar.DAY_OF_MONTH) - 1);
        }
        if (mHour != null) {
            mHour.setHourRange(0, 23);
            mHour.setPickedHour(date.get(Calendar.HOUR_OF_DAY));
        }
        if (mMinute != null) {
            mMinute.setMinuteRange(0, 59);
            mMinute.setPickedMinute(date.get(Calendar.MINUTE));
        }
        applyLinkage();
    }

    /**
     * The day count follows the year and month on the wheels; the previous day index is set again
     * after the rebuild.
     */
    private void updateDays() {
        Calendar month = current();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int day = mDay.getCurrentItemPosition();
        mDay.setData(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"));
        mDay.setSelectedItemPosition(day);
    }

    /**
     * The date the wheels show; fields without a wheel keep the picked date's values.
     */
    private Calendar current() {
        Calendar c = (Calendar) mBase.clone();
        // Setting day 1 first stops a lenient roll. Base Jan 31 set to February would otherwise
        // become early March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (mYear != null) {
            c.set(Calendar.YEAR, mMinYear + mYear.getCurrentItemPosition());
        }
        if (mMonth != null) {
            c.set(Calendar.MONTH, mMonth.getCurrentItemPosition());
        }
        // A day beyond the month is clamped. For example, day 31 on April gives April 30.
        int day = mDay != null ? mDay.getCurrentItemPosition() + 1 : mBase.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mHour != null) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getCurrentHour());
        }
        if (mMinute != null) {
            c.set(Calendar.MINUTE, mMinute.getCurrentMinute());
        }
        return c;
    }

    private void applyLinkage() {
        // On the start's day, hours begin at the start's hour; on the end's day, they stop at the
        // end's hour. For example, a range of 2020-01-05 09:30 to 2020-01-05 18:00 gives hours
        // 9..18 on that day. Math.max keeps min at or below max.
        if (mHour != null && mLinkageHour) {
            Calendar c = current();
            int min = mMin != null && same(c, mMin, Calendar.DAY_OF_MONTH) ? mMin.get(Calendar.HOUR_OF_DAY) : 0;
            int max = mMax != null && same(c, mMax, Calendar.DAY_OF_MONTH) ? mMax.get(Calendar.HOUR_OF_DAY) : 23;
            mHour.setHourRange(min, Math.max(min, max));
        }
        // Minutes are narrowed only when the wheels share both day and hour with a range end.
        if (mMinute != null && mLinkageMinute) {
            Calendar c = current();
            int min = mMin != null && same(c, mMin, Calendar.HOUR_OF_DAY) ? mMin.get(Calendar.MINUTE) : 0;
            int max = mMax != null && same(c, mMax, Calendar.HOUR_OF_DAY) ? mMax.get(Calendar.MINUTE) : 59;
            mMinute.setMinuteRange(min, Math.max(min, max));
        }
    }

    /**
     * Compares year and day of year. Passing HOUR_OF_DAY also compares the hour; any other field
     * compares the day only.
     */
    private static boolean same(Calendar a, Calendar b, int upToField) {
        boolean same = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        return upToField == Calendar.HOUR_OF_DAY ? same && a.get(Calendar.HOUR_OF_DAY) == b.get(Calendar.HOUR_OF_DAY) : same;
    }

    /**
     * The dialog closes even with no listener. The formatted wheels are re-parsed so the range
     * check and the timestamp match the returned text exactly. Range ends are inclusive, because
     * before and after are strict.
     */
    private void confirm() {
        mDialog.dismiss();
        if (mListener == null) {
            return;
        }
        String text = mFormat.format(current().getTime());
        Calendar picked = parse(text);
        if (picked == null || (mMin != null && picked.before(mMin)) || (mMax != null && picked.after(mMax))) {
            mListener.onDatePickFailed();
        } else {
            mListener.onDatePicked(picked.getTimeInMillis(), text);
        }
    }
}
