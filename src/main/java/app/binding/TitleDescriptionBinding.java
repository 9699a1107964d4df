/*
 * Binds an existing ConstraintLayout root with a title and a description text view, resolving the
 * description first and then the title.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class TitleDescriptionBinding implements ViewBinding {
    public final AppCompatTextView descriptionTextView;
    private final ConstraintLayout rootView;
    public final AppCompatTextView titleTextView;

    private TitleDescriptionBinding(ConstraintLayout rootView2, AppCompatTextView descriptionTextView2, AppCompatTextView titleTextView2) {
        this.rootView = rootView2;
        this.descriptionTextView = descriptionTextView2;
        this.titleTextView = titleTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TitleDescriptionBinding bind(View rootView2) {
        // Lookups stop at the first failure. A root missing the description reports
        // descriptionTextView even if the title is also absent, and a root missing only the title
        // reports titleTextView.
        int id = R.id.descriptionTextView;
        AppCompatTextView descriptionTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
        if (descriptionTextView2 != null) {
            id = R.id.titleTextView;
            AppCompatTextView titleTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
            if (titleTextView2 != null) {
                // There is no inflate here, so callers must already hold a view whose root is a
                // ConstraintLayout.
                return new TitleDescriptionBinding((ConstraintLayout) rootView2, descriptionTextView2, titleTextView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
