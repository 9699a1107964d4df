/*
 * Keeps one FlagHolder reference; a null argument is rejected at construction with the Kotlin
 * null-parameter exception.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PauseStateGetter {
    @NotNull
    public final FlagHolder setter;

    public PauseStateGetter(@NotNull FlagHolder setter) {
        Intrinsics.checkNotNullParameter(setter, "setter");

        this.setter = setter;
    }

}
