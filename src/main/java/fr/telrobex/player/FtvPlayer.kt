/*
 * Defines the contract for a video player: lifecycle, picture-in-picture, display mode, audio and
 * subtitle selection, listeners and views. The companion keeps process-wide defaults that init
 * sets. init stores a module provider and a user-preferences repository. When that provider
 * supplies an offline module with an offline provider for the application, init also asks it to
 * update its database.
 */
package fr.telrobex.player

import android.app.Activity
import android.app.Application
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.control.FtvRecommendationListener
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.pip.PiPStartOrigin
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.injection.FtvModuleProvider
import fr.telrobex.player.manager.UserPreferencesRepository
import fr.telrobex.player.tracking.local.CrashLoggerTracker
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.UserPrefsUtils

interface FtvPlayer {
    /** Global config **/
    companion object {
        /**
         * Takes the interface's simple class name, so it reads "FtvPlayer".
         */
        val LOG_TAG: String = FtvPlayer::class.java.simpleName
        /**
         * Stays null until init receives a provider; internal code must cope with its absence.
         */
        internal var defaultModuleProvider: FtvModuleProvider? = null
        /**
         * Falls back to UserPrefsUtils until init supplies another repository.
         */
        internal var defaultUserPreferencesRepository: UserPreferencesRepository = UserPrefsUtils

        /**
         * Each call overwrites both defaults. Calling init again with no arguments besides the
         * application resets the provider to null and the repository to UserPrefsUtils.
         */
        fun init(
            application: Application,
            defaultModuleProvider: FtvModuleProvider? = null,
            defaultUserPreferencesRepository: UserPreferencesRepository = UserPrefsUtils
        ) {
            // The qualifier is needed because the parameters shadow the companion properties of
            // the same names.
            FtvPlayer.defaultModuleProvider = defaultModuleProvider
            FtvPlayer.defaultUserPreferencesRepository = defaultUserPreferencesRepository

            // The update is skipped without error if the provider is null, has no offline module,
            // or returns no offline provider for this application.
            defaultModuleProvider?.getOfflineModule()?.apply {
                getOfflineProvider(application)?.updateDatabase()
            }
        }
    }

    /** Properties and state **/
    val mediaSession: MediaSessionCompat?
    val currentPosition: Long
    var videoSession: FtvVideoSession?
    var attributes: FtvPlayerAttrs
    var context: Context?

    /** Lifecycle methods **/
    fun onResume()
    fun onPause()
    fun onStop()
    fun release()
    fun playingAds(): Boolean

    /** PIP mode **/
    fun startPiPMode(origin: PiPStartOrigin): Boolean
    fun enablePip(activity: Activity, defaultWidthOverHeightRatio: Float)
    fun onPictureInPictureModeChanged(isInPiPMode: Boolean)

    /** Display mode **/
    fun onDisplayModeChanged(mode: DisplayMode, source: FullScreenCauseBy)
    fun onBackPressed(): Boolean
    fun enableBackArrow(onClickListener: () -> Unit)

    /** Player features **/
    fun updateEstatCastingStatus(isCasting: Boolean)
    fun setUseTextureView(useTextureView: Boolean)
    fun mute(mute: Boolean)

    /** Selections **/
    fun selectSubtitlesTrack(track: TrackFormat, origin: ActionOrigin)
    fun selectAudio(track: TrackFormat, origin: ActionOrigin)

    /** Callbacks, Listeners and Views **/
    fun setListener(listener: FtvPlayerListener)
    fun setTunnelListener(listener: FtvTunnelListener)
    fun removeTunnelListener()
    fun setRecommendationListener(listener: FtvRecommendationListener?)
    fun setOnCrashLoggerListener(listener: CrashLoggerTracker.Listener)
    fun setPlayerView(playerView: FtvPlayerFrameLayout)
    fun setLauncher(parent: FtvPlayerFrameLayout, onFullscreenToggleClickListener: View.OnClickListener)
    fun addControllerItem(item: FtvPlayerControllerItem)
    fun removeControllerItem(item: FtvPlayerControllerItem)
    fun setLiveMetadataListener(listener: LiveMetadataListener?)
}
