/*
 * onCreate sets up fragment creation, navigation, both bars and back handling. While the activity
 * is started, it collects three session flows: destinations, podcast player state and
 * notifications. show handles each destination in one of three ways: it opens another activity or
 * an outside link, it runs an in-app review, or it navigates to the graph entry that destinationId
 * returns.
 */
package fr.telrobex.kids.main

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.binding.MainActivityBinding
import app.navigation2.Destination
import app.navigation2.PodcastPlayerState
import app.navigation3.BottomBarController
import app.navigation3.MainFragmentFactory
import app.navigation3.NavBarController
import app.navigation3.OnArrowBackPressedListener
import app.viewmodel.ReminderViewModel
import app.viewmodel.WatchlistViewModel
import com.google.android.material.snackbar.Snackbar
import fr.telrobex.kids.android_common_resources.listener.TabBarStateListener
import fr.telrobex.kids.application.KidsApplication
import fr.telrobex.kids.player.PlayerActivity
import fr.telrobex.zouzous.R
import kotlinx.coroutines.launch
import navigation.AgeChangeNavigator
import navigation.AudioInteractionNavigator
import navigation.DashboardInformationNavigator
import navigation.DownloadEditionNavigator
import navigation.SecurityCodeNavigator
import podcast.player.PodcastPlayerFragment

/**
 * The phone's launcher: shows the screen that the app view model emits, hosts the toolbar, the
 * bottom bar and the audio player, and hands the launch deep link and back presses to the app view
 * model.
 */
