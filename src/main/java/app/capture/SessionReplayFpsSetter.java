package app.capture;

import bx.l_2;
import cx.r_2;
import cx.s_2;
import qw.g0_2;
import preferences.PreferenceKey;

public final class SessionReplayFpsSetter extends s_2 implements l_2 {
    public final SettingsFragment2 fragment;

    public SessionReplayFpsSetter(SettingsFragment2 settingsFragment2) {
        super(1);
        fragment = settingsFragment2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any Number is accepted and intValue truncates it, so 29.9 is stored as 29.
        int fps = ((Number) obj).intValue();
        SessionSettings viewModel = fragment.settingsViewModel;
        if (viewModel == null) {
            r_2.z("settingsViewModel");
            viewModel = null;
        }
        // No range check is made here, so zero or negative values are stored as given.
        viewModel.preferencesStore.putInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, fps);
        return g0_2.a;
    }
}
