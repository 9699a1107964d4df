/*
 * Binds the purposes page layout into one object holding its ConstraintLayout root and 28 child
 * views. The children are buttons, texts, dividers, two ConstraintLayout groups, two Didomi
 * toggles, the Didomi header view, a list, a progress bar, a nested scroll view and an included
 * sub-layout. inflate creates the tree from R.layout.consent_purposes_page and passes its root to
 * bind. bind resolves each child by ID in a fixed order and builds the binding only when all are
 * found. A missing child stops the chain, and bind throws a NullPointerException naming that
 * child's resource ID. The included sub-layout is wrapped in its own ButtonImageTextBinding, so
 * its inner views are reached through the includedBinding field.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.view.mobile.DidomiToggle;
import io.didomi.sdk.view.mobile.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.telrobex.zouzous.R;

public final class PurposesPageBinding implements ViewBinding {

    /**
     * This is the layout root, not a looked-up child. bind fills it by casting rootView to
     * ConstraintLayout only after all 28 child lookups succeed, so a wrong root type surfaces as a
     * ClassCastException at that last step.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Resolved first, by R.id.purposesCloseButton. When it is absent, the exception names this ID
     * and none of the later views are searched.
     */
    @NonNull
    public final AppCompatImageButton closeButton;

    /**
     * Resolved second, by R.id.purposesTitle.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Typed as a plain View, so any view class declared under R.id.purposesTitleDivider satisfies
     * the lookup.
     */
    @NonNull
    public final View titleDivider;

    /**
     * Declared as TextView, so the view at R.id.purposesSubtitle must be a TextView or a subclass.
     * The generic lookup casts on assignment and throws ClassCastException otherwise; the same
     * holds for every typed field here.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * A ConstraintLayout Group, resolved fifth. Setting its visibility applies that visibility to
     * every view it references, so those views show or hide together.
     */
    @NonNull
    public final Group buttonGroup;

    @NonNull
    public final TextView saveText;

    /**
     * Didomi toggle resolved seventh, by R.id.purposesConsentToggle. The layout must declare that
     * class, or a subclass, for the assignment cast to succeed.
     */
    @NonNull
    public final DidomiToggle consentToggle;

    /**
     * Resolved eighth. The divider that follows it is found ninth.
     */
    @NonNull
    public final TextView legitimateInterestText;

    @NonNull
    public final View legitimateDivider;

    /**
     * vendorsText and purposesText are resolved tenth and eleventh, one after the other.
     */
    @NonNull
    public final TextView vendorsText;

    @NonNull
    public final TextView purposesText;

    /**
     * The Didomi HeaderView, resolved twelfth. HeaderViewSetter in this package writes a
     * ButtonStyleResolver into that class's x field.
     */
    @NonNull
    public final HeaderView headerView;

    @NonNull
    public final TextView footerText;

    /**
     * RecyclerView resolved fourteenth. It shows no items until an adapter and a layout manager
     * are set on it, and bind sets neither.
     */
    @NonNull
    public final RecyclerView itemsList;

    /**
     * ProgressBar resolved fifteenth, by R.id.purposesLoadingBar.
     */
    @NonNull
    public final ProgressBar loadingBar;

    /**
     * Resolved sixteenth, just before separatorView.
     */
    @NonNull
    public final TextView emptyText;

    @NonNull
    public final View separatorView;

    /**
     * Resolved eighteenth, immediately before the second Group.
     */
    @NonNull
    public final TextView summaryText;

    /**
     * Second Group, resolved nineteenth. Like buttonGroup, it applies its visibility to the views
     * it references.
     */
    @NonNull
    public final Group detailsGroup;

    @NonNull
    public final TextView detailsText;

    /**
     * Second Didomi toggle, resolved twenty-first, held apart from consentToggle under its own ID.
     */
    @NonNull
    public final DidomiToggle detailsToggle;

    @NonNull
    public final TextView policyText;

    /**
     * Plain View resolved twenty-third, between policyText and linkText.
     */
    @NonNull
    public final View policyDivider;

    @NonNull
    public final TextView linkText;

    /**
     * NestedScrollView resolved twenty-fifth. Views placed inside it are still found from the page
     * root, because findChildViewById descends through nested children.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView footnoteText;

    /**
     * Binding for the included layout at R.id.purposesIncludedButton. Its own bind runs inside
     * this class's bind, so this field is only set once that nested bind has returned.
     */
    @NonNull
    public final ButtonImageTextBinding includedBinding;

    /**
     * Twenty-eighth and last lookup. Finding it is the only path to building the binding.
     */
    @NonNull
    public final View bottomDivider;

    private PurposesPageBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull AppCompatImageButton closeButton,
                                @NonNull TextView titleText,
                                @NonNull View titleDivider,
                                @NonNull TextView subtitleText,
                                @NonNull Group buttonGroup,
                                @NonNull TextView saveText,
                                @NonNull DidomiToggle consentToggle,
                                @NonNull TextView legitimateInterestText,
                                @NonNull View legitimateDivider,
                                @NonNull TextView vendorsText,
                                @NonNull TextView purposesText,
                                @NonNull HeaderView headerView,
                                @NonNull TextView footerText,
                                @NonNull RecyclerView itemsList,
                                @NonNull ProgressBar loadingBar,
                                @NonNull TextView emptyText,
                                @NonNull View separatorView,
                                @NonNull TextView summaryText,
                                @NonNull Group detailsGroup,
                                @NonNull TextView detailsText,
                                @NonNull DidomiToggle detailsToggle,
                                @NonNull TextView policyText,
                                @NonNull View policyDivider,
                                @NonNull TextView linkText,
                                @NonNull NestedScrollView scrollView,
                                @NonNull TextView footnoteText,
                                @NonNull ButtonImageTextBinding includedBinding,
                                @NonNull View bottomDivider) {
        // Stores the 29 arguments one-to-one in fields. Adding a view means changing the field,
        // this parameter list, these assignments, and the matching lookup and argument in bind
        // together. The argument order in bind must match this parameter order; many neighbours
        // share a type, such as the TextViews, so a swap would still compile.
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.titleDivider = titleDivider;
        this.subtitleText = subtitleText;
        this.buttonGroup = buttonGroup;
        this.saveText = saveText;
        this.consentToggle = consentToggle;
        this.legitimateInterestText = legitimateInterestText;
        this.legitimateDivider = legitimateDivider;
        this.vendorsText = vendorsText;
        this.purposesText = purposesText;
        this.headerView = headerView;
        this.footerText = footerText;
        this.itemsList = itemsList;
        this.loadingBar = loadingBar;
        this.emptyText = emptyText;
        this.separatorView = separatorView;
        this.summaryText = summaryText;
        this.detailsGroup = detailsGroup;
        this.detailsText = detailsText;
        this.detailsToggle = detailsToggle;
        this.policyText = policyText;
        this.policyDivider = policyDivider;
        this.linkText = linkText;
        this.scrollView = scrollView;
        this.footnoteText = footnoteText;
        this.includedBinding = includedBinding;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that was passed to bind.
        return rootLayout;
    }

    @NonNull
    public static PurposesPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating without attaching means bind receives the ConstraintLayout root rather than
        // the parent. With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.consent_purposes_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurposesPageBinding bind(@NonNull View rootView) {
        int id;
        // The 28 lookups are nested, so each runs only after the previous one succeeded. id is
        // overwritten just before each search, so falling out of this block leaves the ID of the
        // first missing view. Example: if every view up to the empty text exists but
        // R.id.purposesSeparator does not, sixteen lookups succeed and the message names the
        // separator.
        missingId:
        {
            id = R.id.purposesCloseButton;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.purposesTitle;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.purposesTitleDivider;
                    View titleDivider = ViewBindings.findChildViewById(rootView, id);
                    if (titleDivider != null) {
                        id = R.id.purposesSubtitle;
                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = R.id.purposesButtonGroup;
                            // findChildViewById resolves a Group like any other view. The Group's
                            // referenced IDs are not checked here.
                            Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
                            if (buttonGroup != null) {
                                id = R.id.purposesSaveText;
                                TextView saveText = ViewBindings.findChildViewById(rootView, id);
                                if (saveText != null) {
                                    id = R.id.purposesConsentToggle;
                                    DidomiToggle consentToggle = ViewBindings.findChildViewById(rootView, id);
                                    if (consentToggle != null) {
                                        id = R.id.purposesLegitimateInterestText;
                                        TextView legitimateInterestText = ViewBindings.findChildViewById(rootView, id);
                                        if (legitimateInterestText != null) {
                                            id = R.id.purposesLegitimateDivider;
                                            View legitimateDivider = ViewBindings.findChildViewById(rootView, id);
                                            if (legitimateDivider != null) {
                                                id = R.id.purposesVendorsText;
                                                TextView vendorsText = ViewBindings.findChildViewById(rootView, id);
                                                if (vendorsText != null) {
                                                    id = R.id.purposesPurposesText;
                                                    TextView purposesText = ViewBindings.findChildViewById(rootView, id);
                                                    if (purposesText != null) {
                                                        id = R.id.purposesHeader;
                                                        HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
                                                        if (headerView != null) {
                                                            id = R.id.purposesFooterText;
                                                            TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                            if (footerText != null) {
                                                                // From here the chain moves into the list area:
                                                                // list, progress bar and empty text, resolved
                                                                // fourteenth to sixteenth.
                                                                id = R.id.purposesList;
                                                                RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
                                                                if (itemsList != null) {
                                                                    id = R.id.purposesLoadingBar;
                                                                    ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
                                                                    if (loadingBar != null) {
                                                                        id = R.id.purposesEmptyText;
                                                                        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (emptyText != null) {
                                                                            id = R.id.purposesSeparator;
                                                                            View separatorView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (separatorView != null) {
                                                                                id = R.id.purposesSummaryText;
                                                                                TextView summaryText = ViewBindings.findChildViewById(rootView, id);
                                                                                if (summaryText != null) {
                                                                                    id = R.id.purposesDetailsGroup;
                                                                                    Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (detailsGroup != null) {
                                                                                        id = R.id.purposesDetailsText;
                                                                                        TextView detailsText = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (detailsText != null) {
                                                                                            id = R.id.purposesDetailsToggle;
                                                                                            DidomiToggle detailsToggle = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (detailsToggle != null) {
                                                                                                id = R.id.purposesPolicyText;
                                                                                                TextView policyText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (policyText != null) {
                                                                                                    id = R.id.purposesPolicyDivider;
                                                                                                    View policyDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (policyDivider != null) {
                                                                                                        id = R.id.purposesLinkText;
                                                                                                        TextView linkText = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (linkText != null) {
                                                                                                            id = R.id.purposesScrollView;
                                                                                                            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (scrollView != null) {
                                                                                                                id = R.id.purposesFootnoteText;
                                                                                                                TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (footnoteText != null) {
                                                                                                                    id = R.id.purposesIncludedButton;
                                                                                                                    // The include is first found as a plain View by its
                                                                                                                    // include ID. That view is then passed to
                                                                                                                    // ButtonImageTextBinding.bind, and the result is
                                                                                                                    // stored as returned. Any exception from that call
                                                                                                                    // propagates out of this bind before bottomDivider
                                                                                                                    // is searched.
                                                                                                                    View includedRoot = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (includedRoot != null) {
                                                                                                                        ButtonImageTextBinding includedBinding = ButtonImageTextBinding.bind(includedRoot);
                                                                                                                        id = R.id.purposesBottomDivider;
                                                                                                                        View bottomDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (bottomDivider != null) {
                                                                                                                            // Reached only when all 28 lookups returned
                                                                                                                            // non-null. The root cast happens here, last, so a
                                                                                                                            // wrong root type is reported only after every child
                                                                                                                            // has been found.
                                                                                                                            return new PurposesPageBinding((ConstraintLayout) rootView, closeButton, titleText, titleDivider,
                                                                                                                                    subtitleText, buttonGroup, saveText, consentToggle,
                                                                                                                                    legitimateInterestText, legitimateDivider, vendorsText, purposesText,
                                                                                                                                    headerView, footerText, itemsList, loadingBar, emptyText,
                                                                                                                                    separatorView, summaryText, detailsGroup, detailsText, detailsToggle,
                                                                                                                                    policyText, policyDivider, linkText, scrollView, footnoteText,
                                                                                                                                    includedBinding, bottomDivider);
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
        // Resolves the numeric ID to its package:type/entry resource name, so the message
        // identifies the missing view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
