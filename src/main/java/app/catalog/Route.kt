/*
 * Defines each destination as a sealed subclass, so a when over Route can be exhaustive; singleton
 * objects carry nothing, and data classes compare by their arguments.
 */
package app.catalog

sealed class Route {
    data class Home(val error: AgeRestriction? = null) : Route()
    object Idle : Route()
    object Empty : Route()
    object Blank : Route()
    object Stopped : Route()
    object Hidden : Route()
    data class Search(val terms: String? = null) : Route()
    data class Consent(val link: String? = null) : Route()
    /**
     * Needs a videoId, while programId may be null.
     */
    data class Player(val videoId: VideoId, val programId: EntityId.ProgramId?) : Route()
    data class Program(val programId: EntityId.ProgramId) : Route()
    data class Collection(val id: EntityId.CollectionId) : Route()
    object Dismissed : Route()
    data class TalleRex(val podcastId: EntityId.PodcastId) : Route()
}
