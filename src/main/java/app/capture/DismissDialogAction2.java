/*
 * No-argument callback that dismisses the dialog held by the given DialogHolder each time it is
 * invoked, then returns Unit.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction2 extends Lambda implements Function0 {
    public final DialogHolder dialogHolder;

    public DismissDialogAction2(DialogHolder dialogHolder) {
        super(0);
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final Object invoke() {
        this.dialogHolder.dialog.dismiss();
        return Unit.INSTANCE;
    }
}
