/*
 * Returns a new ComposeSnapshot only when ComposeState.instance exists and has the
 * snapshot_jetpack_compose feature enabled; in every other case get returns null, so callers must
 * handle null.
 */
package app.capture;

public final class ComposeSnapshotProvider implements Provider {

    @Override
    public final Object get() {
        ComposeState state = ComposeState.instance;
        boolean enabled;
        if (state != null) {
            if (ProjectChooserKt.isFeatureEnabled(state, "snapshot_jetpack_compose")) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }

        return enabled ? ComposeSnapshot.create() : null;
    }
}
