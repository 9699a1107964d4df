/*
 * Turns lowercase French tag text into a program badge, or null for unknown text; the object only
 * forwards to the top-level function.
 */
package app.catalog

fun fromTag(tag: String): ProgramBadge? {
    // Only an exact match counts, so different case or extra spaces give null.
    return when (tag) {
        "nouveauté" -> ProgramBadge.NEW
        "nouvelle saison" -> ProgramBadge.NEW_SEASON
        "avant-première" -> ProgramBadge.PREVIEW
        "bientôt" -> ProgramBadge.COMING_SOON
        "nouvel épisode" -> ProgramBadge.NEW_EPISODE
        else -> null
    }
}

/**
 * Object form of [fromTag], as the builders call it.
 */
object BadgeMapper {
    fun fromTag(tag: String): ProgramBadge? = app.catalog.fromTag(tag)
}
