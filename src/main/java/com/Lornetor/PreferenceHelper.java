package com.Lornetor;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static boolean getBoolean2(Context ctx, String name, String key) {
        return getBooleanWithDefault(ctx, name, key, false);
    }

    public static boolean getBooleanWithDefault(Context ctx, String name, String key, boolean defaultValue) {
        SharedPreferences pref = ctx.getSharedPreferences( name, Context.MODE_PRIVATE);
        boolean ret = pref.getBoolean(key, defaultValue);
        return ret;
    }

    public static String getString2(Context ctx, String name, String key) {
        SharedPreferences pref = ctx.getSharedPreferences( name, Context.MODE_PRIVATE);
        String ret = pref.getString(key, "");
        return ret;
    }

	public static void removeKey(Context context, String config, String key) {
		SharedPreferences prefs = context.getSharedPreferences(config, Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.apply();
		}
	}
}
