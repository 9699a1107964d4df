/*
 * Action defines no equals, so two items compare equal only when they share the same Action
 * instance or both have none.
 */
package licenses

/** A card of the TV licences grid: the library's name and its licence's address; [action] runs on a click. */
data class LicenseItem(
    val title: String,
    val url: String,
    val action: Action? = null,
) {
    class Action(val onClick: () -> Unit)
}
