/*
 * Gives the dimension resource id the TV dialogs read for their background alpha a name of its
 * own.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

public final class Dimens {
    /**
     * Compile-time constant (the R id), so callers inline the value and must be recompiled if it changes.
     * A float: the alpha of the dimmed background behind the SDK's TV dialogs.
     */
    public static final int backgroundAlpha = R.dimen.didomi_tv_background_alpha;
}
