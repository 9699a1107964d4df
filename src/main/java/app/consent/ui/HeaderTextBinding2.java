/*
 * Binds a layout with a title and a subtitle TextView. bind succeeds only when both are found, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderTextBinding2 implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView titleView;

    public final TextView subtitleView;

    private HeaderTextBinding2(LinearLayout rootView, TextView titleView, TextView subtitleView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public static HeaderTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The same inflate-then-add pattern, so bind always gets the root view, and parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.consent_header_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderTextBinding2 bind(View rootView) {
        int id;
        id = R.id.header_text_title;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.header_text_subtitle;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
                // The root must be a LinearLayout, or this cast throws ClassCastException.
                return new HeaderTextBinding2((LinearLayout) rootView, titleView, subtitleView);
            }
        }
        // If the title is missing, id still holds the title id, because the subtitle lookup never
        // ran.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
