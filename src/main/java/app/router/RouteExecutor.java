/*
 * Abstract routing action that request objects carry out against an Android Context when execute
 * is called.
 */
package app.router;

import android.content.Context;

public abstract class RouteExecutor {
	public abstract void execute(Context context);
}
