/*
 * Adapts a path-building call to a one-argument function. The activity and tag are fixed at
 * construction, and each call supplies the ViewGroup handed to renderer.buildPathWithTitle.
 */
package app.capture;

import android.app.Activity;
import android.view.ViewGroup;
import kotlin.jvm.functions.Function1;

public final class GroupRenderAction implements Function1 {
    public final Activity activity;

    public final String tag;

    public final PathGenerator renderer;

    public GroupRenderAction(Activity activity, String tag, PathGenerator renderer) {
        this.activity = activity;
        this.tag = tag;
        this.renderer = renderer;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a ViewGroup fails here with ClassCastException.
        ViewGroup viewGroup = (ViewGroup) obj;
        return renderer.buildPathWithTitle(activity, viewGroup, tag);
    }
}
