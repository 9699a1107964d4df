/*
 * Builds ProgramRatingAction buttons for a media item, using its programId as the target id and
 * deriving the tracking event from its video group metadata and the rating; every action it
 * creates shares one executor.
 */
package dashboard.information

import app.catalog.MediaItem2
import app.tracking2.toVideoGroupMetadata
import ui.model.ActionButton

internal class ProgramRatingActionFactory(private val executor: ProgramRatingExecutor,
                                          private val programRatingEventFactory: ProgramRatingEventFactory) {

    fun createAction(mediaGroup: MediaItem2, rating: Int, drawableId: Int?, description:String): ActionButton {
        return ProgramRatingAction(executor,
            mediaGroup.programId,
            rating,
            drawableId,
            description,
            programRatingEventFactory.createRatingInteraction(mediaGroup.toVideoGroupMetadata(), rating))
    }
}
