/*
 * Stores per-name settings in a single SQLite table "books_table" inside books.db, one row per
 * entry keyed by an auto-assigned book_id and looked up mostly by book_name. A row starts with
 * only book_name and book_author from insert, and every other column stays NULL until one of the
 * column setters writes it. Most public methods come in pairs sharing a column: a setter runs a
 * parameterised UPDATE matched on book_name, and a getter selects that column, walks every
 * matching row and returns the last value read, or "" when no row matches. Several rows with the
 * same book_name are all updated by a setter and collapse to the last one in a getter.
 */
package com.demo.ChuangGo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every method opens the database through getReadableDatabase or getWritableDatabase, which
 * SQLiteOpenHelper caches, so the methods can be called in any order; onCreate runs on the first
 * such call when books.db does not exist yet.
 */
public class DBhelp extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "books_table";// 数据库表
	/**
	 * Column names; the same literals are also typed directly inside several UPDATE and WHERE
	 * strings below, so renaming a constant alone leaves those statements using the old column
	 * name.
	 */
	private static final String BOOK_ID = "book_id";
	private static final String BOOK_NAME = "book_name";
	private static final String STATUE = "STATUE";
	private static final String PHONENUMBER1 = "PHONENUMBER1";
	private static final String PHONENUMBER2 = "PHONENUMBER2";
	private static final String PHONENUMBER3 = "PHONENUMBER3";
	private static final String PHONENUMBER4 = "PHONENUMBER4";
	private static final String PHONENUMBER5 = "PHONENUMBER5";
	private static final String ZONE1 = "ZONE1";
	private static final String ZONE2 = "ZONE2";
	private static final String ZONE3 = "ZONE3";
	private static final String ZONE4 = "ZONE4";
	private static final String PHONE = "PHONE";
	private static final String LANGUAGE = "LANGUAGE";
	private static final String TIME = "TIME";
	private static final String VOLONM = "VOLONM";//音量
	private static final String DELAY = "DELAY";
	private static final String ARM = "ARM";
	private static final String DATABASE_NAME = "books.db";// 数据库名
	/**
	 * Written by insert together with book_name, read back by Number and Hostnumber, and rewritten
	 * by nameandnumber.
	 */
	private static final String BOOK_AUTHOR = "book_author";
	
	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, which drops
	 * every stored row.
	 */
	private static final int DATABASE_VERSION = 1;// 版本号
	public DBhelp(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) throws SQLException {
		// Declaring book_id as INTEGER PRIMARY KEY makes it the rowid, so insert gets a fresh id
		// without supplying one; the INTEGER columns have integer affinity, so a String such as
		// "5" bound by a setter is stored as the number 5 and comes back from getString as "5".
		db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + BOOK_ID
				+ " INTEGER PRIMARY KEY," + 
				BOOK_NAME + " text,"+STATUE+" INTEGER,"+
				ZONE1+" text,"+ZONE2+" text,"+ZONE3+" text,"+ZONE4+" text,"+
				PHONENUMBER1+" TEXT,"+PHONENUMBER2+" TEXT,"+PHONENUMBER3+" TEXT,"+PHONENUMBER4+" TEXT,"+PHONENUMBER5+" TEXT,"+
				DELAY+" INTEGER,"+VOLONM+" INTEGER,"+TIME+" INTEGER,"+ARM+" INTEGER,"+
				LANGUAGE+" INTEGER,"+PHONE+" TEXT,"+
				BOOK_AUTHOR + " text" + ");");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first is needed because the CREATE TABLE in onCreate has no IF NOT EXISTS and
		// would fail on the old table; all saved rows are lost whenever the version rises.
		db.execSQL("drop table if exists " + TABLE_NAME);
		onCreate(db);
	}
	/**
	 * Reads PHONE for the given name; if a matching row exists but the column was never set,
	 * getString yields null rather than the "" default.
	 */
	public String PHONE(String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + PHONE + " from " + TABLE_NAME + " where "
						+ BOOK_NAME + "=?", new String[] { String.valueOf(book_name) });
		String result = "";
		// The do/while overwrites result on each row, so with duplicate names the last row wins,
		// and an empty cursor leaves "".
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(PHONE));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads the LANGUAGE column written by the two-argument YuYan.
	 */
	public String YuYan(String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + LANGUAGE + " from " + TABLE_NAME + " where "
						+ BOOK_NAME + "=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(LANGUAGE));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Binds value to LANGUAGE for every row whose book_name equals hostname; when no row matches,
	 * nothing changes and no error is raised.
	 */
	public void YuYan(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET LANGUAGE= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	/**
	 * Reads ARM, written by the two-argument ARM overload.
	 */
	public String ARM(String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + ARM + " from " + TABLE_NAME + " where "
						+ BOOK_NAME + "=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(ARM));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Writes PHONE, read back by the one-argument PHONE overload.
	 */
	public void PHONE(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET PHONE= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	public void ARM(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET ARM= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	// Returns the book_name of the last row in the table, or null when it is empty
	public String Hostname( ) {
		
		String hostname =null;
		SQLiteDatabase db = this.getReadableDatabase();
		// No ORDER BY is given, so which row counts as last follows SQLite's scan order.
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,
				null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				hostname = cursor.getString(cursor
						.getColumnIndex(BOOK_NAME));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return hostname;
	}
	
	/**
	 * Returns book_author for the name, e.g. after insert("a", "123"), Number("a") gives "123".
	 */
	public String Number( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + BOOK_AUTHOR + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(BOOK_AUTHOR));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Works as an existence test: it returns book_name itself when some row has that name, else
	 * "".
	 */
	public String Hostname(String book_name) {
		
		String hostname ="";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +" where "+BOOK_NAME+"=?",
				new String[] { String.valueOf(book_name) });

		if (cursor != null && cursor.moveToFirst()) {
			do {
				hostname = cursor.getString(cursor
						.getColumnIndex(BOOK_NAME));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return hostname;
	}
	/**
	 * The same test keyed on book_author: it returns the author back when some row stores it, else
	 * "".
	 */
	public String Hostnumber(String book_author) {
		
		String hostname ="";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +" where "+BOOK_AUTHOR+"= ?",
				new String[] { String.valueOf(book_author) });

		if (cursor != null && cursor.moveToFirst()) {
			do {
				hostname = cursor.getString(cursor
						.getColumnIndex(BOOK_AUTHOR));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return hostname;
	}
	/**
	 * Rewrites name and author on the row with this book_id and keeps its other columns; the text
	 * id is converted by the column's integer affinity, so "3" matches id 3.
	 */
	public void nameandnumber(String hostname,String number,String book_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET book_name" + " = ?"
				+ ",book_author = ? where book_id=?", new Object[] { hostname, number, book_id });
	}
	/**
	 * Returns book_id as text, e.g. "3", or "" when the name is absent; with duplicate names it is
	 * the id of the last matching row.
	 */
	public String ID( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + BOOK_ID + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(BOOK_ID));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Returns an open cursor over all columns of all rows; the caller owns it and must close it.
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_NAME, null, null, null, null, null, null);
	}

	/**
	 * No uniqueness check is made, so the same name can be inserted twice, and the getters then
	 * report the last of those rows.
	 */
	public void insert(String book_name,String book_author) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(BOOK_NAME, book_name);
		values.put(BOOK_AUTHOR, book_author);
		db.insert(TABLE_NAME, null, values);
	}


	/**
	 * Removes every row with this name, including duplicates.
	 */
	public void delete(String book_name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, BOOK_NAME + " = ?", new String[] { book_name });
	}
	/**
	 * Removes at most one row, since book_id is the primary key.
	 */
	public void deleted(String book_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, BOOK_ID+" = ?", new String[] { book_id });
	}
	/**
	 * update1 to update5 each write one of PHONENUMBER1 to PHONENUMBER5, read back by find1 to
	 * find5 respectively.
	 */
	public void update1(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET PHONENUMBER1= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	public void update2(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET PHONENUMBER2= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	public void update3(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET PHONENUMBER3= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	public void update4(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET PHONENUMBER4= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	public void update5(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET PHONENUMBER5= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	/**
	 * updatezone1 to updatezone4 each write one of ZONE1 to ZONE4, read back by the ZONE getter of
	 * the same number.
	 */
	public void updatezone1(String text,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET ZONE1= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { text, hostname });
	}
	public void updatezone2(String text,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET ZONE2= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { text, hostname });
	}
	public void updatezone3(String text,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET ZONE3= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { text, hostname });
	}
	public void updatezone4(String text,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET ZONE4= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { text, hostname });
	}
	/**
	 * Writes the STATUE column, not LANGUAGE; Language reads this same STATUE column back.
	 */
	public void language(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET STATUE= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	//获取语言状态
	public String Language( String book_name) {
		// Returns STATUE as text, e.g. "1" after language("1", name), or "" for an unknown name.
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + STATUE + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(STATUE));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Writes DELAY; because the column is INTEGER, a numeric string is stored as a number.
	 */
	public void delay(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET DELAY= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	/**
	 * Reads DELAY as text, e.g. "30" after delay("30", name).
	 */
	public String delay( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + DELAY + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(DELAY));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Writes the TIME column, which the one-argument ring reads back.
	 */
	public void ring(String value,String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET TIME= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	/**
	 * Reads TIME for the name, or "" if no row matches.
	 */
	public String ring( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + TIME + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(TIME));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	//音量
	public void volunm(String value,String hostname) {
		// Writes VOLONM, read back by the one-argument volunm.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE_NAME + " SET VOLONM= ?"
				+ " where " + BOOK_NAME + "=?", new Object[] { value, hostname });
	}
	/**
	 * Reads VOLONM; null when the row exists but no volume was ever written.
	 */
	public String volunm( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + VOLONM + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(VOLONM));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	//查取记录
	public String find1( String book_name) {
		// Reads PHONENUMBER1, the column update1 writes.
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + PHONENUMBER1 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(PHONENUMBER1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads PHONENUMBER2, the column update2 writes.
	 */
	public String find2( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + PHONENUMBER2 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(PHONENUMBER2));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads PHONENUMBER3, the column update3 writes.
	 */
	public String find3( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + PHONENUMBER3 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(PHONENUMBER3));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads PHONENUMBER4, the column update4 writes.
	 */
	public String find4( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + PHONENUMBER4 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(PHONENUMBER4));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads PHONENUMBER5, the column update5 writes.
	 */
	public String find5( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + PHONENUMBER5 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(PHONENUMBER5));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads ZONE1, written by updatezone1.
	 */
	public String ZONE1( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + ZONE1 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(ZONE1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads ZONE2, written by updatezone2.
	 */
	public String ZONE2( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + ZONE2 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(ZONE2));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads ZONE3, written by updatezone3.
	 */
	public String ZONE3( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + ZONE3 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(ZONE3));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Reads ZONE4, written by updatezone4; like the other getters, it returns the last matching
	 * row's value.
	 */
	public String ZONE4( String book_name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select " + ZONE4 + " from " +TABLE_NAME+" where "+BOOK_NAME+"=?", new String[] { String.valueOf(book_name) });
		String result = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result = cursor.getString(cursor.getColumnIndex(ZONE4));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	
	
}
