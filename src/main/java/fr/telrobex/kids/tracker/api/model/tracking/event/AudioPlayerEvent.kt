/*
 * Models audio player analytics events as a sealed hierarchy of TrackingEvent values with two
 * families, player starts and player interactions. Each family's sealed class supplies eventName
 * and feature as constructor defaults, and each concrete case fixes featureStatus, so callers pass
 * only content details and, for some cases, the player type. Overriding properties in subclasses
 * and forwarding them to the parent constructors keeps the four base fields readable through any
 * AudioPlayerEvent reference.
 */
package fr.telrobex.kids.tracker.api.model.tracking.event

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

sealed class AudioPlayerEvent(
    open val eventName: String,
    open val feature: String,
    open val featureStatus: String,
    open val playerType: String
) : TrackingEvent {
    /**
     * Declares broadcastingType here rather than in AudioPlayerEvent, so it is reachable only
     * through a PlayerStart reference; its content fields are nullable so a start can be tracked
     * without known content.
     */
    sealed class PlayerStart(
        override val eventName: String = "player.start",
        override val feature: String = "lancement_sans_pub",
        override val featureStatus: String,
        override val playerType: String,
        val broadcastingType: String = "audio",
        open val contentType: String?,
        open val contentTitle: String?,
        open val contentId: Long?
    ) : AudioPlayerEvent(eventName, feature, featureStatus, playerType) {

        /**
         * Expand and Collapse hardcode playerType ("etendu" and "mini"), so the data class
         * constructor only needs the content triple.
         */
        data class PlayerStartExpand(
            override val contentType: String?,
            override val contentTitle: String?,
            override val contentId: Long?
        ) : PlayerStart(
            featureStatus = "playlist",
            playerType = "etendu",
            contentType = contentType,
            contentTitle = contentTitle,
            contentId = contentId
        )

        data class PlayerStartCollapse(
            override val contentType: String?,
            override val contentTitle: String?,
            override val contentId: Long?
        ) : PlayerStart(
            featureStatus = "",
            playerType = "mini",
            contentType = contentType,
            contentTitle = contentTitle,
            contentId = contentId
        )

        /**
         * Next and Previous take playerType from the caller, since the same navigation can happen
         * from either player; featureStatus alone tells the two apart.
         */
        data class PlayerStartNext(
            override val playerType: String,
            override val contentType: String?,
            override val contentTitle: String?,
            override val contentId: Long?
        ) : PlayerStart(
            featureStatus = "tunnel_next",
            playerType = playerType,
            contentType = contentType,
            contentTitle = contentTitle,
            contentId = contentId
        )

        data class PlayerStartPrevious(
            override val playerType: String,
            override val contentType: String?,
            override val contentTitle: String?,
            override val contentId: Long?
        ) : PlayerStart(
            featureStatus = "tunnel_previous",
            playerType = playerType,
            contentType = contentType,
            contentTitle = contentTitle,
            contentId = contentId
        )

        /**
         * playerType defaults to an empty string, so an automatic advance can be built from
         * content fields alone.
         */
        data class PlayerStartAutoNext(
            override val playerType: String = "",
            override val contentType: String?,
            override val contentTitle: String?,
            override val contentId: Long?
        ) : PlayerStart(
            featureStatus = "tunnel_auto",
            playerType = playerType,
            contentType = contentType,
            contentTitle = contentTitle,
            contentId = contentId
        )
    }

    /**
     * Every interaction shares eventName "player.interaction" and feature "mini_player"; only
     * featureStatus and playerType differ between cases.
     */
    sealed class PlayerInteraction(
        override val eventName: String = "player.interaction",
        override val feature: String = "mini_player",
        override val featureStatus: String,
        override val playerType: String
    ) : AudioPlayerEvent(eventName, feature, featureStatus, playerType) {
        /**
         * Objects carry no per-event data, so a single shared instance serves every emission.
         */
        object PlayerExpandToMini : PlayerInteraction(
            featureStatus = "activation",
            playerType = "etendu"
        )

        /**
         * podcastTitle and audioTitle live only on this class and are not forwarded to
         * PlayerInteraction, so code reading base properties does not see them.
         */
        data class PlayerMiniToExpand(
            val podcastTitle: String,
            val audioTitle: String
        ) : PlayerInteraction(
            featureStatus = "desactivation",
            playerType = "mini"
        )

        object PlayerKill : PlayerInteraction(
            featureStatus = "fermeture",
            playerType = "mini"
        )
    }
}
