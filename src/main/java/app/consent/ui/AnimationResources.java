/*
 * Collects the animation ids that screens pass when they switch: fades for forward and back
 * navigation, and slides for TV text switchers.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

public final class AnimationResources {
    /**
     * Compile-time constants (the R ids), so callers inline the value and must be recompiled if it changes.
     */
    public static final int enterAnim = R.anim.abc_fade_in;

    public static final int exitAnim = R.anim.abc_fade_out;

    public static final int popEnterAnim = R.anim.abc_fade_in;

    public static final int popExitAnim = R.anim.abc_fade_out;

    /** A TV text switcher moving on to the next item: the new text comes in from the right. */
    public static final int NEXT_IN = R.anim.consent_slide_in_right;

    /**
     * Paired with NEXT_IN: the old text leaves to the left as the new one enters from the right,
     * and the PREVIOUS pair mirrors both.
     */
    public static final int NEXT_OUT = R.anim.consent_slide_out_left;

    public static final int PREVIOUS_IN = R.anim.consent_slide_in_left;

    public static final int PREVIOUS_OUT = R.anim.consent_slide_out_right;
}
