/*
 * Connects the objects Android creates itself to Koin. Lazy properties and getter methods resolve
 * from the global Koin container only when used, and a ViewModelProvider.Factory turns a requested
 * class into a Koin lookup. Nothing is resolved at construction, so the object can be built before
 * Koin starts. Each method call does a fresh get, and whether that returns a shared or a new
 * instance depends on the binding.
 */
package di

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import appstate.AppState
import appstate.AppStateListener
import appstate.LifecycleCallbacks
import coordinator.Router
import image.ImageUrlBuilder
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import playback.PlayerManager
import search.SearchEngine
import viewmodels.MainViewModel

/**
 * The TV program's entry points into its Koin graph, for the classes Android builds itself (the
 * application and the activities). Everything is looked up when first asked for, so it may be
 * created while the modules are still being loaded.
 */
class TvModule(private val application: Application) : KoinComponent {

    /**
     * Resolved on first access and then kept, unlike the get-based methods below.
     */
    val appState: AppState by lazy { get<AppState>() }

    /** Card images' addresses, for the TV player's tunnel. */
    val imageLoader: image.ImageUrlBuilder by lazy { get<image.ImageUrlBuilder>() }

    /** Builds any view model declared in the Koin modules (viewmodels.ViewModules), by class. */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Looks up the binding by the requested KClass; a class with no binding makes Koin throw
        // instead of constructing it.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = getKoin().get(modelClass.kotlin)
    }

    /**
     * Returns the same factory object every time.
     */
    fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    fun mainViewModel(): MainViewModel = get()

    fun router(): Router = get()

    fun playerManager(): PlayerManager = get()

    /**
     * Creates a new LifecycleCallbacks on every call; the cast requires the application to
     * implement AppStateListener.
     */
    fun lifecycleCallbacks(): LifecycleCallbacks = LifecycleCallbacks(application as AppStateListener)

    fun imageLoader(): ImageUrlBuilder = get()

    /** The global search (TvSearchProvider); its searches run in [scope]. */
    fun searchEngine(scope: CoroutineScope): SearchEngine = SearchEngine(get(), scope)
}
