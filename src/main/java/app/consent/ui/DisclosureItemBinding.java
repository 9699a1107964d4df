/*
 * Binds the disclosure item layout. inflate creates the view tree, and bind finds the title text,
 * icon and description by id and keeps them in final fields. The lookups run in order and stop at
 * the first missing view, which is reported by its resource name in a NullPointerException.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DisclosureItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final AppCompatImageView icon;

    public final TextView descriptionText;

    private DisclosureItemBinding(ConstraintLayout rootView, TextView titleText,
            AppCompatImageView icon, TextView descriptionText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.icon = icon;
        this.descriptionText = descriptionText;
    }

    public static DisclosureItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, then added by hand, so bind always receives the layout root
        // itself. With attachToParent true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.consent_disclosure_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DisclosureItemBinding bind(View rootView) {
        int id;
        id = R.id.disclosure_item_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.disclosure_item_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.disclosure_item_description;
                TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                if (descriptionText != null) {
                    // The cast requires the layout's root to be a ConstraintLayout; any other root
                    // type throws ClassCastException.
                    return new DisclosureItemBinding((ConstraintLayout) rootView, titleText, icon, descriptionText);
                }
            }
        }
        // id still holds the last id tried, which is the first one that was not found, so the
        // message names that view. For example, a missing icon reports R.id.disclosure_item_icon.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
