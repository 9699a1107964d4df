/*
 * Binds a layout whose whole tree is a single TextView. inflate creates
 * R.layout.consent_single_text, and bind wraps the root without searching for children, so no
 * missing-ID failure can arise.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {

    @NonNull
    private final TextView textView;

    private SingleTextBinding(@NonNull TextView textView) {
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return textView;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Not attached here, so bind always gets the TextView root. Passing true requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.consent_single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        // A null rootView throws a NullPointerException with the message "rootView". A root of any
        // other view type fails on the TextView cast.
        Objects.requireNonNull(rootView, "rootView");
        return new SingleTextBinding((TextView) rootView);
    }
}
