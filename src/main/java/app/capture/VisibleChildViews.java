/*
 * Depth-first search that returns the surface views with positive width and height, in child
 * order. A matching surface view is returned on its own. A view group has each child passed back
 * through the shared INSTANCE, with the results flattened. Every other view gives an empty list.
 */
package app.capture;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

// Collects the sized SurfaceViews found in a view and, recursively, in its children.
public final class VisibleChildViews extends Lambda<Iterable<? extends View>> implements Function1<View, Iterable<? extends View>> {
    public static final VisibleChildViews INSTANCE = new VisibleChildViews();

    public VisibleChildViews() {
        super(1);
    }

    @NotNull
    @Override
    public final Iterable<View> invoke(@NotNull View child) {
        List found;
        // Width and height come from layout, so a view not yet laid out reports 0 and is left out.
        if (child instanceof SurfaceView && child.getWidth() > 0 && ((SurfaceView) child).getHeight() > 0) {
            found = CollectionsKt.listOf(child);
        } else {
            ViewGroup group = child instanceof ViewGroup ? (ViewGroup) child : null;
            if (group != null) {
                Sequence<View> children = ViewGroupKt.getChildren(group);
                if (children != null) {
                    // Reusing the singleton sends every level of the recursion through this same
                    // invoke.
                    Sequence mapped = kotlin.sequences.SequencesKt.flatMapIterable(children, VisibleChildViews.INSTANCE);
                    if (mapped != null) {
                        Sequence filtered = kotlin.sequences.SequencesKt.filterNotNull(mapped);
                        if (filtered != null) {
                            // toList forces the lazy sequence, so the whole subtree is walked
                            // before this returns.
                            List collected = kotlin.sequences.SequencesKt.toList(filtered);
                            if (collected != null) {
                                return collected;
                            }
                        }
                    }
                }
            }

            found = CollectionsKt.emptyList();
        }

        return found;
    }
}
