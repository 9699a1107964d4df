/*
 * Holds two optional property groups, both null by default.
 */
package app.catalog

data class MarkerPiano(
    val additionalProperties: AdditionalProperties? = null,
    val contextualProperties: ContextualProperties? = null,
)
