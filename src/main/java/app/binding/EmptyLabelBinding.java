/*
 * Binds an existing ConstraintLayout that holds two text views, an empty indicator and a label,
 * resolving both by id and failing fast when either is absent.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class EmptyLabelBinding implements ViewBinding {
    public final AppCompatTextView emptyIndicator;
    public final AppCompatTextView label;
    private final ConstraintLayout rootView;

    private EmptyLabelBinding(ConstraintLayout rootView2, AppCompatTextView emptyIndicator2, AppCompatTextView label2) {
        this.rootView = rootView2;
        this.emptyIndicator = emptyIndicator2;
        this.label = label2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static EmptyLabelBinding bind(View rootView2) {
        // Lookups run in order, emptyIndicator then label, and id tracks the one in progress, so a
        // missing label gives a NullPointerException naming the label resource rather than the
        // indicator.
        int id = R.id.emptyIndicator;
        AppCompatTextView emptyIndicator2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
        if (emptyIndicator2 != null) {
            id = R.id.label;
            AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
            if (label2 != null) {
                // The root is cast without a check, so a root that is not a ConstraintLayout
                // throws ClassCastException.
                return new EmptyLabelBinding((ConstraintLayout) rootView2, emptyIndicator2, label2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
