/*
 * Caches the city list, and each city's areas with their streets, in a local SQLite database of
 * three tables that share the same entity columns. Every save replaces the affected rows inside
 * one transaction, and reads return rows ordered by the autoincrement _id, which is insertion
 * order. Areas and streets are keyed by ownerId, the city they were saved under; streets are also
 * keyed by areaId, their area's cityId. findAreas rebuilds the tree from those keys. Each public
 * method opens the database and closes the helper before returning.
 */
package com.selsara.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selsara.bean.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the cities (table city) and, per city, its areas (table area) with their streets
 * (table street). Rows are read back in the order they were saved.
 */
public class CityDb {

	private static final String DB_NAME = "city.db";
	/**
	 * Raising this runs onUpgrade, which drops all three tables, so the cache is emptied.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Order matters: query reads these columns by position, 0 to 4.
	 */
	private static final String COLUMNS = "cityId, name, parentId, parentName, levelType";

	private DbHelper mHelper;

	public CityDb(Context context) {
		// The application context keeps the helper from holding on to an Activity.
		mHelper = new DbHelper(context.getApplicationContext());
	}

	/**
	 * Replaces the cached cities with the list.
	 */
	public void saveAll(List<CityEntity> citys) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete and the inserts share one transaction: if anything throws before
			// setTransactionSuccessful, endTransaction rolls back and the old cities stay. An
			// empty list leaves the table empty.
			db.delete("city", null, null);
			for (CityEntity city : citys) {
				db.insert("city", null, toValues(city));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			mHelper.close();
		}
	}

	public List<CityEntity> findAllCitys() {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		try {
			return query(db, "SELECT " + COLUMNS + " FROM city ORDER BY _id", null);
		} finally {
			mHelper.close();
		}
	}

	/**
	 * Replaces the areas of the city, and their streets (each area's cityChilds), with the list.
	 */
	public void saveCityRegionInfo(int cityId, List<CityEntity> areas) {
		String[] args = { Integer.toString(cityId) };
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Clears every street of the city, not only the streets under the areas in the new
			// list.
			db.delete("street", "ownerId = ?", args);
			db.delete("area", "ownerId = ?", args);
			for (CityEntity area : areas) {
				ContentValues values = toValues(area);
				// toValues has no ownerId, so it is added to each row here.
				values.put("ownerId", cityId);
				db.insert("area", null, values);
				if (area.cityChilds != null) {
					for (CityEntity street : area.cityChilds) {
						ContentValues streetValues = toValues(street);
						streetValues.put("ownerId", cityId);
						// findAreas matches streets on this areaId together with ownerId.
						streetValues.put("areaId", area.cityId);
						db.insert("street", null, streetValues);
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			mHelper.close();
		}
	}

	/**
	 * Number of areas cached for the city.
	 */
	public int getCount(int cityId) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM area WHERE ownerId = ?",
				new String[] { Integer.toString(cityId) });
		try {
			// COUNT(*) always yields a row; the 0 fallback only covers an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
			mHelper.close();
		}
	}

	/**
	 * The cached areas of the city, each with its streets in cityChilds (an empty list when it has
	 * none).
	 */
	public List<CityEntity> findAreas(int cityId) {
		String owner = Integer.toString(cityId);
		SQLiteDatabase db = mHelper.getReadableDatabase();
		try {
			List<CityEntity> areas = query(db, "SELECT " + COLUMNS + " FROM area WHERE ownerId = ? ORDER BY _id",
					new String[] { owner });
			for (CityEntity area : areas) {
				// One street query runs per area. Cities and streets read through query keep
				// cityChilds unset, while each area here always gets a list, possibly empty.
				area.cityChilds = query(db, "SELECT " + COLUMNS
						+ " FROM street WHERE ownerId = ? AND areaId = ? ORDER BY _id",
						new String[] { owner, Integer.toString(area.cityId) });
			}
			return areas;
		} finally {
			mHelper.close();
		}
	}

	/**
	 * Maps each row to a CityEntity by column position, so the SELECT must list COLUMNS first and
	 * in that order.
	 */
	private List<CityEntity> query(SQLiteDatabase db, String sql, String[] args) {
		List<CityEntity> list = new ArrayList<CityEntity>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				CityEntity entity = new CityEntity();
				entity.cityId = c.getInt(0);
				entity.name = c.getString(1);
				entity.parentId = c.getInt(2);
				entity.parentName = c.getString(3);
				entity.levelType = c.getInt(4);
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ContentValues toValues(CityEntity entity) {
		// cityChilds is not written; children are saved as their own rows.
		ContentValues values = new ContentValues();
		values.put("cityId", entity.cityId);
		values.put("name", entity.name);
		values.put("parentId", entity.parentId);
		values.put("parentName", entity.parentName);
		values.put("levelType", entity.levelType);
		return values;
	}

	private static class DbHelper extends SQLiteOpenHelper {

		private static final String ENTITY_COLUMNS = "cityId INTEGER, name TEXT, parentId INTEGER, "
				+ "parentName TEXT, levelType INTEGER";

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ENTITY_COLUMNS + ")");
			db.execSQL("CREATE TABLE area (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ENTITY_COLUMNS
					+ ", ownerId INTEGER)");
			db.execSQL("CREATE TABLE street (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ENTITY_COLUMNS
					+ ", ownerId INTEGER, areaId INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS city");
			db.execSQL("DROP TABLE IF EXISTS area");
			db.execSQL("DROP TABLE IF EXISTS street");
			onCreate(db);
		}
	}
}
