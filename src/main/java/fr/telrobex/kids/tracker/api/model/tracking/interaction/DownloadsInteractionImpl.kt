/*
 * Describes clicks on the downloads screen as a closed set of cases. Each case fixes its click
 * label and carries the page state the click happened on. Only AddWhenEmpty sets that state
 * itself; every other case takes it from the caller.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.DownloadPageState

sealed class DownloadsInteractionImpl(
    override val clickTextDescription: String,
    override val pageState: String
) : Interaction(), DownloadsInteractions {

    object AddWhenEmpty : DownloadsInteractionImpl(
        clickTextDescription = "telecharger",
        pageState = DownloadPageState.DownloadsEmpty.id
    )

    /**
     * Shares its label with AddWhenEmpty, so only pageState tells the two apart.
     */
    data class Add(override val pageState: String) : DownloadsInteractionImpl(
        clickTextDescription = "telecharger",
        pageState = pageState
    )

    data class Edit(override val pageState: String) : DownloadsInteractionImpl(
        clickTextDescription = "modifier",
        pageState = pageState
    )

    /**
     * The only case that carries data beyond the two inherited properties.
     */
    data class Delete(
        val numberOfDownloadsAfterDeletion: Int,
        override val pageState: String
    ) : DownloadsInteractionImpl(
        clickTextDescription = "supprimer",
        pageState = pageState
    )

    data class Cancel(override val pageState: String) : DownloadsInteractionImpl(
        clickTextDescription = "annuler",
        pageState = pageState
    )
}
