/*
 * Keeps each home's JSON document and its preference JSON in a local SQLite database, one row per
 * home id in each table, and creates an alerts table that only the two clearing paths here touch.
 * A shared helper is made by createInstance and read back by getInstance, which returns null until
 * createInstance has run. Opening the writable database in the constructor runs onCreate or
 * onUpgrade at that moment, and every read and write uses that one handle. Reads return a parsed
 * JSONObject or null, and writes replace any row with the same home id.
 */
package com.pelbelia.UI.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database;
	private static HomeDatabaseHelper instance;
	public HomeDatabaseHelper(Context context) {
		// Schema version 4. onUpgrade has one step for each version below it.
		super(context, "eco", null, 4);
		// getWritableDatabase creates or upgrades the schema on first open. The handle is kept for
		// the helper's lifetime, so no call reopens it.
		database = getWritableDatabase();
	}
	public static HomeDatabaseHelper getInstance() {
		return instance;
	}
	/**
	 * Each call replaces the shared instance. Code that kept the earlier helper still holds that
	 * old object.
	 */
	public static HomeDatabaseHelper createInstance(Context context) {
		instance = new HomeDatabaseHelper(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table alerts (_id integer primary key, home_id text, creation_date integer, resolution_date integer, code integer, priority integer,subject integer,value float,has_value integer,is_read integer);");
		database.execSQL("create table home (home_id text primary key, home text);");
		database.execSQL("create table home_prefs (home_id text primary key, prefs text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The steps add up by version: from version 1 all three run (alerts emptied, home and
        // home_prefs created), while from version 3 only home_prefs is created.
        if (oldVersion < 2) {
            database.delete("alerts", null, null);
        }
		if (oldVersion < 3) {
			database.execSQL("create table home (home_id text primary key, home text);");
		}
        if (oldVersion < 4) {
            database.execSQL("create table home_prefs (home_id text primary key, prefs text);");
        }
	}

	public JSONObject getHome(String homeId) {
		// The selection formats to "home_id = ?" and the id is bound as an argument.
		// String.valueOf turns a null id into the text "null", which matches no normal row.
		Cursor cursor = database.query("home", null, String.format(Locale.US, "%s = ?", "home_id"), new String[]{String.valueOf(homeId)}, null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String homeString = cursor.getString(cursor.getColumnIndex("home"));
				// A missing row, empty text or JSON that fails to parse all end in null, so
				// callers cannot tell these cases apart.
				if (!TextUtils.isEmpty(homeString)) {
					JSONObject obj = null;
					try { obj = new JSONObject(homeString); } catch (JSONException e) { return null; }
					return obj;
				}
			}
		} finally {
			// The finally block also closes the cursor when the method returns early from inside
			// the try.
			if (cursor != null) cursor.close();
		}
		return null;
	}

	public void saveHome(String homeId, JSONObject homeObject) {
		ContentValues values = new ContentValues();
		values.put("home_id", homeId);
		values.put("home", homeObject.toString());
		// CONFLICT_REPLACE keeps one row per home id: saving "h1" twice leaves only the second
		// JSON. homeObject must be non-null because toString() is called on it.
		database.insertWithOnConflict("home", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

    public JSONObject getHomePrefs(String homeId) {
        Cursor cursor = database.query("home_prefs", null, String.format(Locale.US, "%s = ?", "home_id"), new String[]{String.valueOf(homeId)}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String prefsString = cursor.getString(cursor.getColumnIndex("prefs"));
                if (!TextUtils.isEmpty(prefsString)) {
                    JSONObject obj = null;
                    try { obj = new JSONObject(prefsString); } catch (JSONException e) { return null; }
                    return obj;
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

	/**
	 * Empties alerts and home but leaves home_prefs, so preferences outlive this call.
	 */
	public void clearHomeData() {
		database.delete("alerts", null, null);
		database.delete("home", null, null);
	}

    public void saveHomePrefs(String homeId, JSONObject homeObject) {
        ContentValues values = new ContentValues();
        values.put("home_id", homeId);
        values.put("prefs", homeObject.toString());
        // Same replace-on-conflict rule as saveHome, applied to the prefs table.
        database.insertWithOnConflict("home_prefs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
