/*
 * Finds the Compose node that a gesture request targets inside a view. findTarget gets the Compose
 * interface from the provider and asks whether the view is a Compose view. For a Compose view it
 * walks the node tree from its root, collects the nodes the request predicate accepts, and wraps
 * the last collected node in a GestureTarget for that view. A non-Compose view, or a provider that
 * returns null, yields null instead of a target.
 */
package app.capture;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import composebridge.ComposeInterface;
import composetree.ComposeNode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ComposeHitTestHandler implements TargetFinder {

    public static final RectToEmptyString EMPTY_TEXT_PROVIDER = RectToEmptyString.instance;

    public final Provider<ComposeInterface> composeProvider;

    public ComposeHitTestHandler(Provider<ComposeInterface> composeInterfaceProvider) {
        Intrinsics.checkNotNullParameter(composeInterfaceProvider, "composeInterfaceProvider");
        this.composeProvider = composeInterfaceProvider;
    }

    /**
     * Returns a GestureTarget for every Compose view, even when no node matches, but returns null
     * for other views.
     */
    @Override
    public final GestureTarget findTarget(View view, Request req) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(req, "request");
        ComposeInterface compose = composeProvider.get();
        if (compose == null) {
            return null;
        }
        boolean isComposeView = compose.isComposeView(view);
        if (isComposeView) {
            ArrayList<ComposeNode> result0 = new ArrayList();
            // The root is fetched with a text function that maps every rect to an empty string.
            ComposeNode rootNode = compose.getRootNode(view, EMPTY_TEXT_PROVIDER);
            // A null root leaves the list empty, which still produces a target with
            // GestureTarget.NONE.
            if (rootNode != null) {
                collectMatching(rootNode, result0, new RequestPredicate(req));
            }

            // Parents are added before their children, so the last element is the last accepted
            // node in preorder. For example, if root, A, A's child B and a rejected C are visited,
            // the list is [root, A, B] and B is chosen.
            ComposeNode chosen = (ComposeNode) kotlin.collections.CollectionsKt.lastOrNull(result0);
            GestureTarget.Match gestEp = chosen == null ? GestureTarget.NONE : new ComposeMatch(chosen);
            return new GestureTarget(view, gestEp);
        } else if (!isComposeView) {
            return null;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    // Depth-first collection of the nodes accepted by the predicate; children of rejected nodes are skipped
    public static void collectMatching(ComposeNode node, ArrayList<ComposeNode> result, RequestPredicate predicate) {
        if (((Boolean) predicate.invoke(node)).booleanValue()) {
            result.add(node);
            Iterator<ComposeNode> iterator = node.getChildren().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Recursion depth equals the depth of the accepted path through the tree.
                collectMatching(iterator.next(), result, predicate);
            }
        }
    }

    /**
     * Text function passed to getRootNode: after the null check it ignores the rect and returns an
     * empty string.
     */
    public static final class RectToEmptyString extends Lambda implements Function1<Rect, Object> {
        public static final RectToEmptyString instance = new RectToEmptyString();

        public RectToEmptyString() {
            super(1);
        }

        public final Object invoke(Rect it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return "";
        }
    }
}
