/*
 * Defines an AppState that records a podcast, an optional audio id and the state it was reached
 * from. It uses hand-written value equality across all three fields.
 */
package app.state

import app.catalog.EntityId

class TalleRex(
  val podcastId: EntityId.PodcastId,
  val audioId: Long? = null,
  override val previousState: AppState
) : AppState(previousState) {


  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TalleRex) return false

    if (podcastId != other.podcastId) return false
    if (audioId != other.audioId) return false
    if (previousState != other.previousState) return false

    return true
  }

  override fun hashCode(): Int {
    var result = podcastId.hashCode()
    // A null audioId contributes 0. So two instances with the same podcastId, null audioIds and
    // equal previous states hash identically and compare equal.
    result = 31 * result + (audioId?.hashCode() ?: 0)
    result = 31 * result + previousState.hashCode()
    return result
  }

  override fun toString(): String {
    return "TalleRex(podcastId=$podcastId, audioId=$audioId, previousState=$previousState)"
  }
}
