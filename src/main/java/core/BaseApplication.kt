/*
 * Hands WorkManager a default configuration on demand, so WorkManager starts lazily on first use
 * instead of at application startup.
 */
package core

import android.app.Application
import androidx.work.Configuration

/**
 * The base of the phone program's Application. It gives WorkManager its configuration, so
 * WorkManager starts on first use (the download worker runs in it; the manifest declares no
 * WorkManager initializer), as the TV program's base does.
 */
open class BaseApplication : Application(), Configuration.Provider {

    /**
     * A new default Configuration is built on every read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
