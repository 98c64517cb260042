/*
 * Reads and writes single values in the app's default SharedPreferences. Each call looks the store
 * up again from the Context, so the class keeps no state of its own.
 */
package dravoto.schoolerp.sacredheart.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's stored values (what login leaves behind, the last position) in its default
 * SharedPreferences.
 */
public class Pref {

    public static String getStringValue(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply() saves in the background and returns at once, so a failed write is never reported
        // to the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
