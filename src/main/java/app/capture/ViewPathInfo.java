/*
 * Captures, at construction, a view's resource-entry identifier and a selector path built by a
 * shared SelectorBuilder; the path then serves as the Keyed key, so two infos with the same path
 * share a key.
 */
package app.capture;

import android.view.View;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;

/**
 * A packaged up tuple of the view's path and its identifier.
 */
public final class ViewPathInfo implements Keyed {

    public final String identifier;
    public final String path;

    public ViewPathInfo(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A view whose id is 0 (no id) falls back to its parent's entry name, which is null when
        // the parent is not a View.
        identifier = view.getId() != 0
                ? ViewIds.resolveEntryName(view, "null")
                : findParentPath(view.getParent());
        String path = SELECTOR_BUILDER.buildSelector(view);
        Intrinsics.checkNotNullExpressionValue(path, "pathDescriptor.generateAnalyticsPath(view)");
        this.path = path;
    }

    /**
     * Shared by every instance and built once, with a ViewFilter, when the class loads.
     */
    public static final SelectorBuilder SELECTOR_BUILDER;

    static {
        SELECTOR_BUILDER = new SelectorBuilder(new app.capture.ViewFilter());
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    @Override
    public final String key() {
        return this.path;
    }

    public static String findParentPath(ViewParent parent) {
        View view;
        String result = null;
        if((parent instanceof View)) {
            view = ((View)parent);
        }
        else {
            view = null;
        }
        // A null parent or one that is not a View leaves the result null.
        if(view != null) {
            result = ViewIds.resolveEntryName(((View)parent), null);
        }

        return result;
    }

}
