/*
 * Binds a header item made of one text view. inflate creates R.layout.consent_header_item_text,
 * and bind finds the TextView child by R.id.headerItemText while keeping the LinearLayout root. If
 * that child is missing, bind throws a NullPointerException naming the ID.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderTextBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView textView;

    private HeaderTextBinding(@NonNull LinearLayout rootLayout, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HeaderTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Not attached here, so bind always gets the LinearLayout root. With attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.consent_header_item_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderTextBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.headerItemText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                // The cast requires the layout root to be a LinearLayout; otherwise a
                // ClassCastException is thrown after the text view has been found.
                return new HeaderTextBinding((LinearLayout) rootView, textView);
            }
        }
        // Reached only when the single lookup returned null, so id always holds
        // R.id.headerItemText here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
