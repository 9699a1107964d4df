/*
 * Binds the modal_age_chooser layout, a ConstraintLayout root with a SelreZaView seekbar and a
 * card container. inflate builds the layout and delegates to bind, which resolves the seekbar
 * before the card.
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

public final class ModalSelreZaBinding implements ViewBinding {
    public final SelreZaView selreZaSeekbar;
    public final CardView cardContainerView;
    private final ConstraintLayout rootView;

    private ModalSelreZaBinding(ConstraintLayout rootView2, SelreZaView selreZaSeekbar2, CardView cardContainerView2) {
        this.rootView = rootView2;
        this.selreZaSeekbar = selreZaSeekbar2;
        this.cardContainerView = cardContainerView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ModalSelreZaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is done separately, only when
        // attachToParent is true, and that case requires a non-null parent.
        View root = inflater.inflate(R.layout.modal_age_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ModalSelreZaBinding bind(View rootView2) {
        // Because id is reassigned before each lookup, a missing seekbar reports the seekbar id
        // and stops there, while a missing card reports the card id.
        int id = R.id.selreZaSeekbar;
        SelreZaView selreZaSeekbar2 = (SelreZaView) ViewBindings.findChildViewById(rootView2, id);
        if (selreZaSeekbar2 != null) {
            id = R.id.cardContainerView;
            CardView cardContainerView2 = (CardView) ViewBindings.findChildViewById(rootView2, id);
            if (cardContainerView2 != null) {
                // Casting the root assumes the layout's top view is a ConstraintLayout.
                return new ModalSelreZaBinding((ConstraintLayout) rootView2, selreZaSeekbar2, cardContainerView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
