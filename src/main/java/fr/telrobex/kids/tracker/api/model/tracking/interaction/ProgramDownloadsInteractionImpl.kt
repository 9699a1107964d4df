/*
 * Models tracked download actions on a program. Each nested case fixes its own click label and
 * passes the program metadata, video count and page state up to the sealed base, which extends
 * Interaction and implements DownloadsInteractions.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata

/**
 * Each data class overrides the open properties, so they take part in its equals and copy, while
 * the base constructor still receives the same values.
 */
sealed class ProgramDownloadsInteractionImpl(
    open val program: MediaTrackingMetadata.VideoGroupTrackingMetadata,
    open val videosCount: Int,
    override val clickTextDescription: String,
    override val pageState: String,
) : Interaction(), DownloadsInteractions {

    /**
     * Add, Edit and Delete differ only in the fixed clickTextDescription they pass to the base.
     */
    data class Add(
        override val program: MediaTrackingMetadata.VideoGroupTrackingMetadata,
        override val videosCount: Int,
        override val pageState: String,
    ) : ProgramDownloadsInteractionImpl(program, videosCount, "telecharger", pageState)

    data class Edit(
        override val program: MediaTrackingMetadata.VideoGroupTrackingMetadata,
        override val videosCount: Int,
        override val pageState: String,
    ) : ProgramDownloadsInteractionImpl(program, videosCount, "modifier", pageState)

    data class Delete(
        override val program: MediaTrackingMetadata.VideoGroupTrackingMetadata,
        override val videosCount: Int,
        override val pageState: String,
    ) : ProgramDownloadsInteractionImpl(program, videosCount, "supprimer", pageState)

    /**
     * Cancel takes no program or count and passes only its label and page state to
     * DownloadsInteractionImpl, not to this sealed base.
     */
    data class Cancel(
        override val pageState: String,
    ) : DownloadsInteractionImpl("annuler", pageState)
}
