// Replacement for afinal's FinalDb (not served by any registry): stores entities in SQLite, one table per class.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field field : prepare(entity.getClass())) {
				Object value = field.get(entity);
				String column = "\"" + field.getName() + "\"";
				if (field.getName().equals("id")) {
					idField = field;
				} else if (value == null) {
					values.putNull(column);
				} else if (value instanceof String) {
					values.put(column, (String) value);
				} else if (value instanceof Integer || value instanceof Long) {
					values.put(column, ((Number) value).longValue());
				} else {
					values.put(column, ((Number) value).doubleValue());
				}
			}
			long rowId = db.insertOrThrow(table(entity.getClass()), idField != null ? "id" : null, values);
			if (idField != null) {
				Class<?> type = idField.getType();
				Object id = type == String.class ? String.valueOf(rowId) : (Object) rowId;
				// Unlike afinal, whose save leaves the entity's id untouched and needs saveBindId
				// to fill it, this save writes the new row id back into the id field.
				idField.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : id);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(Object entity) {
		try {
			for (Field field : prepare(entity.getClass())) {
				if (field.getName().equals("id")) {
					db.delete(table(entity.getClass()), "id=?", new String[] { String.valueOf(field.get(entity)) });
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		List<Field> fields = prepare(clazz);
		List<T> result = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, null, null, null, null, "rowid");
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					Class<?> type = field.getType();
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, type == String.class ? cursor.getString(index)
								: type == int.class || type == Integer.class ? (Object) cursor.getInt(index)
								: type == long.class || type == Long.class ? (Object) cursor.getLong(index)
								: type == float.class || type == Float.class ? (Object) cursor.getFloat(index)
								: (Object) cursor.getDouble(index));
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private List<Field> prepare(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz) + " (");
		for (Field field : clazz.getDeclaredFields()) {
			String type = sqlType(field.getType());
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || type == null) {
				continue;
			}
			field.setAccessible(true);
			sql.append(fields.isEmpty() ? "\"" : ", \"").append(field.getName()).append("\" ")
					.append(field.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type);
			fields.add(field);
		}
		db.execSQL(sql.append(")").toString());
		return fields;
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	/**
	 * Types other than String and the int, long, float and double kinds give null and are skipped,
	 * so boolean or Date fields are neither stored nor read back, whereas afinal maps those as
	 * well.
	 */
	private static String sqlType(Class<?> type) {
		return type == String.class ? "TEXT"
				: type == int.class || type == long.class || type == Integer.class || type == Long.class ? "INTEGER"
				: type == double.class || type == float.class || type == Double.class || type == Float.class ? "REAL"
				: null;
	}
}
