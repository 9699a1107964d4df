/*
 * Receives a view together with its JSON payload. It stores the payload in a shared holder only
 * when the view's parent is the container's root view; views deeper in the tree leave the holder
 * unchanged.
 */
package app.capture;

import android.view.View;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import screen.ViewConfig;

public final class ViewJsonBinder extends Lambda implements Function2 {
    public final ViewConfig container;

    public final Ref.ObjectRef<JsonPayload> jsonHolder;

    public ViewJsonBinder(ViewConfig viewContainer, Ref.ObjectRef<JsonPayload> jsonHolder) {
        super(2);
        this.container = viewContainer;
        this.jsonHolder = jsonHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        JsonPayload json = (JsonPayload) obj2;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(json, "json");
        // Only keep the payload of views placed directly under the root view
        if (Intrinsics.areEqual(view.getParent(), container.rootView.get())) {
            // Each match overwrites the holder, so after several matching calls it keeps the
            // payload from the last one.
            jsonHolder.i = json;
        }
        return Unit.INSTANCE;
    }
}
