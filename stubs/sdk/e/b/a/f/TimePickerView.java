/* Stand-in for the (obfuscated) wheel time-picker library (not served): a dialog with one
 * NumberPicker per chosen field inside the range; "submit" hands the date and the view given to
 * show to the select listener. Built in code, no layout. */
package e.b.a.f;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import e.b.a.c.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions o;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar value = Calendar.getInstance();
    private View clicked;

    public TimePickerView(PickerOptions options) {
        o = options;
        if (o.date != null) {
            value.setTimeInMillis(o.date.getTimeInMillis());
        }
        clamp();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                o.context.getResources().getDisplayMetrics());

        container = new LinearLayout(o.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(o.bgColor);

        LinearLayout bar = new LinearLayout(o.context);
        bar.setBackgroundColor(o.titleBgColor);
        TextView cancel = new TextView(o.context);
        cancel.setText(o.cancelText);
        cancel.setTextColor(o.cancelColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.titleSize);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView submit = new TextView(o.context);
        submit.setText(o.submitText);
        submit.setTextColor(o.submitColor);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.titleSize);
        submit.setPadding(pad, pad, pad, pad);
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (o.selectListener != null) {
                    o.selectListener.onTimeSelect(new Date(value.getTimeInMillis()), clicked);
                }
                dialog.dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(bar);

        LinearLayout wheels = new LinearLayout(o.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (o.type == null || i >= o.type.length || !o.type[i]) {
                continue;
            }
            final NumberPicker p = new NumberPicker(o.context);
            p.setWrapSelectorWheel(o.cyclic);
            final int field = i;
            p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (field <= 1) {
                        // keep the day inside the new month
                        int day = value.get(Calendar.DAY_OF_MONTH);
                        value.set(Calendar.DAY_OF_MONTH, 1);
                        value.set(FIELDS[field], field == 1 ? newVal - 1 : newVal);
                        value.set(Calendar.DAY_OF_MONTH, Math.min(day, value.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        value.set(FIELDS[field], newVal);
                    }
                    clamp();
                    refresh();
                    if (o.changeListener != null) {
                        o.changeListener.onTimeSelectChanged(new Date(value.getTimeInMillis()));
                    }
                }
            });
            pickers[i] = p;
            wheels.addView(p);
            TextView label = new TextView(o.context);
            label.setText(o.labels[i]);
            label.setTextColor(o.titleColor);
            // Labels take the title colour and the content size, while the NumberPicker text keeps
            // the platform's size and colour; in the library the content size sets the wheel text.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.contentTextSize);
            wheels.addView(label);
        }
        container.addView(wheels);
        refresh();

        FrameLayout root = new FrameLayout(o.context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(o.context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(o.outSideCancelable);
    }

    /** the dialog (null when not shown as one) */
    public Dialog e() {
        return o.dialog ? dialog : null;
    }

    /** the container inside the dialog */
    public ViewGroup f() {
        return container;
    }

    /** shows the picker; v is handed back with the picked date */
    public void b(View v) {
        clicked = v;
        dialog.show();
    }

    private void clamp() {
        if (o.start != null && value.before(o.start)) {
            value.setTimeInMillis(o.start.getTimeInMillis());
        }
        if (o.end != null && value.after(o.end)) {
            value.setTimeInMillis(o.end.getTimeInMillis());
        }
    }

    private void refresh() {
        // The month and day wheels always span the whole year and month, and a pick outside the
        // range snaps back through clamp; the library instead narrows those wheels at the ends of
        // the range.
        int[][] bounds = {
                {o.start != null ? o.start.get(Calendar.YEAR) : 1900, o.end != null ? o.end.get(Calendar.YEAR) : 2100},
                {1, 12},
                {1, value.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker p = pickers[i];
            if (p == null) {
                continue;
            }
            p.setMinValue(bounds[i][0]);
            p.setMaxValue(bounds[i][1]);
            int v = value.get(FIELDS[i]);
            p.setValue(i == 1 ? v + 1 : v);
        }
    }
}
