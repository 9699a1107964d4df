/*
 * Wraps the consent bottom-actions layout in typed references: inflate builds the view tree from
 * R.layout.consent_bottom_actions and hands its root to bind, which finds six required child views
 * by ID and keeps them in final fields next to the ConstraintLayout root. Callers either inflate a
 * fresh tree or bind one that already exists, and then reach each view through the returned object
 * instead of looking it up again. If any child is missing, binding stops with a
 * NullPointerException that names the first absent ID.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.mobile.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomActionsBinding implements ViewBinding {

    /**
     * This is the layout root itself, not a looked-up child. bind casts rootView to
     * ConstraintLayout only after every lookup succeeds, so a root of another type fails there
     * with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final HeaderView headerView;

    @NonNull
    public final Button acceptButton;

    @NonNull
    public final Button rejectButton;

    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final View dividerView;

    private BottomActionsBinding(@NonNull ConstraintLayout rootLayout,
                                 @NonNull AppCompatImageButton closeButton,
                                 @NonNull HeaderView headerView,
                                 @NonNull Button acceptButton,
                                 @NonNull Button rejectButton,
                                 @NonNull FrameLayout buttonContainer,
                                 @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.headerView = headerView;
        this.acceptButton = acceptButton;
        this.rejectButton = rejectButton;
        this.buttonContainer = buttonContainer;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BottomActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the parent, when given, only
        // supplies layout parameters. bind then receives the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.consent_bottom_actions, parent, false);
        // Attaching happens here instead, so true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomActionsBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each search. When any lookup returns null, the nested ifs fall out
        // of this block with id still naming that view. For example, with no accept button, id
        // holds R.id.bottomActionsAcceptButton and the message names it. findChildViewById
        // searches the descendants of rootView, not rootView itself.
        missingId:
        {
            id = R.id.bottomActionsCloseButton;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.bottomActionsHeader;
                HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
                if (headerView != null) {
                    id = R.id.bottomActionsAcceptButton;
                    Button acceptButton = ViewBindings.findChildViewById(rootView, id);
                    if (acceptButton != null) {
                        id = R.id.bottomActionsRejectButton;
                        Button rejectButton = ViewBindings.findChildViewById(rootView, id);
                        if (rejectButton != null) {
                            id = R.id.bottomActionsButtonContainer;
                            FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
                            if (buttonContainer != null) {
                                id = R.id.bottomActionsDivider;
                                View dividerView = ViewBindings.findChildViewById(rootView, id);
                                if (dividerView != null) {
                                    return new BottomActionsBinding((ConstraintLayout) rootView, closeButton, headerView, acceptButton,
                                            rejectButton, buttonContainer, dividerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID into its resource name so that the exception text identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
