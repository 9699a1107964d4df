/*
 * Inflates or adopts the home_slider_grid layout, whose FrameLayout root wraps a single
 * GridLayout; bind resolves that grid and keeps the root for getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class GridBinding implements ViewBinding {
    public final GridLayout grid;
    private final FrameLayout rootView;

    private GridBinding(FrameLayout rootView2, GridLayout grid2) {
        this.rootView = rootView2;
        this.grid = grid2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static GridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the parent only supplies layout params. The explicit
        // addView afterwards does the attaching, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.home_slider_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridBinding bind(View rootView2) {
        GridLayout grid2 = (GridLayout) ViewBindings.findChildViewById(rootView2, R.id.grid);
        if (grid2 != null) {
            return new GridBinding((FrameLayout) rootView2, grid2);
        }
        // Only one view is looked up, so this error always names the grid id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.grid)));
    }
}
