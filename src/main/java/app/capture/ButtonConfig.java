/*
 * Immutable pairing of an integer string resource id with a no-argument click action, giving
 * value-based equality, hashing and a text form over both fields.
 */
package app.capture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ButtonConfig {
    public final int stringRes;
    public final Function0<Unit> onClick;

    public ButtonConfig(int stringRes, Function0<Unit> onClick) {
        // A null action throws here, which lets hashCode call onClick.hashCode() with no null
        // check.
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.stringRes = stringRes;
        this.onClick = onClick;
    }

    public final boolean equals(Object object) {
        if(this != object) {
            if(!(object instanceof ButtonConfig)) {
                return false;
            }
            if(this.stringRes != (((ButtonConfig) (object)).stringRes)) {
                return false;
            }
            if(!Intrinsics.areEqual(this.onClick, ((ButtonConfig) (object)).onClick)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Example: stringRes 2 gives the action's hash plus 62, so equal configs always hash
        // alike.
        return this.onClick.hashCode() + (this.stringRes * 0x1F);
    }

    public final String toString() {
        return "ButtonConfig(stringRes=" + this.stringRes + ", onClick=" + this.onClick + ")";
    }

}
