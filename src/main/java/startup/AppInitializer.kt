package startup

import android.app.Application
import androidx.work.WorkManager

/**
 * The TV program's start work that needs the application: WorkManager is brought up here (from
 * the application's configuration), so the program's periodic work can be scheduled.
 */
class AppInitializer(private val application: Application) {
    fun initialize() {
        WorkManager.getInstance(application)
    }
}
