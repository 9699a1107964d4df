/*
 * Writes the given ButtonStyleResolver into a HeaderView's x field.
 */
package app.consent.ui;

import io.didomi.sdk.view.mobile.HeaderView;

public final class HeaderViewSetter {

    public static void setContent(HeaderView headerView, ButtonStyleResolver opt) {
        headerView.x = opt;
    }
}
