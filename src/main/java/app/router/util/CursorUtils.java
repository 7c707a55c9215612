/*
 * Reads only the first row of a cursor into a map keyed by column name, with each value typed by
 * the column's storage class, and closes the cursor on every path, including when it returns null.
 */
package app.router.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Cursor相关操作
 *
 */
public final class CursorUtils {

	/**
	 * 读取第一行为 列名→值：整数为 Long，浮点为 Double，文本为 String，二进制为 byte[]。
	 * cursor 为 null 或没有数据时返回 null；读完关闭 cursor
	 */
	public static Map<String, Object> toMap(Cursor cursor) {
		if (null == cursor) {
			return null;
		}
		try {
			// An empty result makes moveToFirst return false, so the result is null rather than an
			// empty map, and the finally block still closes the cursor.
			if (!cursor.moveToFirst()) {
				return null;
			}
			Map<String, Object> map = new HashMap<>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String name = cursor.getColumnName(i);
				switch (cursor.getType(i)) {
					case Cursor.FIELD_TYPE_INTEGER:
						map.put(name, cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						map.put(name, cursor.getDouble(i));
						break;
					case Cursor.FIELD_TYPE_STRING:
						map.put(name, cursor.getString(i));
						break;
					case Cursor.FIELD_TYPE_BLOB:
						map.put(name, cursor.getBlob(i));
						break;
					// This covers FIELD_TYPE_NULL, so SQL NULL columns still appear as keys with a
					// null value.
					default:
						map.put(name, null);
						break;
				}
			}
			return map;
		} finally {
			// Because the cursor is always closed here, callers must not read from it after this
			// method returns.
			cursor.close();
		}
	}

}
