/*
 * Wraps a text provider for a view group and adjusts its result according to a flag and a fallback
 * string.
 */
package app.capture;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class OverrideTextMapper implements Function1<ViewGroup, String> {
    public final boolean enabled;
    public final String fallbackText;
    public final Function1<ViewGroup, String> textProvider;

    public OverrideTextMapper(boolean enabled, String fallbackText, Function1<ViewGroup, String> textProvider) {
        this.enabled = enabled;
        this.fallbackText = fallbackText;
        this.textProvider = textProvider;
    }

    @Override
    public final String invoke(ViewGroup convertView) {
        // The provider runs on every call, even when its result is then discarded.
        final String text = this.textProvider.invoke(convertView);
        // When enabled, a non-null fallback always wins, so a fallback of "X" gives "X". When
        // disabled, a result equal to the fallback becomes null, so "X" gives null while "Y" gives
        // "Y".
        return enabled
                ? this.fallbackText != null ? this.fallbackText : text
                : text.equals(this.fallbackText)
                ? null
                : text;
    }
}
