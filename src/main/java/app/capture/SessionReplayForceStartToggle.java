/*
 * One-argument callback that stores the checked state it receives in the host fragment's settings
 * preferences under the forced Session Replay start key, returning Unit.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/*
 * Toggle forced Session Replay start. Stores the checked state in the preferences store.
 */
public final class SessionReplayForceStartToggle extends Lambda implements Function1 {
  public final SettingsFragment2 host;

  @Override
  public Object invoke(final Object checked) {
    boolean isChecked = (Boolean) checked;
    SessionSettings settings = host.settingsViewModel;
    // A null settingsViewModel means it was never set, so the Kotlin helper throws before the
    // store is touched.
    if (settings == null) {
      Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
      settings = null;
    }
    settings.preferencesStore.putBoolean(
        PreferenceKey.SESSION_REPLAY_FORCE_START, isChecked);
    return Unit.INSTANCE;
  }

  public SessionReplayForceStartToggle(SettingsFragment2 fragment) {
    super(1);
    this.host = fragment;
  }
}
