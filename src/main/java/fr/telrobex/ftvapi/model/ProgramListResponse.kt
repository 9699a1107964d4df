/*
 * Wraps the items array of programs for kotlinx serialization.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgramListResponse(
    val items: List<ProgramResponse>
)
