/*
 * Runs the application's start-up work: it brings WorkManager up, then starts one long-lived
 * coroutine that refreshes the platform recommendations. The coroutine lives in its own scope on
 * the IO dispatcher with a SupervisorJob, so a failing refresh ends only its own job and not the
 * scope. initialize calls syncChannels, and every further syncChannels call starts one more
 * collector.
 */
package startup

import android.app.Application
import androidx.work.WorkManager
import appstate.AppState
import domain.usecases.RefreshPlatformRecommendationsUseCase
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The TV program's start work that needs the application: WorkManager is brought up here (from
 * the application's configuration), so the program's periodic work can be scheduled; the
 * launcher's channel is synchronised with the catalogue's recommendations for the child's age,
 * at the start and each time home shows (as the phone's RecommendationsSynchronizer refreshes on its
 * states): an age is stored by then, on a first start once it is chosen.
 */
class AppInitializer(private val application: Application) : KoinComponent {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize() {
        WorkManager.getInstance(application)
        syncChannels()
    }

    /** Publishes the recommendations channel in the TV provider (a failure leaves the channel as it was). */
    fun syncChannels(): Job {
        // Both dependencies come from Koin on the calling thread, before the coroutine starts, so
        // a missing definition throws here rather than inside the job.
        val refresh = get<RefreshPlatformRecommendationsUseCase>()
        val states = get<AppState>().observe()
        return scope.launch {
            refresh.run()
            // Refreshes once for each arrival at Home; conflate keeps at most one Home pending
            // while a refresh runs, so several quick returns cause one extra refresh, not one
            // each.
            states.filter { it == AppViewState.Home }.conflate().collect { refresh.run() }
        }
    }
}
