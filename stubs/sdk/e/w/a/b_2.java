/*
 * Stand-in for an obfuscated outside helper (e.w.a.b) that McnApplication calls for the version
 * string it hands to Bugly: a(context) gives the app's version name from the package manager.
 */
package e.w.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    public static String a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
