/*
 * Runs a WorkManager periodic job that executes ClearTimerUseCase once per day, with the first run
 * at the next local midnight. schedule builds the request, which takes its initial delay from
 * millisUntilMidnight, and enqueues it as unique work under TAG, replacing any existing instance.
 * Koin resolves the use case lazily, the first time doWork reads it.
 */
package fr.telrobex.kids.android_common_resources.alarm

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import usecase.ClearTimerUseCase

/**
 * Periodic worker that clears the timer once a day, at midnight.
 */
class MidnightScheduleWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinComponent {

    private val clearTimerUseCase: ClearTimerUseCase by inject()

    /**
     * Always reports success, so WorkManager never retries a run.
     */
    override fun doWork(): Result {
        clearTimerUseCase.execute()
        return Result.success()
    }

    companion object {
        /**
         * This is the unique work name. Another schedule call with it cancels the pending run and
         * restarts the midnight countdown.
         */
        private const val TAG = "MidnightScheduleWorker"

        private fun millisUntilMidnight(): Long {
            val now = Calendar.getInstance()
            val midnight = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                // Today's midnight has already passed, target the next one
                if (now.after(this)) {
                    // For example, at 22:30 midnight on today's date is already behind now, so one
                    // day is added, giving 1.5 h = 5,400,000 ms.
                    add(Calendar.DAY_OF_YEAR, 1)
                }
            }
            // value will be 0 if we are exactly at midnight
            return midnight.timeInMillis - now.timeInMillis
        }

        private fun buildWorkRequest(): PeriodicWorkRequest {
            // No execution constraints
            val myWorkRequest = PeriodicWorkRequestBuilder<MidnightScheduleWorker>(1, TimeUnit.DAYS)
                .setConstraints(Constraints.NONE)
                .setInitialDelay(millisUntilMidnight(), TimeUnit.MILLISECONDS)
                .build()
            return myWorkRequest
        }

        fun schedule(context: Context) {
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, buildWorkRequest())
        }
    }
}
