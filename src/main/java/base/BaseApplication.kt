/*
 * An abstract Application base whose only job is to supply WorkManager's configuration.
 */
package base

import android.app.Application
import androidx.work.Configuration

/**
 * Base of the TV program's Application. It gives WorkManager its configuration, so WorkManager
 * starts on first use (the manifest declares no WorkManager initializer).
 */
abstract class BaseApplication : Application(), Configuration.Provider {

    /**
     * A getter, so each read builds a new default configuration with WorkManager's standard worker
     * factory and executors.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
