/*
 * Wraps a list of ProgramDataModel in one serializable object, so the whole list encodes and
 * decodes as a single value.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgramsDataModel(
    val programs: List<ProgramDataModel>,
)
