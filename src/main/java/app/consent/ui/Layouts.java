/*
 * Gives the TV fade-duration integer resource id the name rowCount.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

public final class Layouts {
    /**
     * Compile-time constant (the R id), so callers inline the value and must be recompiled if it changes.
     */
    public static final int rowCount = R.integer.didomi_tv_fade_duration;
}
