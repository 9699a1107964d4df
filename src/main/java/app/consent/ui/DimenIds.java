/*
 * Gives two TV dimension resource ids, the logo size and the scroll step, names taken from the
 * app's R class.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

public final class DimenIds {
    /**
     * Compile-time constants (the R ids), so callers inline the value and must be recompiled if it changes.
     */
    public static final int logoSize = R.dimen.didomi_tv_logo_size;

    public static final int scrollStep = R.dimen.didomi_tv_scroll_step;
}
