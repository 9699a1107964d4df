/*
 * Sits between the activity and the app state, router, consent journey and player store, and runs
 * the start sequence. The activity observes the flows exposed here. onSplashFinished picks the
 * first screen; it may run the consent journey and then call itself again, or stop on the timer
 * screen, which onTimerDismissed resumes. Deep links that arrive while a start-up screen shows
 * wait in pendingRoute until openPendingOrHome uses them. Coroutines run in the injected scope,
 * MainScope by default.
 */
package viewmodels

import app.catalog.Route
import app.domain.PlayerStateStore
import appstate.AppState
import coordinator.Router
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.app.internal.PopupViewState
import fr.telrobex.kids.presentation.models.NotificationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import privacy.ConsentJourney
import rooting.ComputeStartingStateUseCase
import rooting.DeeplinkPathParser

/**
 * The TV program's main view model (tvModule.mainViewModel()): the app state the activity
 * navigates on, the pop-ups, the in-app notifications, and deep links.
 */
class MainViewModel(
    private val appState: AppState,
    private val router: Router,
    private val deeplinkPathParser: DeeplinkPathParser,
    private val computeStartingState: ComputeStartingStateUseCase,
    private val consentJourney: ConsentJourney,
    private val playerState: PlayerStateStore,
    private val scope: CoroutineScope = MainScope(),
) {
    /**
     * With no replay, an item emitted while nobody collects is lost; the 8 extra slots let tryEmit
     * return at once for a slow collector, and once they are full tryEmit returns false and drops
     * the item.
     */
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
        // Parse results other than Target are ignored.
        val route = (result as? DeeplinkPathParser.ParsingResult.Target)?.intent ?: return
        // While the start, splash, consent or timer screen shows, the route waits for
        // openPendingOrHome; a later link replaces an earlier one.
        if (appState.current is AppViewState.Start || appState.current is AppViewState.Splash || appState.current is AppViewState.Consent || appState.current is AppViewState.Timer) {
            pendingRoute = route
        } else {
            open(route)
        }
    }

    /**
     * Called when the splash has ended: as the start state machine says (the domain's
     * ComputeStartingStateUseCase), the consent journey when no consent is stored, the age choice
     * when no age is, else the pending deep link or the home screen.
     */
    fun onSplashFinished() {
        scope.launch {
            // run(null) passes no link. Consent routes run the journey, Idle calls openProfile and
            // stops, and any other route goes on to the timer check.
            when (computeStartingState.run(null)) {
                is Route.Consent -> return@launch askForConsent()
                Route.Idle -> return@launch router.openProfile()
                else -> Unit
            }
            // a viewing timer is set: its screen (what is left of today's time) shows first
            if (runCatching { playerState.getUsageTimer() }.getOrNull() != null) return@launch appState.moveTo(AppViewState.Timer)
            // Reached only when no timer is stored or reading it failed; a stored timer moves to
            // the Timer state instead.
            openPendingOrHome()
        }
    }

    /** The timer screen is left (TvTimerListener): watching goes on, or the child goes back and the program closes. */
    fun onTimerDismissed(continueWatching: Boolean) {
        // true continues exactly as a start with no timer would; false moves to Exit.
        if (continueWatching) openPendingOrHome() else appState.moveTo(AppViewState.Exit)
    }

    private fun openPendingOrHome() {
        val route = pendingRoute
        // Cleared before opening, so a route is used once; a route that open() does not handle
        // falls back to home.
        pendingRoute = null
        if (route == null || !open(route)) router.openHome()
    }

    /** Each step of the consent journey shows its screen; at its end the start goes on. */
    private suspend fun askForConsent() {
        // Each later step, moved by the gate and confirmation view models, becomes a Consent app
        // state.
        consentJourney.moveTo(ConsentJourney.Step.CallYourParent)
        // collect suspends until a step equals Done; takeWhile ends the flow there, so Done itself
        // never reaches the app state.
        consentJourney.step.takeWhile { it != ConsentJourney.Step.Done }.collect { appState.moveTo(AppViewState.Consent(it)) }
        // Running the start again lets the starting state decide, now after the journey, what
        // comes next.
        onSplashFinished()
    }

    /**
     * Only Home and Search open a TV screen; false makes openPendingOrHome fall back to home.
     */
    private fun open(route: Route): Boolean = when (route) {
        is Route.Home -> { router.openHome(); true }
        is Route.Search -> { router.openSearch(); true }
        else -> false
    }
}
