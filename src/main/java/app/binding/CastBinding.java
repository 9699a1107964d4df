/*
 * Gives typed access to the FrameLayout root of the fragment_cast layout, which bind wraps without
 * looking up any child view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import fr.telrobex.zouzous.R;

import java.util.Objects;

public final class CastBinding implements ViewBinding {
    private final FrameLayout rootView;

    private CastBinding(FrameLayout rootView2) {
        this.rootView = rootView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static CastBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CastBinding bind(View rootView2) {
        // A null root fails here with a NullPointerException whose message is rootView, and a root
        // that is not a FrameLayout fails the cast.
        return new CastBinding((FrameLayout) Objects.requireNonNull(rootView2, "rootView"));
    }
}
