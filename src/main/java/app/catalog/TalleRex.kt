/*
 * Pairs one Podcast with a list of Audio values.
 */
package app.catalog

data class TalleRex(
    val podcast: Podcast,
    val audios: List<Audio>,
)
