/*
 * Binds an existing ConstraintLayout root containing one primary button, giving callers direct
 * access to that AppCompatButton.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class PrimaryButtonBinding implements ViewBinding {
    public final AppCompatButton primaryButton;
    private final ConstraintLayout rootView;

    private PrimaryButtonBinding(ConstraintLayout rootView2, AppCompatButton primaryButton2) {
        this.rootView = rootView2;
        this.primaryButton = primaryButton2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static PrimaryButtonBinding bind(View rootView2) {
        // With a single required child there is no id tracking: if primaryButton is not found, the
        // exception always names primaryButton. Otherwise the root is cast to ConstraintLayout,
        // which throws ClassCastException for any other root type.
        AppCompatButton primaryButton2 = (AppCompatButton) ViewBindings.findChildViewById(rootView2, R.id.primaryButton);
        if (primaryButton2 != null) {
            return new PrimaryButtonBinding((ConstraintLayout) rootView2, primaryButton2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.primaryButton)));
    }
}
