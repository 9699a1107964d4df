/*
 * One-argument callback that saves the chosen session replay frame rate as an int preference
 * through the settings fragment's view model.
 */
package app.capture;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SessionReplayFpsSetter extends Lambda implements Function1 {
    public final SettingsFragment2 fragment;

    public SessionReplayFpsSetter(SettingsFragment2 settingsFragment2) {
        super(1);
        fragment = settingsFragment2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any Number is accepted and cut down by intValue, so 29.9 is stored as 29.
        int fps = ((Number) obj).intValue();
        SessionSettings viewModel = fragment.settingsViewModel;
        // Throws when the fragment's view model is not set yet.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            viewModel = null;
        }
        viewModel.preferencesStore.putInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, fps);
        return Unit.INSTANCE;
    }
}
