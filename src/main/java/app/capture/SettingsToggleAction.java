/*
 * Turns a toggle's Boolean into a stored setting. Each call writes the value under
 * CLIENT_MODE_STATIC_SNAPSHOT_MODE through the fragment's settings view model.
 */
package app.capture;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SettingsToggleAction extends Lambda implements Function1 {
    public final SettingsFragment2 host;

    public SettingsToggleAction(SettingsFragment2 host) {
        super(1);
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean boolValue = ((Boolean) obj);
        SessionSettings sessionSettings =
                host.settingsViewModel;
        // An unset view model makes throwUninitializedPropertyAccessException throw, so the null
        // assignment below is never reached and the write never runs on null.
        if (sessionSettings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            sessionSettings = null;
        }
        sessionSettings.preferencesStore.putBoolean(
                PreferenceKey.CLIENT_MODE_STATIC_SNAPSHOT_MODE, boolValue
        );
        return Unit.INSTANCE;
    }
}
