/*
 * Wraps the preferences store opened under the name "cs" and adds a way to erase every key it
 * holds.
 */
package app.capture;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class CsPreferences extends PrefsStore {

    public CsPreferences(Context context) {
        super(context, "cs");
    }

    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        // Keys come from a getAll() snapshot, and all removals go into one editor so apply()
        // writes them together, asynchronously.
        for (Map.Entry<String, ?> value : prefs.getAll().entrySet()) {
            editor.remove(value.getKey());
        }
        editor.apply();
    }
}
