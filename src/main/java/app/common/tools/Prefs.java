/*
 * Reads and writes int values by key in the app's default shared preferences, reaching that store
 * through the given Context.
 */
package app.common.tools;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {

    // 0 when nothing is saved under the key
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // following getInt already sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
