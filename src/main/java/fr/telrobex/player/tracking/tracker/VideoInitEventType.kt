/*
 * Sealed set of video-initialization tracking markers. Each singleton object stands for one start
 * or end step. Only the first-impression case carries data.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class VideoInitEventType {
    object VIDEO_SET: VideoInitEventType()
    object GEOLOC_START: VideoInitEventType()
    object GATEWAY_START: VideoInitEventType()
    object GATEWAY_END: VideoInitEventType()
    object BROADCAST_TIME_START: VideoInitEventType()
    object TOKENIZER_START: VideoInitEventType()
    object TOKENIZER_END: VideoInitEventType()
    object DAI_RETRIEVER_START: VideoInitEventType()
    object PATH_VALIDER_START: VideoInitEventType()
    object VIDEO_START: VideoInitEventType()
    /**
     * Carries the start position, and whether the first EPG had finished when the first impression
     * was recorded.
     */
    class FIRST_IMPRESSION(val startPosition: Int, val firstEpgFinished: Boolean): VideoInitEventType()
}
