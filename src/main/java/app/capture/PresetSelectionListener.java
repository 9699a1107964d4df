/*
 * Handles a selection by saving the chosen preset URL in the fragment's settings preferences, then
 * putting a URL into the session replay text field and attaching a watcher to it. The fragment's
 * settingsViewModel must be initialized before any selection, or an uninitialized-property
 * exception is thrown.
 */
package app.capture;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.Intrinsics;
import resources.R;

import java.util.List;

public final class PresetSelectionListener implements AdapterView.OnItemSelectedListener {
    public final List<String> values;
    public final View rootView;

    public final SettingsFragment2 fragment;

    public PresetSelectionListener(SettingsFragment2 settingsFragment2, List<String> list, View view) {
        this.fragment = settingsFragment2;
        this.values = list;
        this.rootView = view;
    }

    /**
     * position indexes values, so the list must follow the adapter's item order; an out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SessionSettings sessionSettings = this.fragment.settingsViewModel;
        if (sessionSettings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            sessionSettings = null;
        }
        // Throws if the list holds null at this position.
        String value = this.values.get(position);
        Intrinsics.checkNotNullExpressionValue(value, "values[position]");
        String str = value;
        Intrinsics.checkNotNullParameter(str, "value");
        sessionSettings.preferencesStore.putString(PreferenceKey.DEVELOPER_SESSION_REPLAY_PRESET_URL, str);

        SettingsFragment2 settingsFragment = this.fragment;
        String url = this.values.get(position);
        // findViewById returns null when rootView has no view with this id, and setText below
        // would then throw.
        TextView urlInput = (AppCompatEditText) this.rootView.findViewById(R.id.session_replay_url);
        if (url == null) {
            SessionSettings settings = settingsFragment.settingsViewModel;
            if (settings == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            }
            PreferencesStore store = settings.preferencesStore;
            // Without a preset value, show the stored replay URL, falling back to the stored preset
            String presetUrl = store.getString(PreferenceKey.DEVELOPER_SESSION_REPLAY_PRESET_URL, "from_configuration");
            // Example: replay URL unset and preset "p" stored gives "p"; neither stored gives
            // "from_configuration".
            url = store.getString(PreferenceKey.DEVELOPER_SESSION_REPLAY_URL, presetUrl);
        }
        urlInput.setText(url);
        // Added after setText, so filling the field here does not trigger this watcher.
        urlInput.addTextChangedListener(new SessionReplayUrlWatcher(settingsFragment));
    }

    /**
     * A cleared selection leaves stored settings unchanged.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
