/*
 * Wraps a private SharedPreferences file and stores every value under the MD5 hex of its key
 * rather than the key itself, so a value can only be read back through the same key passed through
 * hashKey. The writers skip null or empty keys and use apply, which commits asynchronously.
 * getBoolean returns the default for such keys.
 */
package app.capture;

import android.content.Context;
import android.content.SharedPreferences;


public class PrefsStore {
    public final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(name, 0);
    }

    /**
     * Returns null for a null or empty key, because Md5Hash then leaves hash unset.
     */
    public static String hashKey(String key) {
        Md5Hash md5Hash = new Md5Hash(key);
        return md5Hash.hash;
    }

    public final void putInt(int value, String key) {
        if (StringUtils.isNullOrEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(hashKey(key), value);
        edit.apply();
    }

    public final void putLastEventTimestamp(long timestamp) {
        if (StringUtils.isNullOrEmpty("last_event_timestamp")) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(hashKey("last_event_timestamp"), timestamp);
        edit.apply();
    }

    public final void putString(String key, String value) {
        if (StringUtils.isNullOrEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PrefsStore.hashKey(key), value);
        edit.apply();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        if (StringUtils.isNullOrEmpty(key)) {
            return defValue;
        }
        return prefs.getBoolean(hashKey(key), defValue);
    }

    /**
     * remove hashes the key directly, without the empty-key check that the other methods make.
     */
    public final void remove(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(PrefsStore.hashKey(key));
        edit.apply();
    }

    public final void putBoolean(String key, boolean value) {
        if (StringUtils.isNullOrEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PrefsStore.hashKey(key), value);
        edit.apply();
    }
}
