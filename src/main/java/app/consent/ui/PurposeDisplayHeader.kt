/*
 * Header list item showing a styled label, with fixed id -2 and Header type.
 */
package app.consent.ui

import android.text.Spanned

internal data class PurposeDisplayHeader(val label: Spanned) : ConsentItem {

    override val id: Long = -2
    override val type: ConsentItem.ItemType = ConsentItem.ItemType.Header

}
