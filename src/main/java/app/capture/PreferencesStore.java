/*
 * Reads and writes the SDK's preferences by PreferenceKey, using the enum constant's name as the
 * key. Strings, ints and longs are read straight from the underlying SharedPreferences under the
 * hashed name, and longs are written there too. Booleans, removals and the other writes go through
 * CsPreferences with the plain name.
 */
package app.capture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the SDK's "cs" preferences by PreferenceKey (imported in the first commit as
 * preferences/prefs/storage.PreferencesStore). Keys are hashed as CsPreferences stores them.
 */
public final class PreferencesStore {
    public final CsPreferences store;

    public PreferencesStore(Context context) {
        this.store = new CsPreferences(context);
    }

    private static String key(PreferenceKey key) {
        // Renaming a PreferenceKey constant changes this key, so values stored under the old name
        // are no longer found.
        return PrefsStore.hashKey(key.name());
    }

    public String getString(PreferenceKey key, String defValue) {
        return store.prefs.getString(key(key), defValue);
    }

    public void putString(PreferenceKey key, String value) {
        store.putString(key.name(), value);
    }

    public boolean getBoolean(PreferenceKey key, boolean defValue) {
        return store.getBoolean(key.name(), defValue);
    }

    public void putBoolean(PreferenceKey key, boolean value) {
        store.putBoolean(key.name(), value);
    }

    public int getInt(PreferenceKey key, int defValue) {
        return store.prefs.getInt(key(key), defValue);
    }

    public void putInt(PreferenceKey key, int value) {
        store.putInt(value, key.name());
    }

    public long getLong(PreferenceKey key, long defValue) {
        return store.prefs.getLong(key(key), defValue);
    }

    public void put(PreferenceKey key, long value) {
        SharedPreferences.Editor editor = store.prefs.edit();
        editor.putLong(key(key), value);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value.
        editor.apply();
    }

    public void remove(PreferenceKey key) {
        store.remove(key.name());
    }

    /** Removes every SDK preference. */
    public void clear() {
        store.clearAll();
    }
}
