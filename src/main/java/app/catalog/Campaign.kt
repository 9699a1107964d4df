/*
 * Holds one campaign's display text, optional colours, visuals and interaction bindings as plain
 * immutable values.
 */
package app.catalog

data class Campaign(
    val videoGroupType: String,
    val id: Long,
    val accessibility: String,
    val text: String,
    val textColor: String?,
    val backgroundColor: String?,
    val visuals: List<String>,
    val interactions: List<EssentialPurposeBinding>
)
