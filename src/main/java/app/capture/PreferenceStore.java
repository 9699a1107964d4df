/*
 * Reads labeled values from shared preferences. A stored entry becomes a Labeled tagged 0 with the
 * raw object, a missing one is tagged 1 with FALSE, the default is NoneState, and keyFor passes
 * names through KeyHasher.hashKey.
 */
package app.capture;

import android.content.Context;

public final class PreferenceStore extends PreferenceBackedStore<Labeled> {
    public PreferenceStore(Context context, String name) {
        super(context, name);
    }

    @Override
    public final Labeled loadValue(String str) {
        Labeled.Value value;
        // getAll returns the stored object whatever its type, so no typed getter has to be chosen.
        Object all = preferences.getAll().get(str);
        if (all != null) {
            value = new Labeled.Value(0, all);
        } else {
            value = new Labeled.Value(1, Boolean.FALSE);
        }
        return new Labeled(str, value);
    }

    @Override
    public final Labeled loadDefault() {
        return new NoneState();
    }

    @Override
    public final String keyFor(String str) {
        return KeyHasher.hashKey(str);
    }
}
