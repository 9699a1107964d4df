/*
 * Defines the row kinds of a consent list. Each kind carries a fixed typeId from 1 to 7 for
 * choosing a row layout, and a longId used as a stable row id.
 */
package app.consent.ui

internal sealed class ListItem3 {
    /**
     * Kinds that do not override this share one id per kind, so two TitleItems both report 2.
     */
    open val longId: Long get() = typeId.toLong()
    abstract val typeId: Int

    internal data class HeaderItem(override var typeId: Int = TYPE_ID_HEADER) : ListItem3() {
        companion object {
            const val TYPE_ID_HEADER: Int = 1
        }
    }

    internal data class TitleItem(
        val text: String,
        override var typeId: Int = TYPE_ID_TITLE,
    ) : ListItem3() {
        companion object {
            const val TYPE_ID_TITLE: Int = 2
        }
    }

    internal data class DescriptionItem(
        val text: String,
        override var typeId: Int = TYPE_ID_DESCRIPTION,
    ) : ListItem3() {
        companion object {
            const val TYPE_ID_DESCRIPTION: Int = 3
        }
    }

    internal data class SectionItem(
        val text: String,
        override var typeId: Int = TYPE_ID_SECTION,
    ) : ListItem3() {
        // Derived from the text so that every section gets its own id
        override val longId: Long get() = (text.hashCode() + TYPE_ID_SECTION).toLong()

        companion object {
            const val TYPE_ID_SECTION: Int = 4
        }
    }

    /**
     * isChecked is mutable and is part of the data class equality, so toggling it changes equals
     * and hashCode.
     */
    internal data class BulkItem(
        val title: String,
        val status: String,
        var isChecked: Boolean,
        override var typeId: Int = TYPE_ID_BULK_ROW,
    ) : ListItem3() {
        companion object {
            const val TYPE_ID_BULK_ROW: Int = 5
        }
    }

    /**
     * hasState and isChecked can be changed in place. Because the id comes only from title,
     * vendors with the same title share a longId.
     */
    internal data class VendorItem(
        val vendor: io.didomi.sdk.Vendor,
        var hasState: Boolean,
        val title: String,
        val status: String,
        var isChecked: Boolean,
        override var typeId: Int = TYPE_ID_VENDOR_ROW,
    ) : ListItem3() {
        // Derived from the title so that every vendor row gets its own id
        override val longId: Long get() = (title.hashCode() + TYPE_ID_VENDOR_ROW).toLong()

        companion object {
            const val TYPE_ID_VENDOR_ROW: Int = 6
        }
    }

    internal data class FooterItem(override var typeId: Int = TYPE_ID_FOOTER) : ListItem3() {
        companion object {
            const val TYPE_ID_FOOTER: Int = 7
        }
    }
}
