package fr.telrobex.player.core.scheduler

import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.tracking.consent.FtvConsent

/** Prepares a video for playback (geoloc, gateway, token, path validation). */
interface Scheduler {
    var listener: Listener?

    suspend fun execute(ftvVideo: FtvVideo, consent: FtvConsent?): Result

    interface Listener {
        fun onAdsPlanReceived(
            vspContentId: String,
            vspRequestedMediaId: String,
            femInternalIdentifier: String,
            femSiteSectionId: String,
            durationVideoSeconds: Int?,
            preview6h: Boolean,
        )
    }

    sealed class Result(val video: FtvVideo) {
        class Success(video: FtvVideo) : Result(video)
        class Error(video: FtvVideo, val exception: FtvPlayerException) : Result(video)
    }
}
