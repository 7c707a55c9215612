/* Stand-in for the (obfuscated) wheel time-picker library (not served): the date while turning. */
package e.b.a.d;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
