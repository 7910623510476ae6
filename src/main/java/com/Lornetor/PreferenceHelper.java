/*
 * Static helpers over private SharedPreferences files named by the caller. A missing key gives
 * false, the supplied default, or an empty string.
 */
package com.Lornetor;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static boolean getBoolean(Context ctx, String name, String key) {
        return getBooleanWithDefault(ctx, name, key, false);
    }

    public static boolean getBooleanWithDefault(Context ctx, String name, String key, boolean defaultValue) {
        SharedPreferences pref = ctx.getSharedPreferences( name, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public static String getString(Context ctx, String name, String key) {
        SharedPreferences pref = ctx.getSharedPreferences( name, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

	public static void removeKey(Context context, String config, String key) {
		SharedPreferences prefs = context.getSharedPreferences(config, Context.MODE_PRIVATE);
		// The file is edited only when the key exists. apply() writes the change in the
		// background.
		if (prefs.contains(key)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.apply();
		}
	}
}
