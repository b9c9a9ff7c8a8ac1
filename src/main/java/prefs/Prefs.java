/*
 * Static int storage in the default SharedPreferences. Both methods put DescScreen2.getKeyPrefix()
 * in front of the key, so reads and writes only match while that prefix stays the same.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import nobel.sunderkand.DescScreen2;

/**
 * Saved playback state; each key is stored behind the app's key prefix.
 */
public class Prefs {

	public static int getInt(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				DescScreen2.getKeyPrefix() + key, defValue);
	}

	public static void save(Context context, String key, int value) {
		// apply writes to disk later, but getInt sees the new value at once.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(DescScreen2.getKeyPrefix() + key, value).apply();
	}
}
