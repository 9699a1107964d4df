package fr.telrobex.player.injection

import android.content.Context
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.manager.EventsManagerImpl
import fr.telrobex.player.tracking.estat.EStatManager
import fr.telrobex.player.tracking.npaw.NpawPlugin
import fr.telrobex.player.tracking.piano.PianoTracker
import kotlin.coroutines.CoroutineContext

/** Builds the events manager and the trackers of a player. */
internal interface FtvPlayerInjector {
    fun getNpawPlugin(context: Context, cancellableCoroutineContext: CoroutineContext, videoSession: FtvVideoSession): NpawPlugin?

    fun getEventsManager(context: Context): EventsManagerImpl

    fun getEstatManager(
        context: Context,
        cancellableCoroutineContext: CoroutineContext,
        videoSession: FtvVideoSession,
        attrs: FtvPlayerAttrs,
        listener: EStatManager.Listener,
    ): EStatManager

    fun getPianoTracker(context: Context, cancellableCoroutineContext: CoroutineContext, videoSession: FtvVideoSession): PianoTracker
}
