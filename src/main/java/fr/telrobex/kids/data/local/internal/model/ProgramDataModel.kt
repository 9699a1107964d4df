/*
 * Describes one program as a kotlinx.serialization record: id, title, minAge and maxAge are
 * non-null, while description, color, soundPath and every image string may be null.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgramDataModel(
    val id: ProgramIdDataModel,
    val title: String,
    val description: String?,
    val color: String?,
    val soundPath: String?,
    val thumbnailSixteenNinth: String?,
    val thumbnailFourThirds: String?,
    val logo: String?,
    val hero: String?,
    val fullHeightHero: String?,
    val background: String?,
    val backgroundHd: String?,
    val square: String?,
    val minAge: Int,
    val maxAge: Int,
)
