/*
 * A callback of one Boolean argument that stores the given switch state in the preferences store.
 * It reaches the store through the owner fragment's settings view model and writes under the
 * developer session timeout key, then returns Unit.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class DeveloperSessionToggle extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SettingsFragment2 owner;

    public DeveloperSessionToggle(SettingsFragment2 owner) {
        // An arity of 1 tells the Kotlin lambda base class that this function takes one parameter.
        super(1);
        this.owner = owner;
    }

    @Override
    public final Unit invoke(Boolean bool) {
        // Unboxing here means a null argument fails with a NullPointerException.
        boolean enabled = bool;

        SessionSettings settingsViewModel = owner.settingsViewModel;
        // If the fragment's view model has not been assigned yet, the call throws
        // UninitializedPropertyAccessException and no preference is written.
        if (settingsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            settingsViewModel = null;
        }

        PreferencesStore store = settingsViewModel.preferencesStore;
        PreferenceKey key = PreferenceKey.DEVELOPER_SESSION_TIMEOUT_TO_0;
        store.putBoolean(key, enabled);
        return Unit.INSTANCE;
    }
}
