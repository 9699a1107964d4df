/*
 * Binds the dialog layout. inflate builds it from LayoutIds.dialog, and bind resolves a confirm
 * button, two included items, three text views and a divider. The two included items are wrapped
 * rather than stored as plain views: their roots go to TvSwitchItemBinding2.bind and
 * CheckBoxItemBinding2.bind, so the result holds nested bindings. Lookups run in a fixed order and
 * stop at the first absent view, whose resource name is reported in a NullPointerException.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button confirmButton;

    /**
     * Nested binding for the included switch row. Its toggle and texts are reached through this
     * object, not by ID on the dialog root.
     */
    @NonNull
    public final TvSwitchItemBinding2 switchItem;

    @NonNull
    public final CheckBoxItemBinding2 footerItem;

    /**
     * This is the same object as rootLayout. bind fills it by casting rootView, so both fields
     * point to one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final View dividerView;

    private DialogBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull Button confirmButton,
                          @NonNull TvSwitchItemBinding2 switchItem,
                          @NonNull CheckBoxItemBinding2 footerItem,
                          @NonNull ConstraintLayout contentLayout,
                          @NonNull TextView titleText,
                          @NonNull TextView messageText,
                          @NonNull TextView actionText,
                          @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.switchItem = switchItem;
        this.footerItem = footerItem;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.actionText = actionText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflating without attaching means bind receives the layout root. With attachToParent
        // true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search so that, when a lookup returns null and control falls out
        // of this block, it names the missing view. For instance, a missing message view leaves
        // ContainerIds.dialogMessage in id.
        missingId:
        {
            id = ContainerIds.dialogConfirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                id = ContainerIds.dialogSwitchItem;
                View switchItemRoot = ViewBindings.findChildViewById(rootView, id);
                if (switchItemRoot != null) {
                    // The nested bind runs at once and throws its own NullPointerException, naming
                    // an inner ID, if the switch row lacks a child. Such a failure surfaces before
                    // the footer is searched.
                    TvSwitchItemBinding2 switchItem = TvSwitchItemBinding2.bind(switchItemRoot);
                    id = ContainerIds.dialogFooterItem;
                    View footerItemRoot = ViewBindings.findChildViewById(rootView, id);
                    if (footerItemRoot != null) {
                        CheckBoxItemBinding2 footerItem = CheckBoxItemBinding2.bind(footerItemRoot);
                        // This cast runs before the title lookup, so a root that is not a
                        // ConstraintLayout fails with ClassCastException even if every later view
                        // exists.
                        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                        id = ContainerIds.dialogTitle;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = ContainerIds.dialogMessage;
                            TextView messageText = ViewBindings.findChildViewById(rootView, id);
                            if (messageText != null) {
                                id = ContainerIds.dialogAction;
                                TextView actionText = ViewBindings.findChildViewById(rootView, id);
                                if (actionText != null) {
                                    id = ContainerIds.dialogDivider;
                                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                                    if (dividerView != null) {
                                        return new DialogBinding((ConstraintLayout) rootView, confirmButton, switchItem, footerItem,
                                                contentLayout, titleText, messageText, actionText, dividerView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the numeric ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
