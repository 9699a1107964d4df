/*
 * Gives typed access to the fragment_age_chooser layout, either by inflating it or by wrapping an
 * existing root. bind checks that the card and the SelreZaView are present beneath the root, in
 * that order, and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.kids.selreza.SelreZaView;
import fr.telrobex.zouzous.R;

/**
 * Binds the age chooser screen. selreZaLayout is the root itself, and the card and seekbar are
 * its children.
 */
public final class SelreZaBinding implements ViewBinding {
    public final ConstraintLayout selreZaLayout;
    public final CardView containerView;
    public final SelreZaView seekbar;
    private final ConstraintLayout rootView;

    private SelreZaBinding(ConstraintLayout rootView2, ConstraintLayout selreZaLayout2, CardView containerView2, SelreZaView seekbar2) {
        this.rootView = rootView2;
        this.selreZaLayout = selreZaLayout2;
        this.containerView = containerView2;
        this.seekbar = seekbar2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SelreZaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation passes the parent only for layout params. addView runs only when
        // attachToParent is true, so a null parent works unless attaching is requested.
        View root = inflater.inflate(R.layout.fragment_age_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelreZaBinding bind(View rootView2) {
        // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
        // even when both children exist.
        ConstraintLayout selreZaLayout2 = (ConstraintLayout) rootView2;
        int id = R.id.containerView;
        CardView containerView2 = (CardView) ViewBindings.findChildViewById(rootView2, id);
        if (containerView2 != null) {
            // If the card is found but the seekbar is not, id now holds the seekbar id and the
            // message names it.
            id = R.id.seekbar;
            SelreZaView seekbar2 = (SelreZaView) ViewBindings.findChildViewById(rootView2, id);
            if (seekbar2 != null) {
                // The root is passed twice, so selreZaLayout and rootView are the same object.
                return new SelreZaBinding((ConstraintLayout) rootView2, selreZaLayout2, containerView2, seekbar2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
