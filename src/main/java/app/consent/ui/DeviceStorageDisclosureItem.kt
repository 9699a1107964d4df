/*
 * Immutable disclosure entry holding an id, a title and a description, compared by value.
 */
package app.consent.ui

data class DeviceStorageDisclosureItem(
    val id: Long,
    val title: String,
    val description: String
)
