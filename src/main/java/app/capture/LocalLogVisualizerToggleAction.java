/*
 * One-argument callback for a settings toggle. It takes the new Boolean state, stores it under the
 * local log visualizer preference key, then refreshes the toggle view to match.
 */
package app.capture;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LocalLogVisualizerToggleAction extends Lambda implements Function1 {
    public final SettingsFragment2 owner;
    public final View toggleView;

    public LocalLogVisualizerToggleAction(SettingsFragment2 settingsFragment2, View view) {
        super(1);
        this.owner = settingsFragment2;
        this.toggleView = view;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        SessionSettings settingsViewModel = this.owner.settingsViewModel;
        // The view model is a late-initialized field. If it is still null here, the call throws
        // before anything is stored.
        if (settingsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            settingsViewModel = null;
        }
        settingsViewModel.preferencesStore.putBoolean(PreferenceKey.LOCAL_LOG_VISUALIZER_MODE, enabled);
        this.owner.updateToggleView(this.toggleView, enabled);
        return Unit.INSTANCE;
    }
}
