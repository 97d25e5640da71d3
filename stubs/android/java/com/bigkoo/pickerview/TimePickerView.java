/* Stand-in for the Android-PickerView library (3.x): a dialog with a DatePicker limited to a range and a 确定 button. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * A Dialog with a platform DatePicker, so only a day can be picked, reported at local midnight on
 * 确定; the library draws its own wheel views and can also pick times.
 */
public class TimePickerView extends Dialog {
    private final DatePicker datePicker;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        super(builder.context);
        datePicker = new DatePicker(builder.context);
        if (builder.end != null) datePicker.setMaxDate(builder.end.getTimeInMillis());
        if (builder.start != null) datePicker.setMinDate(builder.start.getTimeInMillis());
        if (builder.date != null) {
            datePicker.updateDate(builder.date.get(Calendar.YEAR), builder.date.get(Calendar.MONTH),
                    builder.date.get(Calendar.DAY_OF_MONTH));
        }
        Button ok = new Button(builder.context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (builder.listener != null) builder.listener.onTimeSelect(picked.getTime(), v);
            dismiss();
        });
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(ok);
        setContentView(root);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar start, end, date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
