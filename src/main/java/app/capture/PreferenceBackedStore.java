/*
 * Base for stores that read Labeled values from one private SharedPreferences file; subclasses
 * supply loadValue and loadDefault and may remap keys with keyFor. The constructor registers the
 * store for change callbacks, and every change reaches each consumer in listeners as a one-element
 * list. observe adds a new queue sink to that set and builds a ViewTracker around it.
 */
package app.capture;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

public abstract class PreferenceBackedStore<T extends Labeled> implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final T initialValue;
    public final SharedPreferences preferences;
    /**
     * Weak keys let a consumer drop out once nothing else references it; the values are always
     * null.
     */
    public final WeakHashMap<ValueConsumer<List<T>>, Object> listeners = new WeakHashMap<>();

    public PreferenceBackedStore(Context context, String preferencesName) {

        this.preferences = context.getSharedPreferences(preferencesName, 0);
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        // loadDefault runs inside this constructor, before subclass field initializers, so
        // implementations must not rely on their own fields.
        this.initialValue = loadDefault();
    }

    public abstract T loadValue(String key);

    public String keyFor(String key) {
        return key;
    }

    public abstract T loadDefault();

    public final ViewTracker observe(String... keys) {
        ArrayList initialValues;
        HashSet watchedKeys;
        ProgramBuilder programBuilder;

        initialValues = new ArrayList();
        for (String key : keys) {
            initialValues.add(loadValue(keyFor(key)));
        }

        // With the default keyFor, keys a, a, b give three initial values but only two watched
        // keys, because the set removes repeats.
        watchedKeys = new HashSet();
        for (String key : keys) {
            watchedKeys.add(keyFor(key));
        }

        ArrayDeque collector = new ArrayDeque();
        Sinks.QueueSink listener = new Sinks.QueueSink<>(collector);
        this.listeners.put(listener, null);
        programBuilder = StateFactory.obtain(Collections.singletonList(this.initialValue))
                .addBlocks(new ObserverRegistry[]{listener})
                .beginSegment();

        PreferenceLoader preferenceLoader = new PreferenceLoader(this, initialValues);
        programBuilder.checkState(3);
        ArrayList<Object> list = programBuilder.instructions;
        list.add(2);
        list.add(listener);
        list.add(preferenceLoader);

        return programBuilder
                .bindListener(new SetMembershipPredicate(watchedKeys))
                .endSegment()
                .bindProvider(new Result(watchedKeys))
                .build();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Null keys are ignored. A non-null key goes to loadValue as received, without keyFor, and
        // every consumer is notified whichever keys it observes.
        if (key != null) {
            for (ValueConsumer<List<T>> listener : this.listeners.keySet()) {
                listener.accept(Collections.singletonList(loadValue(key)));
            }
        }
    }
}
