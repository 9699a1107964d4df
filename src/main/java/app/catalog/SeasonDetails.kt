/*
 * Carries optional per-season metadata; every field is nullable and defaults to null, so an
 * all-empty instance is valid.
 */
package app.catalog

/**
 * Unlike Program, the age bounds and downloadable have no fallback values here.
 */
data class SeasonDetails(
    val ageMin: Int? = null,
    val ageMax: Int? = null,
    val color: String? = null,
    val description: String? = null,
    val downloadable: Boolean? = null,
    val id: Int? = null,
    val label: String? = null,
    val labelEdito: String? = null,
    val markerPiano: MarkerPiano? = null,
    val programPath: String? = null,
    val sound: String? = null,
    val type: String? = null,
    val videoCounter: Int? = null
)
