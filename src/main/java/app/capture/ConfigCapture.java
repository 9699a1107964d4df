/*
 * A two-argument Kotlin lambda called with a view and its JSON payload; it writes into an
 * ObjectRef shared with its creator, so the holder's element is whatever the last matching call
 * stored, and non-matching calls leave it untouched.
 */
package app.capture;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import viewconfig.ViewConfig;

public final class ConfigCapture extends Lambda implements Function2 {

    public final Ref.ObjectRef<JsonPayload> jsonHolder;
    public final ViewConfig viewConfig;

    // Keeps the JSON of a view whose parent is the configured root view.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        JsonPayload jsonPayload = (JsonPayload) obj2;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(jsonPayload, "json");
        // areEqual falls back to View.equals, which is identity unless overridden, so only the
        // exact root instance matches.
        if (Intrinsics.areEqual(view.getParent(), this.viewConfig.root.getView())) {
            this.jsonHolder.element = jsonPayload;
        }
        // Function2 must return a value, so Unit stands for none.
        return Unit.INSTANCE;
    }

    public ConfigCapture(ViewConfig viewConfig, Ref.ObjectRef<JsonPayload> jsonHolder) {
        // super(2) sets the lambda's arity to two.
        super(2);
        this.viewConfig = viewConfig;
        this.jsonHolder = jsonHolder;
    }
}
