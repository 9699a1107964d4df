package fr.telrobex.player.core.scheduler

import android.content.Context
import fr.telrobex.player.util.InternalApi

/**
 * Callers may pass any Context; the default implementation switches to the application context.
 */
@InternalApi
interface SchedulerFactory {

    /**
     * Creates a default Scheduler instance
     *
     * @return A Scheduler instance.
     */
    fun createScheduler(context: Context): Scheduler
}
