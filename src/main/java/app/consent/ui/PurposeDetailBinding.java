/*
 * Gives typed access to the purpose detail screen's views. inflate builds the layout, and bind
 * finds fifteen child views by id and stores them, together with the root, in final fields.
 * Construction happens only if every lookup succeeds, so callers get either a complete binding or
 * an exception. The header view, save view and both toggles are SDK view types for which
 * ConsentComponents has inject overloads.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import io.didomi.sdk.purpose.mobile.PurposeSaveView;
import io.didomi.sdk.view.mobile.DidomiToggle;
import io.didomi.sdk.view.mobile.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot(), typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Each of the fifteen view fields below is public and final and is set once in the
     * constructor.
     */
    public final AppCompatImageButton closeButton;

    /**
     * The two Group fields are ConstraintLayout groups; each one controls the visibility of the
     * views it references.
     */
    public final Group purposesGroup;

    public final Group vendorsGroup;

    public final HeaderView headerView;

    public final PurposeSaveView saveView;

    public final ScrollView scrollView;

    /**
     * The consent toggle and the legitimate interest toggle are separate DidomiToggle instances,
     * found under different ids.
     */
    public final DidomiToggle consentToggle;

    public final DidomiToggle legitimateToggle;

    public final TextView titleText;

    public final TextView descriptionText;

    public final TextView subtitleText;

    public final TextView firstLabel;

    public final TextView secondLabel;

    /**
     * The dividers are typed as plain View because bind needs nothing more specific from them.
     */
    public final View topDivider;

    public final View bottomDivider;

    /**
     * Private: only bind calls it, after every lookup has returned non-null, so no public field of
     * a binding is ever null.
     */
    private PurposeDetailBinding(ConstraintLayout rootView, AppCompatImageButton closeButton,
            Group purposesGroup, Group vendorsGroup, HeaderView headerView,
            PurposeSaveView saveView, ScrollView scrollView, DidomiToggle consentToggle,
            DidomiToggle legitimateToggle, TextView titleText, TextView descriptionText,
            TextView subtitleText, TextView firstLabel, TextView secondLabel, View topDivider,
            View bottomDivider) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.purposesGroup = purposesGroup;
        this.vendorsGroup = vendorsGroup;
        this.headerView = headerView;
        this.saveView = saveView;
        this.scrollView = scrollView;
        this.consentToggle = consentToggle;
        this.legitimateToggle = legitimateToggle;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.subtitleText = subtitleText;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    public static PurposeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and then added to parent, so bind receives the layout root rather
        // than the parent. A null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.consent_purpose_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, from the close button to the bottom divider, and each runs only
     * after the previous one succeeded. When the chain stops, id holds the id that failed, so only
     * the first absent view is reported and later ones are not searched. Example: if the header is
     * found but the save view is not, the message names the resource of
     * R.id.purpose_detail_save_view, and the scroll view onward are never looked up.
     */
    public static PurposeDetailBinding bind(View rootView) {
        int id;
        id = R.id.purpose_detail_close_button;
        AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.purpose_detail_purposes_group;
            Group purposesGroup = ViewBindings.findChildViewById(rootView, id);
            if (purposesGroup != null) {
                id = R.id.purpose_detail_vendors_group;
                Group vendorsGroup = ViewBindings.findChildViewById(rootView, id);
                if (vendorsGroup != null) {
                    id = R.id.purpose_detail_header;
                    HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
                    if (headerView != null) {
                        id = R.id.purpose_detail_save_view;
                        PurposeSaveView saveView = ViewBindings.findChildViewById(rootView, id);
                        if (saveView != null) {
                            id = R.id.purpose_detail_scroll_view;
                            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                            if (scrollView != null) {
                                id = R.id.purpose_detail_consent_toggle;
                                DidomiToggle consentToggle = ViewBindings.findChildViewById(rootView, id);
                                if (consentToggle != null) {
                                    id = R.id.purpose_detail_legitimate_toggle;
                                    DidomiToggle legitimateToggle = ViewBindings.findChildViewById(rootView, id);
                                    if (legitimateToggle != null) {
                                        id = R.id.purpose_detail_title;
                                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                        if (titleText != null) {
                                            id = R.id.purpose_detail_description;
                                            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                                            if (descriptionText != null) {
                                                id = R.id.purpose_detail_subtitle;
                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                if (subtitleText != null) {
                                                    id = R.id.purpose_detail_first_label;
                                                    TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
                                                    if (firstLabel != null) {
                                                        id = R.id.purpose_detail_second_label;
                                                        TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
                                                        if (secondLabel != null) {
                                                            id = R.id.purpose_detail_top_divider;
                                                            View topDivider = ViewBindings.findChildViewById(rootView, id);
                                                            if (topDivider != null) {
                                                                id = R.id.purpose_detail_bottom_divider;
                                                                View bottomDivider = ViewBindings.findChildViewById(rootView, id);
                                                                if (bottomDivider != null) {
                                                                    // The root is cast only after all fifteen children
                                                                    // were found. A root that is not a ConstraintLayout
                                                                    // therefore fails with ClassCastException, not with
                                                                    // the missing-view message.
                                                                    return new PurposeDetailBinding(
                                                                            (ConstraintLayout) rootView,
                                                                            closeButton,
                                                                            purposesGroup,
                                                                            vendorsGroup,
                                                                            headerView,
                                                                            saveView,
                                                                            scrollView,
                                                                            consentToggle,
                                                                            legitimateToggle,
                                                                            titleText,
                                                                            descriptionText,
                                                                            subtitleText,
                                                                            firstLabel,
                                                                            secondLabel,
                                                                            topDivider,
                                                                            bottomDivider);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A fixed prefix followed by the resource name of id. For example, if only the bottom
        // divider is absent, fourteen lookups succeed first and the message names
        // R.id.purpose_detail_bottom_divider.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
