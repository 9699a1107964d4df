/*
 * Binds a switch row whose ConstraintLayout root holds a DidomiTVSwitch and two text views. It
 * offers bind but no inflate, so it only wraps a tree created elsewhere; DialogBinding uses it on
 * the view found at ContainerIds.dialogSwitchItem. If a child is missing, bind throws a
 * NullPointerException naming the first absent ID.
 */
package app.consent.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvSwitchItemBinding2 implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DidomiTVSwitch tvSwitch;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    private TvSwitchItemBinding2(@NonNull ConstraintLayout rootLayout,
                                 @NonNull DidomiTVSwitch tvSwitch,
                                 @NonNull TextView titleText,
                                 @NonNull TextView descriptionText) {
        this.rootLayout = rootLayout;
        this.tvSwitch = tvSwitch;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TvSwitchItemBinding2 bind(@NonNull View rootView) {
        int id;
        // The order is switch, title, then description. id tracks the current search, so a missing
        // description leaves ContainerIds.tvSwitchDescription for the message.
        missingId:
        {
            id = ContainerIds.tvSwitchToggle;
            DidomiTVSwitch tvSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitch != null) {
                id = ContainerIds.tvSwitchTitle;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ContainerIds.tvSwitchDescription;
                    TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                    if (descriptionText != null) {
                        // The root cast requires a ConstraintLayout. Because DialogBinding passes
                        // its included view here, that included layout's root must be one.
                        return new TvSwitchItemBinding2((ConstraintLayout) rootView, tvSwitch, titleText, descriptionText);
                    }
                }
            }
        }
        // The name is resolved from the same resources that own rootView, so it reflects the app's
        // own resource table.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
