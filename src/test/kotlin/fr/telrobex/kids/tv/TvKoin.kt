/*
 * Starts the TV program's Koin graph for tests and pumps the main looper while waiting for a
 * condition. start first stops any earlier Koin, so tests may call it again, and it returns the
 * TvModule built inside the start block. idleUntil alternates looper advances with short real
 * sleeps, so background threads can post their results back.
 */
package fr.telrobex.kids.tv

import android.app.Application
import android.os.Looper
import data.DataModules
import di.Modules
import di.TvModule
import features.Features
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import viewmodels.ViewModules

/** The TV program's Koin start, as TvApplication.onCreate makes it. */
object TvKoin {
    fun start(app: Application): TvModule {
        // Stopping first lets each test start a fresh graph even if an earlier one was left
        // running.
        stopKoin()
        // lateinit because the module is only created inside the startKoin lambda.
        lateinit var tvModule: TvModule
        startKoin {
            androidContext(app)
            loadKoinModules(Modules.core())
            tvModule = TvModule(app)
            modules(Modules.app())
            modules(DataModules.data(), Features.all())
            modules(ViewModules.all())
        }
        return tvModule
    }

    /** Runs the main looper until [done] (background work posts back to it), at most [seconds]. */
    fun idleUntil(seconds: Long = 15, done: () -> Boolean): Boolean {
        // The deadline is in wall-clock time: 15 seconds by default.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            // A real sleep gives background threads time to post; idling the looper alone does not
            // wait for them.
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return done()
    }
}
