/*
 * One-argument callback that stores a Boolean switch value as the screen graph optimization
 * preference through the settings fragment's view model.
 */
package app.capture;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ScreenGraphOptimizationToggle extends Lambda implements Function1 {
    public final SettingsFragment2 fragment;

    public ScreenGraphOptimizationToggle(SettingsFragment2 settingsFragment2) {
        super(1);
        fragment = settingsFragment2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean: another type throws ClassCastException, and null fails
        // on unboxing.
        boolean enabled = ((Boolean) obj).booleanValue();
        SessionSettings viewModel = fragment.settingsViewModel;
        // The view model is read when the callback runs, so calling it before the fragment sets it
        // throws.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            viewModel = null;
        }
        viewModel.preferencesStore.putBoolean(PreferenceKey.CLIENT_MODE_SCREENGRAPH_OPTIMIZATION_MODE, enabled);
        return Unit.INSTANCE;
    }
}
