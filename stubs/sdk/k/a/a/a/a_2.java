/* Stand-in for an obfuscated, unidentified SDK that McnApplication starts (k.a.a.a.a_2): a
 * singleton whose init only keeps the application. */
package k.a.a.a;

import android.app.Application;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private Application application;

    public static a_2 b() {
        return INSTANCE;
    }

    public void a(Application app) {
        application = app;
    }
}
