/*
 * Persists feature flags as boolean entries in the "cs_feature_flags" shared preferences file and
 * reads them back as labeled boolean attributes. saveFlags writes every flag through one editor
 * batch committed with apply, which writes asynchronously. isEnabled and loadValue read that file
 * and treat missing or non-boolean entries as disabled. loadDefault returns a disabled flag named
 * "NONE".
 */
package app.capture;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Consumer;

import com.solraren.android.internal.features.config.models.JsonConfig;

import java.util.List;
import java.util.Map;


public final class FeatureFlagStore extends PreferenceBackedStore implements SnapshotMarker {

    /** The logger. */
    public final Logger logger = new Logger(FeatureFlagStore.class.getCanonicalName());

    /**
     * Apply flags.
     *
     * @param flags the flags
     * @param editor the editor
     */
    public static void applyFlags(final List<JsonConfig.FeatureFlag> flags, final SharedPreferences.Editor editor) {
        // Flags that share a name overwrite each other in the editor, so the last one in the list
        // wins once applied.
        for (final JsonConfig.FeatureFlag flag : flags) {
            editor.putBoolean(flag.name, flag.enabled);
        }
    }

    public final boolean isEnabled(final String key) {
        boolean isEnabled = false;

        // Reading through getAll returns the raw stored value, so a non-boolean entry reaches the
        // cast below and is logged rather than thrown to the caller.
        final Map<String, ?> preferencesMap = preferences.getAll();
        final Object obj = preferencesMap.get(key);
        if (obj != null) {

            try {
                // A non-Boolean value throws ClassCastException here; it is logged and the result
                // stays false.
                isEnabled = (Boolean) obj;
            } catch (final ClassCastException e) {

                logger.warn(e, "Only boolean values should be stored in this file, The value of "
                        + "%s key is not boolean", key);
            }
        }
        return isEnabled;
    }

    /**
     * Instantiates a new feature flag store.
     *
     * @param context the context
     */
    public FeatureFlagStore(final Context context) {
        super(context, "cs_feature_flags");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Labeled<?> loadDefault() {
        return new DisabledFeatureFlag();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Labeled<?> loadValue(final String attributeName) {
        return new BooleanAttribute(attributeName, isEnabled(attributeName));
    }

    /**
     * Save flags.
     *
     * @param flags the flags
     */
    public final void saveFlags(final List<JsonConfig.FeatureFlag> flags) {
        final Consumer<SharedPreferences.Editor> writer = target -> applyFlags(flags, target);
        // The editor is not cleared, so stored flags absent from the list keep their old values;
        // only the given names are overwritten.
        final SharedPreferences.Editor editor = preferences.edit();
        writer.accept(editor);
        editor.apply();
    }
}
