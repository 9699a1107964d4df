/*
 * Declares the callbacks an ad-playback UI manager receives on top of the BaseUiManager lifecycle:
 * an ad's first impression with its type, video and optional estimated duration, playback and
 * buffering changes, display mode changes, countdown ticks in seconds, a nullable listener, and
 * click-through visibility.
 */
package fr.telrobex.player.ui

import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.ui.display.DisplayMode

interface AdsUiManager : BaseUiManager {

    fun onFirstImpression(adsType: AdsType, currentVideo: FtvVideo, estimatedAdsDuration: Int?)

    fun onMediaPlaying()

    fun onMediaPaused(cause: PauseCause? = null)

    fun onMediaStop()

    fun onBufferingStart()

    fun onBufferingEnd()

    fun onDisplayModeChanged(displayMode: DisplayMode)

    fun onCountdownUpdated(seconds: Int)

    fun setUiListener(uiListener: UiManager.Listener?)

    fun displayClickThrough(displayed: Boolean)

}
