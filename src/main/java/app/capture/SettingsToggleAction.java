package app.capture;

import bx.l_2;
import cx.r_2;
import cx.s_2;
import qw.g0_2;
import settings.PreferenceKey;

public final class SettingsToggleAction extends s_2 implements l_2 {
    public final SettingsFragment2 host;

    public SettingsToggleAction(SettingsFragment2 host) {
        super(1);
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument throws NullPointerException here on unboxing.
        boolean boolValue = ((Boolean) obj);
        SessionSettings sessionSettings =
                host.settingsViewModel;
        if (sessionSettings == null) {
            r_2.z("settingsViewModel");
            sessionSettings = null;
        }
        // The toggle state is written straight to the static snapshot mode preference.
        sessionSettings.preferencesStore.putBoolean(
                PreferenceKey.CLIENT_MODE_STATIC_SNAPSHOT_MODE, boolValue
        );
        return g0_2.a;
    }
}
