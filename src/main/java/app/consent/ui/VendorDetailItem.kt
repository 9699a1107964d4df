/*
 * Models the entries of a vendor detail view as a closed set of data classes, each tagged with a
 * default typeId from 1 to 12. Most entries use their typeId as their key, so two entries of the
 * same kind share a key. Consent, LegitimateInterest and DeviceStorageDisclosure instead add their
 * text hash to their default offset.
 */
package app.consent.ui

internal sealed class VendorDetailItem {
    // Stable id of the item: the type id, or the text hash plus the type's offset for items with text
    open val key: Long
        get() = typeId.toLong()

    /**
     * Each subclass has its own default, but any typeId can be passed to a constructor, and the
     * inherited key follows it.
     */
    abstract val typeId: Int

    data class Disclaimer(
        val title: String,
        val description: String,
        override val typeId: Int = 1
    ) : VendorDetailItem() {
        companion object
    }

    data class PrivacyPolicy(
        val text: String,
        override val typeId: Int = 2
    ) : VendorDetailItem() {
        companion object
    }

    data class Iab(
        val text: String,
        override val typeId: Int = 3
    ) : VendorDetailItem() {
        companion object
    }

    data class Settings(
        val text: String,
        override val typeId: Int = 4
    ) : VendorDetailItem() {
        companion object
    }

    data class Consent(
        val isChecked: Boolean,
        val text: String,
        val statusOn: String,
        val statusOff: String,
        override val typeId: Int = 5
    ) : VendorDetailItem() {

        /**
         * If text hashes to 100, the key is 105. The Int sum wraps before it is widened, so a hash
         * near Int.MAX_VALUE gives a negative key.
         */
        override val key: Long
            get() = (text.hashCode() + 5).toLong()

        companion object
    }

    data class LegitimateInterest(
        val isChecked: Boolean,
        val text: String,
        val statusOn: String,
        val statusOff: String,
        override val typeId: Int = 6
    ) : VendorDetailItem() {

        override val key: Long
            get() = (text.hashCode() + 6).toLong()

        companion object
    }

    data class AdditionalDataProcessing(
        val text: String,
        override val typeId: Int = 7
    ) : VendorDetailItem() {
        companion object
    }

    data class EssentialPurpose(
        val text: String,
        override val typeId: Int = 8
    ) : VendorDetailItem() {
        companion object
    }

    data class Cookie(
        val text: String,
        override val typeId: Int = 9
    ) : VendorDetailItem() {
        companion object
    }

    data class DeviceStorageDisclosureTitle(
        val hasDivider: Boolean,
        val text: String,
        override val typeId: Int = 10
    ) : VendorDetailItem() {
        companion object
    }

    data class DeviceStorageDisclosure(
        val text: String,
        val index: Int,
        override val typeId: Int = 11
    ) : VendorDetailItem() {

        /**
         * The index is left out, so disclosures with equal text get the same key wherever they
         * sit.
         */
        override val key: Long
            get() = (text.hashCode() + 11).toLong()

        companion object
    }

    /**
     * Footer carries only its typeId, so any two default Footers are equal and share key 12.
     */
    data class Footer(
        override val typeId: Int = 12
    ) : VendorDetailItem() {
        companion object
    }

}
