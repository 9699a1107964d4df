/*
 * Chooses the screen name for a container view: the fixed override when it is enabled and set,
 * otherwise the name the wrapped function returns.
 */
package app.capture;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

/**
 * The name of a screen the app sent itself (with its custom variables): an override set before
 * (enabled) wins, else the provider's name. Unlike OverrideTextMapper, the same screen sent again
 * is reported again.
 */
public final class DeleteDownloadedProgramUseCase implements Function1<ViewGroup, String> {
    public final boolean enabled;
    public final String overrideName;
    public final Function1<ViewGroup, String> nameProvider;

    public DeleteDownloadedProgramUseCase(boolean enabled, String overrideName, Function1<ViewGroup, String> nameProvider) {
        this.enabled = enabled;
        this.overrideName = overrideName;
        this.nameProvider = nameProvider;
    }

    @Override
    public String invoke(ViewGroup container) {
        // An enabled flag with a null override falls back to the provider, and so does a set
        // override while the flag is off.
        return enabled && overrideName != null ? overrideName : nameProvider.invoke(container);
    }
}
