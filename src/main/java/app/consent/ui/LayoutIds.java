/*
 * Gives the TV purpose-detail layout resource id the name dialog.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

public final class LayoutIds {
    /**
     * Compile-time constant (the R id), so callers inline the value and must be recompiled if it changes.
     */
    public static final int dialog = R.layout.consent_tv_purpose_detail;
}
