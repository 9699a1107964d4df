/*
 * Builds the player's tracking and event helpers from a context and the current video session.
 * Each tracker gets the consent flag that applies to it from the session. The Npaw plugin, eStat
 * manager and Piano tracker all share the caller's cancellable coroutine context. The first two
 * are also handed the main dispatcher.
 */
package fr.telrobex.player.injection

import android.content.Context
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.manager.EventsManagerImpl
import fr.telrobex.player.tracking.estat.EStatManager
import fr.telrobex.player.tracking.npaw.NpawPlugin
import fr.telrobex.player.tracking.piano.PianoTracker
import fr.telrobex.player.util.ContextUtil
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

internal class FtvPlayerInjectorImpl: FtvPlayerInjector {

    override fun getNpawPlugin(
        context: Context,
        cancellableCoroutineContext: CoroutineContext,
        videoSession: FtvVideoSession
    ): NpawPlugin? {
        // A plugin is built only when ContextUtil.getActivity returns an activity; otherwise null
        // is returned and no Npaw tracking is set up.
        return ContextUtil.getActivity(context)?.let { activity ->
             NpawPlugin(
                activity,
                cancellableCoroutineContext,
                Dispatchers.Main,
                NpawPlugin.getOption(
                    activity.applicationContext,
                    videoSession,
                    videoSession.video.pianoTrackingData.zone
                ),
                videoSession.consent.youboraConsent
            )
        }
    }

    override fun getEventsManager(context: Context): EventsManagerImpl =  EventsManagerImpl(context)


    override fun getEstatManager(
        context: Context,
        cancellableCoroutineContext: CoroutineContext,
        videoSession: FtvVideoSession,
        attrs: FtvPlayerAttrs,
        listener: EStatManager.Listener
    ): EStatManager = EStatManager(
        context,
        cancellableCoroutineContext,
        Dispatchers.Main,
        attrs,
        videoSession.consent.estatConsent,
        listener
    )

    /**
     * Unlike the other trackers, Piano also receives the session's loginRequired flag, and it gets
     * no dispatcher.
     */
    override fun getPianoTracker(
        context: Context,
        cancellableCoroutineContext: CoroutineContext,
        videoSession: FtvVideoSession
    ): PianoTracker = PianoTracker(context, videoSession.consent.pianoConsent, videoSession.loginRequired, cancellableCoroutineContext)
}
