/*
 * A value that pairs a view with a payload marker and is compared and hashed by both parts.
 * Payload has no members, so EMPTY_TARGET, an anonymous implementation, equals only itself.
 * Targets built with it match only when their views are also equal.
 */
package app.capture;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GestureTarget {
    @NotNull
    public final View view;
    @NotNull
    public final GestureTarget.Payload payload;
    @NotNull
    public static final GestureTarget.Payload EMPTY_TARGET = (GestureTarget.Payload)(new GestureTarget.Payload() {
    });

    public GestureTarget(@NotNull View view, @NotNull GestureTarget.Payload payload) {

        super();
        this.view = view;
        this.payload = payload;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity is checked first. Otherwise the other object must be a GestureTarget whose view
        // and payload are both equal under a null-tolerant comparison.
        if (this != other) {
            if (other instanceof GestureTarget) {
                GestureTarget target = (GestureTarget)other;
                if (Intrinsics.areEqual(this.view, target.view) && Intrinsics.areEqual(this.payload, target.payload)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        View currentView = this.view;
        int payloadHash = 0;
        int viewHash = currentView != null ? currentView.hashCode() : 0;
        // This uses the usual 31-multiplier scheme: a view hash of 2 and a payload hash of 5 give
        // 2*31+5 = 67, and int overflow wraps silently.
        int result = viewHash * 31;
        GestureTarget.Payload currentPayload = this.payload;
        if (currentPayload != null) {
            payloadHash = currentPayload.hashCode();
        }

        result += payloadHash;
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "GestureTarget(view=" + this.view + ", payload=" + this.payload + ")";
    }

    public interface Payload {
    }
}
