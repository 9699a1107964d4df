/*
 * Stateless singleton whose instance property returns the object itself.
 */
package app.consent.ui

/**
 * Joins the names of purposes, features or texts into the one line that the vendor detail and the
 * device-storage disclosures show ("Name 1, Name 2").
 */
internal object ListFormatter {
    val instance: ListFormatter get() = this

    /**
     * DescriptiveItem entries contribute their name and anything else its toString. An empty
     * collection gives an empty string.
     */
    fun format(items: Collection<Any>): String =
        items.joinToString(", ") { if (it is DescriptiveItem) it.name else it.toString() }

    fun formatPurposes(purposes: Collection<DescriptiveItem>): String = format(purposes)
}
