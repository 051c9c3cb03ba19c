/*
 * Reads a string from the private "data" preferences file. A key that is not present gives an
 * empty string.
 */
package com.pritevan.util;

import android.content.Context;

public class DataStorage {
	public static String getData(Context context, String key) {
		return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, "");
	}
}
