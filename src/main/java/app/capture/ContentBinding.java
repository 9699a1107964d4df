/*
 * A one-argument callback that stores a Boolean in the settings view model's preferences store
 * under LOCAL_SESSION_REPLAY_MODE. The fragment's view model is read on each call, not at
 * construction.
 */
package app.capture;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentBinding extends Lambda implements Function1 {
    public final SettingsFragment2 fragment;

    public ContentBinding(SettingsFragment2 settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. Anything else throws, either ClassCastException
        // or NullPointerException on unboxing.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SessionSettings sessionSettings = this.fragment.settingsViewModel;
        if (sessionSettings == null) {
            // This throws when the view model is not yet assigned, so the null assignment after it
            // never runs.
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            sessionSettings = null;
        }
        sessionSettings.preferencesStore.putBoolean(PreferenceKey.LOCAL_SESSION_REPLAY_MODE, booleanValue);
        return Unit.INSTANCE;
    }
}
