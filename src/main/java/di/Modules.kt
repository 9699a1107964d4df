/*
 * Declares two Koin modules. The core module binds shared services to their interfaces, and the
 * app module holds singleton state, routing and the main view model. Every binding is single
 * except PlayerController, which is a factory, so each injection gets a new controller.
 */
package di

import app.date.Clock
import app.date.SystemClock2
import app.imagecache.ImageCache
import app.storage.StoreFactory
import app.storage3.StorageFactory
import appstate.AppState
import builders.provider.VideoIdBuilderProvider
import coordinator.Router
import image.ImageUrlBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import playback.PlayerController
import playback.PlayerManager
import rooting.DeeplinkPathParser
import viewmodels.MainViewModel

/** The TV program's Koin modules for what every part shares (core) and the program's own state (app). */
object Modules {

    fun core(): Module = module {
        // Every CoroutineContext injection receives Dispatchers.IO, so work launched with it runs
        // off the main thread.
        single<CoroutineContext> { Dispatchers.IO }
        single<Clock> { SystemClock2 }
        single<ImageUrlBuilder> { ImageCache() }
        single<StorageFactory> { StoreFactory(androidContext()) }
        single { VideoIdBuilderProvider() }
    }

    fun app(): Module = module {
        single { AppState() }
        single { Router(get()) }
        single { DeeplinkPathParser(get()) }
        // Its six dependencies are resolved by MainViewModel's parameter types; as a single, one
        // instance is shared across the whole app rather than created per screen.
        single { MainViewModel(get(), get(), get(), get(), get(), get()) }
        single { PlayerManager() }
        // A factory, so a new controller is built on each get.
        factory { PlayerController(get()) }
    }
}
