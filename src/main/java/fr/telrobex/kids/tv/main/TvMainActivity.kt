/*
 * Drives the TV app's main screen from the main view model's streams, turning each app state into
 * a move in the navigation graph and each popup state into a dialog. onCreate wires things in a
 * fixed order: fragment factory, back handling, layout, a midnight worker, observers, then the
 * launch intent's deep link. Observed values reach handleAppState, handlePopUpStateChanges and
 * showNotification, while navigation requests only raise the navigationPending flag that the next
 * navigateTo reads and clears. Back presses never navigate here; they are debounced into a
 * refresh.
 */
package fr.telrobex.kids.tv.main

import extensions.observe
import extensions.wrapped
import debounce.Debouncer
import databinding.TvMainBinding
import calligraphy.CalligraphyWrapper
import coordinator.NavigationCoordinator
import viewmodel.AppViewModel
import comment.CommentDialogFragment
import notification.NotificationView
import notification.showNotificationView
import skip.SkipEnabledHost
import timerui.TvTimerListener
import playerdialog.PlayerDialogFragment
import recommendation.RecommendationDialogFragment
import fr.telrobex.kids.presentation.models.NotificationItem
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asLiveData
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import fr.telrobex.kids.android_common_resources.alarm.MidnightScheduleWorker
import fr.telrobex.kids.tv.R
import fr.telrobex.kids.tv.application.TvApplication
import fr.telrobex.kids.tv.menu.MenuController
import fr.telrobex.kids.tv.player.TvPlayerActivity
import playback.PlayerInput
import privacy.ConsentJourney
import fr.telrobex.kids.presentation.features.settings.SettingsPage
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.app.internal.PopupViewState

/**
 * Acts as host for skip toggling and for timer results, forwarding the first to the menu
 * controller and the second to the main view model.
 */
class TvMainActivity : FragmentActivity(), SkipEnabledHost, TvTimerListener {

    /**
     * This and the next two lazy values cast application to TvApplication, so the activity fails
     * on first use under any other Application class.
     */
    private val mainViewModel by lazy {
        (application as TvApplication).tvModule.mainViewModel()
    }

    private val viewModelFactory by lazy {
        (application as TvApplication).tvModule.viewModelFactory()
    }

    private val router by lazy {
        (application as TvApplication).tvModule.router()
    }

    /**
     * Built by the module's factory and kept for the activity's lifetime across configuration
     * changes, as with any viewModels delegate.
     */
    private val appViewModel: AppViewModel by viewModels { viewModelFactory }

    /**
     * Used as the fragment factory, so its first access happens in onCreate, after the application
     * exists.
     */
    private val navigationCoordinator by lazy { NavigationCoordinator(viewModelFactory, router) }

    /**
     * Stays null until inflateLayout runs, so setSkipEnabled calls made earlier do nothing.
     */
    private var menuController: MenuController? = null

    /**
     * Cleared in onDestroy; callers use safe calls so late view model emissions after that are
     * ignored.
     */
    private var binding: TvMainBinding? = null

    /**
     * Back presses go through this debouncer with a 400 ms setting rather than being acted on
     * directly; its listener is refreshIfVisible.
     */
    private val debouncer = Debouncer<Unit>(millis = 400L, listener = { refreshIfVisible() })

