/*
 * Gives the app's R view ids the names the consent screens use, so those screens look views up
 * through this class. The dialog ids all name purpose_detail views. The tvSwitch ids name the
 * switch_view, title_view and subtitle_view views.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

public final class ContainerIds {
    /**
     * Compile-time constants (the R ids), so callers inline the value and must be recompiled if it changes.
     */
    public static final int dialogConfirmButton = R.id.purpose_detail_read_more;

    public static final int dialogSwitchItem = R.id.purpose_detail_switch;

    public static final int dialogFooterItem = R.id.purpose_detail_leg_int;

    public static final int dialogTitle = R.id.purpose_detail_description;

    public static final int dialogMessage = R.id.purpose_detail_disclaimer;

    public static final int dialogAction = R.id.purpose_detail_title;

    public static final int dialogDivider = R.id.purpose_detail_divider;

    public static final int tvSwitchToggle = R.id.switch_view;

    public static final int tvSwitchTitle = R.id.title_view;

    public static final int tvSwitchDescription = R.id.subtitle_view;

    /** The SDK's TV preferences' container, where the TV purpose detail and its pages show. */
    public static final int purposeContainer = R.id.fragmentContainer;
}
