/*
 * Models list rows as a sealed hierarchy of a header, a bulk toggle row and one row per vendor.
 * Each row has a view type and an item id, and the two fixed rows take the first ids. Vendor rows
 * carry the vendor, its toggle state and accessibility texts.
 */
package app.consent.ui

import android.text.Spanned
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.Vendor as DidomiVendor

internal sealed class ListItem5 {

    abstract val typeId: Int
    /**
     * Header and Bulk use their type id as their item id, so with the defaults they get ids 0 and
     * 1.
     */
    open val itemId
        get() = typeId.toLong()

    data class Header(
        val title: String,
        val text: Spanned?,
        val userInfoButtonAccessibility: AccessibilityInfo,
        override val typeId: Int = 0
    ) : ListItem5() {
        companion object
    }

    data class Bulk(
        val title: String,
        val accessibilityLabel: String,
        val accessibilityActionDescription: List<String>,
        val accessibilityStateDescription: List<String>,
        val state: DidomiToggle.State,
        override val typeId: Int = 1
    ) : ListItem5() {
        companion object
    }

    data class Vendor(
        val vendor: DidomiVendor,
        val title: CharSequence,
        val accessibilityActionDescription: String,
        val accessibilityStateActionDescription: List<String>,
        val accessibilityStateDescription: List<String>,
        val hasBulkAction: Boolean,
        val hasMiddleState: Boolean,
        val position: Int,
        val state: DidomiToggle.State?,
        override val typeId: Int = 2
    ) : ListItem5() {
        /**
         * The offset of 2 keeps vendor ids clear of the header and bulk ids: position 0 gives id
         * 2, and position 5 gives id 7.
         */
        override val itemId: Long
            get() = (position + 2).toLong()

        companion object
    }
}
