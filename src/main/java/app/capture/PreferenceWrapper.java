/*
 * Carries one PreferencesStore in a final field set at construction.
 */
package app.capture;


public final class PreferenceWrapper {
	public final PreferencesStore prefs;

	public PreferenceWrapper(PreferencesStore prefs) {
		this.prefs = prefs;
	}

}
