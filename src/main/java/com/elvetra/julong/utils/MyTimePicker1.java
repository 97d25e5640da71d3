/*
 * Builds a pickerview date picker limited to start and end and opened at end. The picked date goes
 * to a listener that can be set before or after building.
 */
package com.elvetra.julong.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/** Builds a date picker limited to a range; the pick goes to the listener set at pick time. */
public class MyTimePicker1 {
    private OnSelectListener onSelectListener;

    public TimePickerView selectTime(Context context, Calendar start, Calendar end) {
        return new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The listener is read when a date is picked, so one set after selectTime still
                // receives it; with none set, the pick is dropped.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(date, v);
                }
            }
        }).setRangDate(start, end).setDate(end).build();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(Date date, View v);
    }
}
