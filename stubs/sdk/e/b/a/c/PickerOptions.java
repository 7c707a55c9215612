/* Stand-in for the (obfuscated) wheel time-picker library (not served): the settings the
 * builder collects for the picker. */
package e.b.a.c;

import android.content.Context;

import e.b.a.d.OnTimeSelectChangeListener;
import e.b.a.d.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener selectListener;
    public OnTimeSelectChangeListener changeListener;
    public Calendar date;
    public Calendar start;
    public Calendar end;
    /** year, month, day, hour, minute, second */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public String submitText = "确定";
    public String cancelText = "取消";
    public int contentTextSize = 18;
    public int titleSize = 18;
    public boolean dialog;
    public boolean cyclic;
    public boolean centerLabel;
    public boolean outSideCancelable = true;
    public int titleColor = 0xFF333333;
    public int submitColor = 0xFF333333;
    public int cancelColor = 0xFF333333;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = 0xFFFFFFFF;
}
