package app.consent.ui

import json.JsonField

/**
 * JSON-mapped source with a required type and an optional domain.
 */
internal data class QueryStringSource(
    @field:JsonField("type") private val type: String,
    @field:JsonField("domain") private val domain: String?
)