class MainActivity : AppCompatActivity(), OnBoardingViewListener, TabBarStateListener,
    OnArrowBackPressedListener {

    /**
     * Read from the application on every access, never cached; session goes through the same
     * getter.
     */
    private val graph get() = (application as KidsApplication).appModule
    private val session get() = graph.session

    private lateinit var binding: MainActivityBinding
    private lateinit var navController: NavController
    private lateinit var bottomBarController: BottomBarController
    /**
     * -1 means no tab is kept. The value is not written to saved state, so a recreated activity
     * starts again at -1.
     */
    private var tabBarIndex = -1

    /**
     * Both view models come from the application's factory and are scoped to this activity, so
     * they survive configuration changes.
     */
    private val menuViewModel by viewModels<WatchlistViewModel> { graph.viewModelFactory }
    private val navBarViewModel by viewModels<ReminderViewModel> { graph.viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so restored fragments are built by the factory too.
        supportFragmentManager.fragmentFactory = MainFragmentFactory(
            graph.viewModelFactory,
            graph.consentCollector,
            graph.castController,
            graph.playableController,
        )
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView, because createNavController looks up and commits into
        // R.id.fragmentContainer in the inflated layout.
        navController = createNavController()
        bottomBarController = BottomBarController(this, binding.kidsBottomBar, menuViewModel)
        NavBarController(this, binding.mainActivityToolbar, navBarViewModel)
        // An enabled callback takes precedence over default back handling, so a system back never
        // pops the nav stack by itself; the session decides.
        onBackPressedDispatcher.addCallback(this) { session.goBack() }
        observeSession()
        graph.feedbackStarter.start(this)
        // Runs only on a first creation, so after recreation the session is not restarted and the
        // launch link is not passed again. dataString is null when the intent has no data.
        if (savedInstanceState == null) session.start(intent?.dataString)
    }

    private fun createNavController(): NavController {
        // After recreation the fragment manager has already restored the host, so it is reused
        // instead of a second one being added.
        val host = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? NavHostFragment
            ?: NavHostFragment().also { host ->
                supportFragmentManager.commitNow {
                    // commitNow runs the transaction at once, so host.navController can be read
                    // right after it.
                    replace(R.id.fragmentContainer, host)
                    setPrimaryNavigationFragment(host)
                }
            }
        val controller = host.navController
        val factory = graph.viewModelFactory
        // Navigators must be registered before setGraph, because inflating the graph looks up a
        // navigator for each destination type it contains.
        controller.navigatorProvider.apply {
            addNavigator(AgeChangeNavigator(supportFragmentManager, factory))
            addNavigator(AudioInteractionNavigator(supportFragmentManager, factory))
            addNavigator(DashboardInformationNavigator(supportFragmentManager, factory))
            addNavigator(DownloadEditionNavigator(supportFragmentManager, factory))
            addNavigator(SecurityCodeNavigator(supportFragmentManager, factory))
        }
        controller.setGraph(R.navigation.main_graph)
        return controller
    }

    private fun observeSession() {
        lifecycleScope.launch {
            // The three collectors run as parallel child coroutines; all are cancelled when the
            // activity stops and relaunched when it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { session.childStateFlow.collect(::show) }
                launch { session.playerStateFlow.collect(::showAudioPlayer) }
                launch {
                    session.notificationFlow.collect {
                        Snackbar.make(binding.coordinator, it.message, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun show(destination: Destination) {
        if (destination is Destination.Player) {
            // The session's destination is left as it is here, unlike the two cases below.
            PlayerActivity.start(this)
            return
        }
        if (destination is Destination.ParticipationLink) {
            // A participation's link (after the parental code) opens outside the app; the program stays behind it.
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(destination.url)))
            session.goBack()
            return
        }
        if (destination is Destination.InAppReview) {
            lifecycleScope.launch {
                // The callback passed to requestReview leaves the InAppReview destination through
                // session.goBack.
                graph.reviewLauncherProvider.createLauncher().requestReview(this@MainActivity) { session.goBack() }
            }
            return
        }
        val id = destinationId(destination) ?: return
        // Two destinations may share a screen (settings and legal information): the entry keeps its destination.
        if (navController.currentDestination?.id == id && navController.currentBackStackEntry?.arguments?.getString("destination") == "$destination") return
        // The destination's toString is stored in the arguments, and singleTop keeps a second copy
        // of the top screen off the stack. Example: if two Settings values whose strings differ
        // arrive in turn, the id matches but the strings do not, so navigate runs and updates the
        // top entry instead of stacking another.
        navController.navigate(id, androidx.core.os.bundleOf("destination" to "$destination"), NavOptions.Builder().setLaunchSingleTop(true).build())
    }

    /**
     * This is a when expression with no else branch, so every Destination case must be mapped here
     * or the code no longer compiles.
     */
    private fun destinationId(destination: Destination): Int? = when (destination) {
        // show returns before calling this for the last three; only Idle reaches here, and its
        // null leaves the screen unchanged.
        Destination.Idle, Destination.InAppReview, is Destination.ParticipationLink, is Destination.Player -> null
        Destination.Splash -> R.id.splash
        Destination.SelectAge -> R.id.selectAge
        Destination.SelectTimer -> R.id.selectTimer
        Destination.ChangeAge -> R.id.changeAge
        is Destination.Home -> R.id.home
        is Destination.Search -> R.id.search
        is Destination.Settings -> R.id.settings
        is Destination.LorsaRel -> R.id.videoGroup
        is Destination.MiveZo -> R.id.seasonSelection
        is Destination.VideoGroupInformation -> R.id.videoGroupInformation
        Destination.Licenses -> R.id.licenses
        is Destination.WebView -> R.id.webView
        Destination.Dashboard -> R.id.dashboard
        is Destination.DashboardInformation -> R.id.dashboardInformation
        Destination.Error -> R.id.technicalError
        Destination.Debug -> R.id.configuration
        Destination.DebugInfo -> R.id.debugInfo
        Destination.LogViewer -> R.id.logViewer
        Destination.DownloadErrorsViewer -> R.id.downloadErrors
        is Destination.DownloadsHome -> R.id.downloads
        is Destination.ProgramDownloads -> R.id.programDownloads
        is Destination.DownloadEdition -> R.id.downloadEdition
        is Destination.PodcastList -> R.id.podcastList
        is Destination.TalleRex -> R.id.podcastDetails
        is Destination.Cast -> R.id.cast
        Destination.Security -> R.id.securityCode
        Destination.ConsentGate -> R.id.consentGate
        Destination.ConsentParentConfirmation -> R.id.consentParentConfirmation
        Destination.ConsentCollection -> R.id.consentCollection
        Destination.ConsentCall -> R.id.consentCall
        // These three share one screen; the destination string in the arguments tells them apart.
        Destination.AudioVideoInteraction, Destination.AudioAgeChangeInteraction,
        Destination.AudioCastStopInteraction -> R.id.audioInteraction
    }

    private fun showAudioPlayer(state: PodcastPlayerState) {
        val visible = state !is PodcastPlayerState.PodcastPlayerIdle
        binding.audioPlayerContainer.visibility = if (visible) View.VISIBLE else View.GONE
        // The player fragment is added once and only hidden when idle, never removed. The id
        // lookup also reuses a fragment restored after recreation.
        if (visible && supportFragmentManager.findFragmentById(R.id.audioPlayerFragment) == null) {
            supportFragmentManager.commitNow {
                replace(R.id.audioPlayerFragment, PodcastPlayerFragment::class.java, null)
            }
        }
    }

    /**
     * The toolbar arrow takes the same route as a system back.
     */
    override fun onArrowBackPressed() {
        session.goBack()
    }

    /**
     * Reads the lateinit bottomBarController, so calling this before onCreate has run throws.
     */
    override fun getOnBoardingView(): View = bottomBarController.audiosTabView()

    override fun getTabBarIndex(): Int = tabBarIndex

    override fun setTabBarIndex(index: Int) {
        tabBarIndex = index
    }
}
