package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

/**
 * Binds a FrameLayout that wraps a single MediaRouteButton. There is no inflate here, so callers
 * provide the view.
 */
public final class MediaRouteBinding implements ViewBinding {
    public final MediaRouteButton mediaRouteButton;
    private final FrameLayout rootView;

    private MediaRouteBinding(FrameLayout rootView2, MediaRouteButton mediaRouteButton2) {
        this.rootView = rootView2;
        this.mediaRouteButton = mediaRouteButton2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * This needs a view already inflated elsewhere. Its root must be a FrameLayout, or the cast
     * throws.
     */
    public static MediaRouteBinding bind(View rootView2) {
        MediaRouteButton mediaRouteButton2 = (MediaRouteButton) ViewBindings.findChildViewById(rootView2, R.id.mediaRouteButton);
        if (mediaRouteButton2 != null) {
            return new MediaRouteBinding((FrameLayout) rootView2, mediaRouteButton2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.mediaRouteButton)));
    }
}
