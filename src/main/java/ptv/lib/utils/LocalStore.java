/*
 * Reads and writes strings and booleans in one private SharedPreferences file, and each write
 * commits at once.
 */
package ptv.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between runs of the app, in one SharedPreferences file.
 */
public class LocalStore {

    /**
     * A different name would open a different file, and values stored before would no longer be
     * read.
     */
    private static final String PREFS_NAME = "LocalStore";

    private final SharedPreferences mPrefs;

    public LocalStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            // commit writes before returning, so a caller on the main thread waits for the disk.
            mPrefs.edit().remove(key).commit();
        } else {
            mPrefs.edit().putString(key, value).commit();
        }
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }
}
