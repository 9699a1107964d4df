/*
 * Binds the activity_player layout: a ConstraintLayout root containing a media route button and a
 * player view. playerLayout is not looked up; bind reuses the root for it. inflate creates the
 * layout and passes its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.player.FtvPlayerView;
import fr.telrobex.zouzous.R;

public final class PlayerActivityBinding implements ViewBinding {
    public final MediaRouteButton mediaRouteButton;
    public final ConstraintLayout playerLayout;
    public final FtvPlayerView playerView;
    private final ConstraintLayout rootView;

    private PlayerActivityBinding(ConstraintLayout rootView2, MediaRouteButton mediaRouteButton2, ConstraintLayout playerLayout2, FtvPlayerView playerView2) {
        this.rootView = rootView2;
        this.mediaRouteButton = mediaRouteButton2;
        this.playerLayout = playerLayout2;
        this.playerView = playerView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attaching.
     */
    public static PlayerActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerActivityBinding bind(View rootView2) {
        int id = R.id.mediaRouteButton;
        MediaRouteButton mediaRouteButton2 = (MediaRouteButton) ViewBindings.findChildViewById(rootView2, id);
        if (mediaRouteButton2 != null) {
            // The root doubles as playerLayout, so this cast and the one building rootView refer
            // to the same view.
            ConstraintLayout playerLayout2 = (ConstraintLayout) rootView2;
            // The player view is resolved only after the button has been found.
            FtvPlayerView playerView2 = (FtvPlayerView) ViewBindings.findChildViewById(rootView2, R.id.playerView);
            if (playerView2 != null) {
                return new PlayerActivityBinding((ConstraintLayout) rootView2, mediaRouteButton2, playerLayout2, playerView2);
            }
            // id is set to playerView only after that lookup has failed, so the exception names
            // the player view; had the media route button been missing, id would still hold the
            // button's id.
            id = R.id.playerView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
