package viewmodels

import app.catalog.Route
import appstate.AppState
import coordinator.Router
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.app.internal.PopupViewState
import fr.telrobex.kids.presentation.models.NotificationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import rooting.DeeplinkPathParser

/**
 * The TV program's main view model (tvModule.mainViewModel()): the app state the activity
 * navigates on, the pop-ups, the in-app notifications, and deep links.
 */
class MainViewModel(
    private val appState: AppState,
    private val router: Router,
    private val deeplinkPathParser: DeeplinkPathParser,
) {
    private val notifications = MutableSharedFlow<NotificationItem>(extraBufferCapacity = 8)

    /** A deep link received before the splash ended: applied when the splash gives way. */
    var pendingRoute: Route? = null
        private set

    fun appState(): Flow<AppViewState> = appState.observe()

    fun popUpState(): Flow<PopupViewState> = router.popups()

    fun notificationItems(): Flow<NotificationItem> = notifications

    fun navigationRequested(): Flow<Unit> = router.navigationRequests()

    fun notify(item: NotificationItem) {
        notifications.tryEmit(item)
    }

    /** The current screen is shown again; on the home screen its rows are loaded again. */
    fun refresh() {
        appState.refresh()
    }

    /**
     * [link] is the intent's data ("scheme://host/path"); null keeps the current screen. A link
     * the TV has a screen for (home, search) opens it, now or when the splash ends.
     */
    fun loadDeepLink(link: String?) {
        val path = link?.substringAfter("://")?.substringAfter('/', "") ?: return
        val result = deeplinkPathParser.parse(path)
        val route = (result as? DeeplinkPathParser.ParsingResult.Target)?.intent ?: return
        if (appState.current is AppViewState.Start || appState.current is AppViewState.Splash) {
            pendingRoute = route
        } else {
            open(route)
        }
    }

    /** Called when the splash has ended: the pending deep link, or the home screen. */
    fun onSplashFinished() {
        val route = pendingRoute
        pendingRoute = null
        if (route == null || !open(route)) router.openHome()
    }

    private fun open(route: Route): Boolean = when (route) {
        is Route.Home -> { router.openHome(); true }
        is Route.Search -> { router.openSearch(); true }
        else -> false
    }
}
