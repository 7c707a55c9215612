/* Stand-in for the (obfuscated) wheel time-picker library (not served): the picked date. */
package e.b.a.d;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
