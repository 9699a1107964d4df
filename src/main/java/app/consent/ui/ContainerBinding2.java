/*
 * Binds the consent container layout, whose FrameLayout root holds two FrameLayout containers and
 * a divider. inflate creates the tree from R.layout.consent_container, and bind resolves the three
 * children by ID. If one is missing, bind throws a NullPointerException naming the first one it
 * could not find. The one-argument inflate builds a tree that is not attached to anything.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerBinding2 implements ViewBinding {

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout firstContainer;

    @NonNull
    public final FrameLayout secondContainer;

    @NonNull
    public final View dividerView;

    private ContainerBinding2(@NonNull FrameLayout rootLayout,
                              @NonNull FrameLayout firstContainer,
                              @NonNull FrameLayout secondContainer,
                              @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContainerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing false means bind gets the layout root rather than the parent. Attaching is done
        // below, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.consent_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerBinding2 bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order: first container, second container, then divider. id holds
        // the ID currently being searched, so if the second container is absent the exception
        // carries the resource name of R.id.secondContainer.
        missingId:
        {
            id = R.id.firstContainer;
            FrameLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer != null) {
                id = R.id.secondContainer;
                FrameLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
                if (secondContainer != null) {
                    id = R.id.containerDivider;
                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                    if (dividerView != null) {
                        // The root cast here requires a FrameLayout root; any other root type
                        // throws ClassCastException after all three children are found.
                        return new ContainerBinding2((FrameLayout) rootView, firstContainer, secondContainer, dividerView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContainerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout parameters and is not attached.
        return inflate(inflater, null, false);
    }
}
