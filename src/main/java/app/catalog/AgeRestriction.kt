/*
 * Says which kind of content rejected an age; each variant carries the target age that failed.
 */
package app.catalog

sealed class AgeRestriction {
    data class InvalidAgeForProgram(val targetAge: Int) : AgeRestriction()
    data class InvalidAgeForPodcast(val targetAge: Int) : AgeRestriction()
    data class InvalidAgeForVideo(val targetAge: Int) : AgeRestriction()
    data class InvalidAgeForCollection(val targetAge: Int) : AgeRestriction()
}
