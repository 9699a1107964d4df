package consent.gate.state

import ui.model.ActionButton

/**
 * One row of the licences screen: the library's name, its licence text and what a tap does
 * (built by licenses.LicenseMapper, shown by app.licenses.LicenseViewHolder).
 */
data class LicenseItem(
    val title: String,
    val description: String,
    val action: ActionButton,
)
