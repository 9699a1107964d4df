/*
 * A no-argument condition that reads SCREEN_NUMBER from the preferences store each time it is
 * invoked.
 */
package app.capture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScreenNumberCondition extends Lambda implements Function0 {
    public final PreferencesStore config;

    public ScreenNumberCondition(PreferencesStore preferencesStore) {
        super(0);
        this.config = preferencesStore;
    }

    @Override
    public final Object invoke() {
        // A missing key defaults to 0, so an unset or zero screen number gives PROPAGATE_STOP. Any
        // other value, negative included, gives EVALUATE.
        return this.config.getInt(PreferenceKey.SCREEN_NUMBER, 0) == 0 ? EvaluationResult.PROPAGATE_STOP : EvaluationResult.EVALUATE;
    }
}
