package com.demo.ChuangGo.unit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the passcode lock: the current account, and the four-digit PIN that is kept in
 * SharedPreferences while the lock is on.
 */
public class UnitSuo {
	/** Name of the account whose screens are open. */
	public static String account;
	/** True while a passcode entry is asked for. */
	public static boolean shuru;
	/** Entry count of the set-PIN flow in PassActivity. */
	public static int cishu;

	private static final String FILE = "suo";
	private static final String KEY = "jizhumima";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** True when a PIN is stored, that is, the lock is on. */
	public static boolean isJizhumima(Context context) {
		return getJizhumima(context) != null;
	}

	/** The stored PIN, or null when none is stored. */
	public static String getJizhumima(Context context) {
		return prefs(context).getString(KEY, null);
	}

	/** Stores the PIN, which turns the lock on. */
	public static void setJizhumima(Context context, String pin) {
		prefs(context).edit().putString(KEY, pin).commit();
	}

	/** Removes the stored PIN, which turns the lock off. */
	public static void setBujizhumima(Context context) {
		prefs(context).edit().remove(KEY).commit();
	}
}
