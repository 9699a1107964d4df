/*
 * Checks the midnight reset job. Scheduling it twice leaves a single enqueued unique work, and one
 * run of the worker empties the usage timer kept in the PlayerStateStore from Koin. The TV Koin
 * graph starts first because the store comes from it. WorkManager is initialized here with a
 * default configuration before any getInstance.
 */
package fr.telrobex.kids.tv

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.catalog.UsageTimer
import app.domain.PlayerStateStore
import fr.telrobex.kids.android_common_resources.alarm.MidnightScheduleWorker
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The midnight reset is scheduled once (for the coming midnight, then daily) and clears the usage timer. */
@RunWith(RobolectricTestRunner::class)
class MidnightTimerTest {

    /**
     * Stops the global Koin started by TvKoin.start, so the next test can start its own.
     */
    @After fun tearDown() { stopKoin() }

    @Test fun scheduledOnceAndClearsTheTimer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        TvKoin.start(app)
        // Done before getInstance below, which needs an initialized WorkManager.
        WorkManager.initialize(app, Configuration.Builder().build())

        MidnightScheduleWorker.schedule(app)
        // The second call must not add a work: the unique name keeps one entry, checked below as
        // size 1.
        MidnightScheduleWorker.schedule(app)
        // The lookup name must match the unique name the worker schedules under.
        val works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("MidnightScheduleWorker").get(5, TimeUnit.SECONDS)
        assertEquals(1, works.size)
        assertEquals(WorkInfo.State.ENQUEUED, works.single().state)

        val store = GlobalContext.get().get<PlayerStateStore>()
        // A timer with 60 of 1800 seconds left gives the worker something to clear.
        store.setUsageTimer(UsageTimer(initialDurationInSeconds = 1800, remainingTimeInSeconds = 60))
        // the worker as WorkManager runs it
        val run = OneTimeWorkRequestBuilder<MidnightScheduleWorker>().build()
        // The result only confirms the request was queued; completion is awaited next.
        WorkManager.getInstance(app).enqueue(run).result.get(5, TimeUnit.SECONDS)
        // Polls until the run succeeds, up to idleUntil's default of 15 seconds.
        assertTrue(TvKoin.idleUntil { WorkManager.getInstance(app).getWorkInfoById(run.id).get()?.state == WorkInfo.State.SUCCEEDED })
        assertNull(store.getUsageTimer())
    }
}
