package com.elrora.globals;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in the "pref" file, the one ELRORAApplication reads HfmisCode from. A missing
 * key reads as "", since callers trim the result.
 */
public class SharedPrefSettingsUtil {

    private static final String PREFS_NAME = "pref";

    public String getSharedPrefValue(Context context, String key) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return setting.getString(key, "");
    }

    public void saveSharedPrefValue(Context context, String key, String value) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
