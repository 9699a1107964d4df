package app.capture;

import bx.l_2;
import cx.r_2;
import cx.s_2;
import qw.g0_2;
import preferences.PreferenceKey;

public final class ScreenGraphOptimizationToggle extends s_2 implements l_2 {
    public final SettingsFragment2 fragment;

    public ScreenGraphOptimizationToggle(SettingsFragment2 settingsFragment2) {
        super(1);
        fragment = settingsFragment2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean, or the cast or unboxing throws.
        boolean enabled = ((Boolean) obj).booleanValue();
        SessionSettings viewModel = fragment.settingsViewModel;
        if (viewModel == null) {
            r_2.z("settingsViewModel");
            viewModel = null;
        }
        // The new state is written straight to the preferences store and is not kept in this
        // object.
        viewModel.preferencesStore.putBoolean(PreferenceKey.CLIENT_MODE_SCREENGRAPH_OPTIMIZATION_MODE, enabled);
        return g0_2.a;
    }
}
