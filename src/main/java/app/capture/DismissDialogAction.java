/*
 * Zero-argument function that dismisses the dialog held by dialogHolder, then invokes the
 * onDismiss callback and returns Unit.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda implements Function0<Unit> {
    public final DialogHolder dialogHolder;
    public final Function0<Unit> onDismiss;

    public DismissDialogAction(DialogHolder dialogHolder, DismissCallback onDismiss) {
        super(0);
        this.dialogHolder = dialogHolder;
        this.onDismiss = onDismiss;
    }

    public final Unit invoke() {
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed.
        this.dialogHolder.dialog.dismiss();
        this.onDismiss.invoke();
        return Unit.INSTANCE;
    }
}