    /**
     * Always enabled, so the dispatcher never falls back to the default back action and the
     * activity is not finished by the back key.
     */
    private val backPressedCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            debouncer.debounce(Unit)
        }
    }

    /**
     * Raised by each navigationRequested emission and reset after any navigateTo that is not
     * skipped; it changes how the next navigation is done.
     */
    private var navigationPending = false

    /**
     * Holds only the most recent notification view, dismissed on stop and on destroy.
     */
    private var notificationView: NotificationView? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyWrapper.wrap(newBase))
    }

    override fun setSkipEnabled(skip: Boolean) {
        menuController?.setSkipEnabled(skip)
    }

    /** The timer screen (TvTimerFragment) is left: the main view model goes on or closes. */
    override fun onTimerDismissed(continueWatching: Boolean) {
        mainViewModel.onTimerDismissed(continueWatching)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before super.onCreate, because that call recreates saved fragments through
        // the factory.
        supportFragmentManager.fragmentFactory = navigationCoordinator
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding = inflateLayout()
        // Scheduled on every creation of the activity, including recreation.
        MidnightScheduleWorker.schedule(context = this)
        observeViewModel()
        // Handles the launch intent; later intents arrive through onNewIntent.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
        notificationView?.dismiss()
        binding = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.also { handleIntent(intent) }
    }

    override fun onStop() {
        super.onStop()
        notificationView?.dismiss()
    }

    private fun inflateLayout(): TvMainBinding {
        return TvMainBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            // Receives the new binding directly because the binding field is not assigned until
            // this function returns.
            menuController = MenuController(binding = it, context = this, appViewModel = appViewModel)
        }
    }

    private fun dismissDialogFragments() {
        // Dismisses every DialogFragment in the manager, not only those opened here; allowing
        // state loss lets this run after state has been saved.
        supportFragmentManager.fragments.mapNotNull { it as? DialogFragment }.forEach {
            it.dismissAllowingStateLoss()
        }
    }

    private fun getIntentDataString(intent: Intent): String? {
        // Null when the intent carries no URI, and that null is passed to loadDeepLink as is.
        return intent.data?.toString()
    }

    private fun handleIntent(intent: Intent) {
        mainViewModel.loadDeepLink(getIntentDataString(intent))
    }

    private fun refreshIfVisible() {
        // The comparison with false means a refresh happens only when the binding exists and the
        // menu is closed; a null binding gives null, which is not false.
        if (binding?.menu?.isOpen() == false) {
            mainViewModel.refresh()
        }
    }

    private fun handlePopUpStateChanges(state: PopupViewState) {
        // Clearing dialogs first keeps one popup on screen at a time.
        dismissDialogFragments()
        when (state) {
            is PopupViewState.Player -> showPlayerDialog(state.input)
            is PopupViewState.Comment -> showCommentDialog(state.input)
            is PopupViewState.Recommendation -> showRecommendation()
        }
    }

    /**
     * States mapped to Unit leave the current screen and back stack untouched.
     */
    private fun handleAppState(state: AppViewState) = when (state) {
        is AppViewState.Loading -> Unit
        is AppViewState.MediaGroup -> navigateTo(
            navigationId = R.id.mediaGroupFragment,
            args = Bundle().apply {
                putSerializable(
                    /* key = */
                    "MEDIA_GROUP_ID",
                    /* value = */
                    state.mediaGroupId
                )
                // The preselected video id is added only when present, stored as a Long.
                state.presetVideoId?.also {
                    putLong(
                        /* key = */
                        "PRESELECTION_VIDEO_ID",
                        /* value = */
                        it.toLong()
                    )
                }
            }
        )

        is AppViewState.Home -> navigateTo(R.id.goHomeFragment)
        // Start and every Reset lead to the same start destination.
        AppViewState.Start, is AppViewState.Reset -> navigateTo(R.id.startFragment)
        is AppViewState.Browse -> navigateTo(R.id.browsePageFragment)
        is AppViewState.Player -> openPlayer()
        is AppViewState.Search -> navigateTo(R.id.searchFragment)
        is AppViewState.Settings -> navigateTo(
            // the settings' pages (licences, debug) are destinations of their own
            navigationId = when (state.pageId) {
                // Pages without their own destination fall to the settings screen, which still
                // receives the page id under SettingPageID.
                SettingsPage.Licenses -> R.id.licensesFragment
                SettingsPage.DebugInfo -> R.id.debugInfoFragment
                SettingsPage.Configuration -> R.id.configurationFragment
                else -> R.id.settingsFragment
            },
            args = Bundle().apply { putSerializable("SettingPageID", state.pageId) }
        )

        is AppViewState.Profile -> navigateTo(R.id.profileFragment)
        is AppViewState.Kids -> navigateTo(R.id.safeZoneFragment)
        is AppViewState.Catalog -> navigateTo(R.id.catalogFragment)
        is AppViewState.Favorites -> navigateTo(R.id.favoritesFragment)
        is AppViewState.Heroes -> navigateTo(R.id.heroesFragment)
        is AppViewState.History -> navigateTo(R.id.historyFragment)
        is AppViewState.Collection -> navigateTo(R.id.collectionFragment)
        is AppViewState.Program -> navigateTo(R.id.programFragment)
        is AppViewState.Parental -> navigateTo(R.id.parentalControlFragment)
        is AppViewState.Exit -> finish()
        is AppViewState.Error -> navigateTo(R.id.errorFragment)
        AppViewState.Timer -> navigateTo(R.id.timerFragment)
        AppViewState.Empty -> Unit
        is AppViewState.Connected -> Unit
        is AppViewState.Connecting -> Unit
        is AppViewState.Waiting -> Unit
        AppViewState.Offline -> Unit
        is AppViewState.Retry -> Unit
        is AppViewState.Idle -> Unit
        is AppViewState.Refresh -> Unit
        is AppViewState.Splash -> Unit
        is AppViewState.Consent -> navigateTo(
            when (state.step) {
                // Every step maps to a destination; Collection and Done share one fragment.
                ConsentJourney.Step.CallYourParent -> R.id.consentCallParentFragment
                ConsentJourney.Step.Gate -> R.id.consentGateFragment
                ConsentJourney.Step.ParentConfirmation -> R.id.consentParentConfirmationFragment
                ConsentJourney.Step.Collection, ConsentJourney.Step.Done -> R.id.consentCollectionFragment
            }
        )
    }

    private fun navigateTo(@IdRes navigationId: Int, args: Bundle? = null) {
        // The entry on top of the back stack, compared below against the requested destination.
        val current = Navigation.findNavController(this, R.id.navHostFragment).currentBackStackEntry

        // Example: on searchFragment with equal wrapped arguments, a new Search state returns
        // early and leaves navigationPending as it was; Home is never skipped.
        val skip =
            navigationId != R.id.goHomeFragment // We always want to navigate to Home
                    && current?.destination?.id == navigationId
                    && current.arguments?.wrapped == args?.wrapped

        if (skip) return

        when {
            // Used only when no navigation request is pending; everything above Home is popped and
            // Home itself stays on the stack.
            !navigationPending
                    && (navigationId == R.id.browsePageFragment
                    || navigationId == R.id.searchFragment
                    || navigationId == R.id.settingsFragment) -> {

                // These destinations are opened with the back stack popped to home
            
                Navigation.findNavController(this, R.id.navHostFragment).navigate(
                    resId = navigationId,
                    args = args,
                    navOptions = NavOptions.Builder()
                        .setPopUpTo(destinationId = R.id.goHomeFragment, inclusive = false)
                        .build()
                )
            }

            // Example: stack Home then Browse, a request pending, and Home requested again, so
            // Browse is popped instead of a second Home being pushed.
            navigationPending &&
                    Navigation.findNavController(this, R.id.navHostFragment).previousBackStackEntry?.destination?.id == navigationId -> {

                // A pending navigation to the previous destination goes back instead of stacking it again
            
                Navigation.findNavController(this, R.id.navHostFragment).popBackStack()
            }

            else -> Navigation.findNavController(this, R.id.navHostFragment).navigate(navigationId, args)
        }.also {
            // Runs after whichever branch ran, so a pending request affects one navigation only.
            navigationPending = false
        }
    }

    private fun observeViewModel() {
        // Each stream is turned into LiveData observed with this activity as lifecycle owner, so
        // values are delivered only while it is at least started.
        mainViewModel.appState().asLiveData().observe(this) { onAppStateChange(state = it) }
        mainViewModel.popUpState().asLiveData().observe(this) { handlePopUpStateChanges(it) }
        mainViewModel.notificationItems().asLiveData().observe(this) { showNotification(it) }
        // The emitted value is ignored; only the fact of an emission matters.
        mainViewModel.navigationRequested().asLiveData()
            .observe(this) { navigationPending = true }
    }

    private fun onAppStateChange(state: AppViewState?) {
        // Null states are dropped before reaching the mapping.
        state?.let { handleAppState(state = state) }
    }

    private fun openPlayer() {
        // Opens a separate activity, outside navigateTo, so navigationPending is not cleared here.
        TvPlayerActivity.start(activity = this)
    }

    private fun showPlayerDialog(playerInput: PlayerInput) {
        PlayerDialogFragment
            .newInstance(playerInput)
            .show(supportFragmentManager, PlayerDialogFragment::class.java.name)
        // Running the transaction now adds the dialog at once, so a following
        // dismissDialogFragments call can find it.
        supportFragmentManager.executePendingTransactions()
    }

    private fun showCommentDialog(playerInput: PlayerInput) {
        CommentDialogFragment.newInstance(playerInput)
            .show(supportFragmentManager, CommentDialogFragment::class.java.name)
        supportFragmentManager.executePendingTransactions()
    }

    private fun showRecommendation() {
        RecommendationDialogFragment.newInstance()
            .show(supportFragmentManager, RecommendationDialogFragment::class.java.name)
        supportFragmentManager.executePendingTransactions()
    }

    private fun showNotification(notificationItem: NotificationItem) {
        // Without a binding nothing is shown; a new notification replaces the stored reference
        // without dismissing the previous view here.
        binding?.let { binding ->
            notificationView = showNotificationView(
                contentContainer = binding.fragmentContainer,
                notificationItem = notificationItem
            )
        }
    }

}
