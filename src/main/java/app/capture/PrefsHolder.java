/*
 * Holds one preference store passed in by its creator, exposed as a final field.
 */
package app.capture;

public final class PrefsHolder {

    public final PreferenceStore2 prefsHelper;

    public PrefsHolder(PreferenceStore2 prefsHelper) {
        this.prefsHelper = prefsHelper;
    }
}
