package startup

import android.app.Application
import androidx.work.WorkManager
import domain.usecases.RefreshPlatformRecommendationsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The TV program's start work that needs the application: WorkManager is brought up here (from
 * the application's configuration), so the program's periodic work can be scheduled; the
 * launcher's channel is synchronised with the catalogue's recommendations for the child's age.
 */
class AppInitializer(private val application: Application) : KoinComponent {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize() {
        WorkManager.getInstance(application)
        syncChannels()
    }

    /** Publishes the recommendations channel in the TV provider (a failure leaves the channel as it was). */
    fun syncChannels(): Job {
        val refresh = get<RefreshPlatformRecommendationsUseCase>()
        return scope.launch { refresh.run() }
    }
}
