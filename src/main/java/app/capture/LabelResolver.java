/*
 * Wraps a ViewGroup-to-label function so that a fixed label can replace its result; the wrapped
 * resolver runs on every call, even when the override wins.
 */
package app.capture;

import android.view.ViewGroup;
import kotlin.jvm.functions.Function1;

public final class LabelResolver implements Function1 {
    public final boolean useOverride;
    public final String overrideLabel;
    public final Function1<ViewGroup, String> resolver;

    public LabelResolver(boolean useOverride, String overrideLabel, ViewGroupLabeler resolver) {
        this.useOverride = useOverride;
        this.overrideLabel = overrideLabel;
        this.resolver = resolver;
    }

    @Override
    public final Object invoke(Object object) {
        ViewGroup group = (ViewGroup) object;
        String str = this.resolver.invoke(group);
        boolean useOverride = this.useOverride;
        if (useOverride && this.overrideLabel != null) {
            str = this.overrideLabel;
        }
        return str;
    }
}
