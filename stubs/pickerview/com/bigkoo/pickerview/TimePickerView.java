/*
 * Stand-in for PickerView's TimePickerView (com.bigkoo.pickerview), which no registry here serves.
 * A date-and-time picker dialog at the bottom of the screen: one wheel per column that setType
 * marks true (year, month, day, hour, minute, second), opening at now, with a cancel and a submit
 * button. Submit hands the chosen Date to the listener once and closes; cancel only closes.
 * Columns marked false keep the opening value. Built in code, with the builder's members only.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView extends Dialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int DAY = 2;

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    private TimePickerView(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        final TextView cancel = button(context, builder.cancelText, builder.cancelColor, pad);
        final TextView submit = button(context, builder.submitText, builder.submitColor, pad);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onTimeSelect(calendar.getTime(), v);
                }
                dismiss();
            }
        });

        LinearLayout columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = FIELDS[i];
            // A null label becomes an empty string in this stub, while PickerView falls back to
            // its own unit word for that column.
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The years stay fixed at 1900 to 2100 and the wheels always open at the current time,
            // because this Builder has neither setRangDate nor setDate, which PickerView's builder
            // offers.
            picker.setMinValue(field == Calendar.YEAR ? 1900 : field == Calendar.MONTH || field == Calendar.DAY_OF_MONTH ? 1 : 0);
            picker.setMaxValue(field == Calendar.YEAR ? 2100 : field == Calendar.MONTH ? 12
                    : field == Calendar.DAY_OF_MONTH ? calendar.getActualMaximum(field)
                    : field == Calendar.HOUR_OF_DAY ? 23 : 59);
            picker.setValue(calendar.get(field) + (field == Calendar.MONTH ? 1 : 0));
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String text = field == Calendar.YEAR ? String.valueOf(value) : String.format(Locale.US, "%02d", value);
                    return builder.centerLabel ? text : text + label;
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    select(field, newVal);
                }
            });
            pickers[i] = picker;
            if (builder.type[i]) {
                columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                if (builder.centerLabel && label.length() > 0) {
                    TextView labelView = new TextView(context);
                    labelView.setText(label);
                    columns.addView(labelView);
                }
            }
        }
        root.addView(columns);

        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets one column's value; the day stays within the chosen month. */
    private void select(int field, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(field, field == Calendar.MONTH ? value - 1 : value);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (field != Calendar.DAY_OF_MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
        }
        pickers[DAY].setMaxValue(maxDay);
        pickers[DAY].setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * This stub shows all six columns unless setType says otherwise; PickerView's own default
         * shows only year, month and day.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText;
        private String submitText;
        private int cancelColor = Color.BLUE;
        private int submitColor = Color.BLUE;
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            cancelText = context.getString(android.R.string.cancel);
            submitText = context.getString(android.R.string.ok);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            this.labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** true: one label beside each column; false: the label follows every value. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
