/*
 * Keeps callback responses in memory, keyed by the full callback URI, and serves each as a one-row
 * cursor with columns code and msg. A writer calls insert, which stores the row and then notifies
 * observers of that URI, and the observer reads it back through query. Nothing is persisted, so
 * responses live only as long as this provider instance.
 */
package app.router.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 回调 uri(content://<包名>.router/response/<uuid>)的存放处：目标写入 code、msg 后通知该 uri，
 * CallbackObserver 再用 Navigator.queryResponse 读出这两列
 *
 */
public final class ResponseProvider extends ContentProvider {

	/**
	 * The value is always a two-element row in the order code, msg, matching the MatrixCursor
	 * columns built in query. A concurrent map is used because insert and query may be called from
	 * different binder threads.
	 */
	private final Map<Uri, Object[]> responses = new ConcurrentHashMap<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// An unknown URI yields a null cursor instead of an empty one.
		Object[] row = responses.get(uri);
		if (null == row) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(new String[]{"code", "msg"});
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// getAsLong returns null when "code" is missing or not numeric, so the stored code can be
		// null. A second insert to the same URI replaces the earlier row.
		responses.put(uri, new Object[]{values.getAsLong("code"), values.getAsString("msg")});
		// Notify only after the put. An observer that queries as soon as it is notified must find
		// the row already stored.
		getContext().getContentResolver().notifyChange(uri, null);
		return uri;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
