/*
 * Binds a ConstraintLayout root that holds a close button and two image views, one of them used as
 * a fallback. bind looks up each child by id in a fixed order and builds the binding only when all
 * three exist. There is no inflate, so the caller must supply a view that is already inflated.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class CloseImageBinding implements ViewBinding {
    public final AppCompatImageButton closeButton;
    public final AppCompatImageView fallback;
    public final AppCompatImageView image;
    private final ConstraintLayout rootView;

    private CloseImageBinding(ConstraintLayout rootView2, AppCompatImageButton closeButton2, AppCompatImageView fallback2, AppCompatImageView image2) {
        this.rootView = rootView2;
        this.closeButton = closeButton2;
        this.fallback = fallback2;
        this.image = image2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CloseImageBinding bind(View rootView2) {
        // id always holds the lookup currently being tried, so on failure the exception names the
        // first missing view: if the close button and fallback are found but the image is not, the
        // message names the image id.
        int id = R.id.closeButton;
        AppCompatImageButton closeButton2 = (AppCompatImageButton) ViewBindings.findChildViewById(rootView2, id);
        if (closeButton2 != null) {
            id = R.id.fallback;
            AppCompatImageView fallback2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, id);
            if (fallback2 != null) {
                id = fr.telrobex.player.R.id.image;
                AppCompatImageView image2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, id);
                if (image2 != null) {
                    return new CloseImageBinding((ConstraintLayout) rootView2, closeButton2, fallback2, image2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
