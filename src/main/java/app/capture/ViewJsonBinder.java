package app.capture;

import android.view.View;
import bx.p_2;
import cx.h0_2;
import cx.r_2;
import cx.s_2;
import qw.g0_2;
import screen.ViewConfig;

/**
 * Keeps the payload of the last matching view, since each later match overwrites the holder.
 */
public final class ViewJsonBinder extends s_2 implements p_2 {
    public final ViewConfig container;

    public final h0_2<JsonPayload> jsonHolder;

    public ViewJsonBinder(ViewConfig viewContainer, h0_2<JsonPayload> jsonHolder) {
        super(2);
        this.container = viewContainer;
        this.jsonHolder = jsonHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Either cast throws ClassCastException if the caller passes other types.
        View view = (View) obj;
        JsonPayload json = (JsonPayload) obj2;
        r_2.i(view, "view");
        r_2.i(json, "json");
        // Only keep the payload of views placed directly under the root view
        if (r_2.d(view.getParent(), container.rootView.get())) {
            jsonHolder.i = json;
        }
        return g0_2.a;
    }
}
