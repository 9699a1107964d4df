/*
 * Serializable page and page-type pair; either field may be missing from the input and then
 * defaults to null.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class ContextualPropertiesDataModel(
    val page: String? = null,
    val pageType: String? = null,
)
