/*
 * Binds a title item whose ConstraintLayout root contains one TextView. inflate creates
 * R.layout.consent_title_text, and bind finds the child by R.id.titleItemText. If that child is
 * missing, bind throws a NullPointerException naming the ID.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleTextBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    private TitleTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflated detached so bind gets the ConstraintLayout root. With attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.consent_title_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View rootView) {
        int id;
        // Only one lookup is made, so falling out of this block means R.id.titleItemText is absent
        // from the root's descendants.
        missingId:
        {
            id = R.id.titleItemText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                // The cast requires a ConstraintLayout root; a different type throws
                // ClassCastException even when the text view exists.
                return new TitleTextBinding((ConstraintLayout) rootView, titleText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
