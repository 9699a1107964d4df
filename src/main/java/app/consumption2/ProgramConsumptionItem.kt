/*
 * One program's row, with formatted consumption, image id and optional color.
 */
package app.consumption2

data class ProgramConsumptionItem(
    val description: String,
    val label: String,
    val consumption: String,
    val imageId: String,
    val color: String?,
)
