/* Stand-in for the (obfuscated) wheel time-picker library (not served): the builder, with its
 * obfuscated one-letter setters as the app calls them. */
package e.b.a.b;

import android.content.Context;

import e.b.a.c.PickerOptions;
import e.b.a.d.OnTimeSelectChangeListener;
import e.b.a.d.OnTimeSelectListener;
import e.b.a.f.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final PickerOptions o = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        o.context = context;
        o.selectListener = listener;
    }

    /** selected date */
    public TimePickerBuilder a(Calendar date) {
        o.date = date;
        return this;
    }

    /** range */
    public TimePickerBuilder a(Calendar start, Calendar end) {
        o.start = start;
        o.end = end;
        return this;
    }

    /** labels of year, month, day, hour, minute, second */
    public TimePickerBuilder a(String year, String month, String day, String hour, String minute, String second) {
        o.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /** shown as a dialog */
    public TimePickerBuilder a(boolean dialog) {
        // Here the flag only decides whether e() returns the dialog, and b(View) always shows a
        // Dialog; the library otherwise attaches the picker to the bottom of the activity's
        // window.
        o.dialog = dialog;
        return this;
    }

    /** label only on the centre row */
    public TimePickerBuilder c(boolean centerLabel) {
        // Stored but never read by TimePickerView, so a label always sits beside each wheel; in
        // the library this shows labels only on the centre row.
        o.centerLabel = centerLabel;
        return this;
    }

    /** cyclic wheels */
    public TimePickerBuilder d(boolean cyclic) {
        o.cyclic = cyclic;
        return this;
    }

    /** closes on a touch outside */
    public TimePickerBuilder b(boolean outSideCancelable) {
        o.outSideCancelable = outSideCancelable;
        return this;
    }

    public TimePickerBuilder a(OnTimeSelectChangeListener listener) {
        o.changeListener = listener;
        return this;
    }

    /** which wheels: year, month, day, hour, minute, second */
    public TimePickerBuilder a(boolean[] type) {
        o.type = type;
        return this;
    }

    /** submit text */
    public TimePickerBuilder a(String submitText) {
        o.submitText = submitText;
        return this;
    }

    /** wheel text size (sp) */
    public TimePickerBuilder c(int size) {
        o.contentTextSize = size;
        return this;
    }

    /** title bar text size (sp) */
    public TimePickerBuilder g(int size) {
        o.titleSize = size;
        return this;
    }

    /** title colour */
    public TimePickerBuilder f(int color) {
        o.titleColor = color;
        return this;
    }

    /** submit colour */
    public TimePickerBuilder d(int color) {
        o.submitColor = color;
        return this;
    }

    /** cancel colour */
    public TimePickerBuilder b(int color) {
        o.cancelColor = color;
        return this;
    }

    /** title bar background */
    public TimePickerBuilder e(int color) {
        o.titleBgColor = color;
        return this;
    }

    /** wheel background */
    public TimePickerBuilder a(int color) {
        o.bgColor = color;
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(o);
    }
}
