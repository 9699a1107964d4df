/*
 * Holds the two text style ids that the TV detail fragment applies to its title and description
 * views.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

public final class TextAppearanceIds {
    /**
     * Compile-time constants (the R ids), so callers inline the value and must be recompiled if it changes.
     */
    public static final int TITLE = R.style.ConsentTvTitle;

    public static final int DESCRIPTION = R.style.ConsentTvDescription;
}
