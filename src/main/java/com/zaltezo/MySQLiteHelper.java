package com.zaltezo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores contacts and daily filter time ranges in two tables. Each write method opens its own
 * connection and closes it.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Raising this runs onUpgrade, which drops both tables and loses every saved contact and time
	 * range.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "BookDB0009";

	// tabella contatti
	private static final String TABLE_CONTACTS = "contacts";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_NUMBER = "number";

	/**
	 * Order fixes cursor indexes: getName reads index 1, which is the name.
	 */
	private static final String[] COLUMNS = { KEY_ID, KEY_NAME, KEY_NUMBER };

	// tabella orari
	private static final String TABLE_TIMES = "times";
	private static final String KEY_HOUR = "hour";
	private static final String KEY_MIN = "min";
	private static final String KEY_HOUR_END = "hour_end";
	private static final String KEY_MIN_END = "min_end";
	private static final String KEY_ID_TIMES = "id";

	/**
	 * Order matches the indexes 1 to 4 that getTime reads.
	 */
	private static final String[] COLUMNS_TIME = { KEY_ID_TIMES, KEY_HOUR,
			KEY_MIN, KEY_HOUR_END, KEY_MIN_END };

	// tag
	private static final String TAG = "my_tag";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String CREATE_CONTACTS_TABLE = "CREATE TABLE "
				+ TABLE_CONTACTS
				+ " ( "
				+ // define a string variable to hold the
				// CREATE TABLE statament
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " + // auto-increment id
															// field
				"number TEXT, " + // text number field
				"name TEXT )";

		// getAllTimes, isOnList and isCurrentTimeFilterable read SELECT * by position 1 to 4, so
		// the columns must stay in this order: hour, min, hour_end, min_end.
		String CREATE_TIME_TABLE = "CREATE TABLE " + TABLE_TIMES + " ( "
				+ // define a string variable to hold the
				// CREATE TABLE statament
				"id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ // auto-increment id field
				"hour INTEGER, " + // hour
				"min INTEGER, " + // minute
				"hour_end INTEGER, " + // hour end
				"min_end INTEGER )"; // min end

		// create table
		db.execSQL(CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_TIME_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop old table
		db.execSQL("DROP TABLE IF EXISTS contacts");
		db.execSQL("DROP TABLE IF EXISTS times");

		// create fresh tables
		this.onCreate(db);
	}

	// metodo per aggiungere un contatto
	public void addContact(Contact contact) {
		// Duplicates are judged by name alone, so a second entry with the same name and a
		// different number is not stored.
		if (!isPresent(contact)) {
			Log.i(TAG, "added " + contact.getName());

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_NAME, contact.getName());
			values.put(KEY_NUMBER, contact.getNumber());

			// insert
			db.insert(TABLE_CONTACTS, null, values);

			db.close();
		} else
			Log.i(TAG, contact.getName() + " already present");

	}

	// metodo per controllare che il contatto non sia gia' presente
	public boolean isPresent(Contact contact) {
		// Reads the whole table on every call. Names must match exactly, and case counts.
		for (Contact c : this.getAllContacts()) {
			if (c.getName().equals(contact.getName()))
				return true;
		}
		return false;
	}
	
	// metodo per controllare che il contatto non sia gia' presente
		public boolean isPresent(String name) {
			// Same exact, case-sensitive name match as isPresent(Contact).
			for (Contact c : this.getAllContacts()) {
				if (c.getName().equals(name))
					return true;
			}
			return false;
		}

	// metodo per aggingere un orario
	public void addTime(Time t) {
		// A range counts as stored only when all four fields match.
		if (!isOnList(t)) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_HOUR, t.getHour());
			values.put(KEY_MIN, t.getMin());
			values.put(KEY_HOUR_END, t.getHourEnd());
			values.put(KEY_MIN_END, t.getMinEnd());

			// insert
			db.insert(TABLE_TIMES, null, values);

			db.close();
		}

	}

	// metodo per ricavare un nome dal database
	public String getName(int id) {
		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(TABLE_CONTACTS, // a. table
				COLUMNS, // b. column names
				" id = ?", // c. selections
				new String[] { String.valueOf(id) }, // d. selections args
				null, // e. group by
				null, // f. having
				null, // g. order by
				null); // h. limit

		// 3. if we got results get the first one
		if (cursor != null)
			cursor.moveToFirst();

		// The id must exist. With no matching row the cursor holds no row to read.
		String name = cursor.getString(1);
		cursor.close();
		db.close();
		return name;
	}

	// metodo che ricava un orario dal database
	public Time getTime(int id) {
		Time time;
		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// 2. build query
		Cursor cursor = db.query(TABLE_TIMES, // a. table
				COLUMNS_TIME, // b. column names
				" id = ?", // c. selections
				new String[] { String.valueOf(id) }, // d. selections args
				null, // e. group by
				null, // f. having
				null, // g. order by
				null); // h. limit

		// 3. if we got results get the first one
		if (cursor != null) {
			cursor.moveToFirst();
			// The id must exist. The zero Time below is used only when the cursor itself is null.
			time = new Time(cursor.getInt(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getInt(4));
			cursor.close();
		}

		else
			time = new Time(0, 0, 0, 0);
		return time;
	}

	// metodo per ricavare i contatti salvati
	public List<Contact> getAllContacts() {
		List<Contact> list = new ArrayList<Contact>();

		// Select All Query
		String query = "SELECT " + KEY_NAME + "," + KEY_NUMBER + " FROM "
				+ TABLE_CONTACTS;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		// moveToFirst is false on an empty table, so an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				Log.i(TAG, cursor.getString(0) + " - " + cursor.getString(1));
				// Column 0 is the name and column 1 is the number, following the SELECT list and
				// the Contact(name, number) argument order.
				list.add(new Contact(cursor.getString(0), cursor.getString(1)));

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return contact list
		return list;
	}

	// metodo per ricavare tutti gli orari
	public List<Time> getAllTimes() {
		List<Time> listTimes = new LinkedList<Time>();

		// Select All Query
		String query = "SELECT * FROM " + TABLE_TIMES;

		// 2. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		// 3. go over each row, build time and add it to list
		if (cursor.moveToFirst()) {
			do {
				listTimes.add(new Time(cursor.getInt(1), cursor.getInt(2), cursor
						.getInt(3), cursor.getInt(4)));

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return time list
		return listTimes;
	}

	// metodo per sapere se l'orario dato e' presente nella lista
	public boolean isOnList(Time t) {
		// Select All Query
		String query = "SELECT  * FROM " + TABLE_TIMES;

		// 2. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		// 3. go over each row and compare it with the given time
		if (cursor.moveToFirst()) {
			do {
				// Compares by position: 1 hour, 2 min, 3 hour_end, 4 min_end.
				if (cursor.getInt(1) == t.getHour()
						&& cursor.getInt(2) == t.getMin()
						&& cursor.getInt(3) == t.getHourEnd()
						&& cursor.getInt(4) == t.getMinEnd()) {
					cursor.close();
					db.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return false;
	}

	// metodo per sapere se e' attivo un periodo di filtraggio
	public boolean isCurrentTimeFilterable() {
		// Select All Query
		String query = "SELECT  * FROM " + TABLE_TIMES;

		// 2. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		// costanti per indici
		final int HOUR_START = 1;
		final int MIN_START = 2;
		final int HOUR_END = 3;
		final int MIN_END = 4;

		// 3. go over each row and check if the current time is inside it
		Calendar currentTime = Calendar.getInstance();
		// Only the hour and minute are overwritten, so start and end both fall on today's date. A
		// range that crosses midnight, such as 22:00 to 06:00, has its end before its start and
		// never matches.
		Calendar timeStart = Calendar.getInstance();
		Calendar timeEnd = Calendar.getInstance();
		// Start and end fall on the first instant of their minute.
		timeStart.set(Calendar.SECOND, 0);
		timeStart.set(Calendar.MILLISECOND, 0);
		timeEnd.set(Calendar.SECOND, 0);
		timeEnd.set(Calendar.MILLISECOND, 0);
		if (cursor.moveToFirst()) {
			do {
				timeStart.set(Calendar.HOUR_OF_DAY, cursor.getInt(HOUR_START));
				timeStart.set(Calendar.MINUTE, cursor.getInt(MIN_START));
				timeEnd.set(Calendar.HOUR_OF_DAY, cursor.getInt(HOUR_END));
				timeEnd.set(Calendar.MINUTE, cursor.getInt(MIN_END));

				// Both comparisons are strict, so the exact start and end instants do not count as
				// inside.
				if (currentTime.after(timeStart)
						&& currentTime.before(timeEnd)) {
					cursor.close();
					db.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return false;

	}

	// metodo che rimuove un contatto
	public void deleteNames(String name) {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. delete
		db.delete(TABLE_CONTACTS, // table name
				KEY_NAME + " = ?", // selections
				new String[] { name }); // selections args

		// 3. close
		db.close();

	}

	// metodo che rimuove un orario
	public void deleteTime(Time t) {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. delete
		// A row is deleted only when all four values match, and every row holding that range is
		// removed.
		db.delete(TABLE_TIMES, // table name
				KEY_HOUR + " = ? AND " + KEY_MIN + " = ? AND " + KEY_HOUR_END
						+ " = ? AND " + KEY_MIN_END + " = ?", // selections query
				new String[] { String.valueOf(t.getHour()), String.valueOf(t.getMin()),
						String.valueOf(t.getHourEnd()),
						String.valueOf(t.getMinEnd()) }); // selections args

		// 3. close
		db.close();

	}

}
