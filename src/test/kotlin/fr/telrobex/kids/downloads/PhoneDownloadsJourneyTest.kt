/*
 * Walks the phone's download journeys from the launcher and plays the system's part itself.
 * runStartedServices runs the started FtvDownloadService intents, wifiOn and networkOff switch the
 * network, and state reads the offline store. Compose screens are reached through the compose
 * rule, or through nodeWith under steppingFrames where the downloads list keeps Compose busy. View
 * lists are searched with clickableWith and settingsRow. Long waits go through longIdle, and every
 * test ends by emptying the offline store, which outlives the test's application.
 */
package fr.telrobex.kids.downloads

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.downloads.ui.DownloadEditionDialogFragment
import fr.telrobex.kids.downloads.program.DownloadsDetailFragment
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.kids.configuration.ConfigurationFragment
import fr.telrobex.kids.downloads.errors.DownloadErrorsFragment
import fr.telrobex.kids.settings.SettingsFragment
import fr.telrobex.zouzous.R
import java.time.Duration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import fr.telrobex.kids.PhoneJourney
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.player.offline.FtvOffline
import fr.telrobex.player.offline.exo.FtvDownloadService
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.utils.OfflineUtil
import org.junit.Assert.assertTrue
import app.offline.OfflineVideoResolver
import fr.telrobex.player.core.init.FtvVideo
import org.junit.Assert.assertEquals
import org.junit.After
import com.google.android.exoplayer2.offline.DownloadService
import org.junit.Rule
import app.AppGraph
import org.robolectric.android.controller.ServiceController
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.squareup.picasso.Picasso
import fr.telrobex.kids.player.PlayerActivity
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.FtvPlayerView

/** The phone's downloads from its launcher: a program page's download action to the offline store, the downloads list, the failed-downloads viewer, a failed download (its program's downloads page, the edition sheet's cancel, its clean-up at the next starts), expired downloads, resume at start, the mobile-data setting, offline playback. */
// Its own sandbox (the extra instrumented package keys it apart): the offline engine and WorkManager
// keep the first application of a sandbox, and its download would reach later classes' screens.
@org.robolectric.annotation.Config(instrumentedPackages = ["fr.telrobex.kids.downloads"], shadows = [fr.telrobex.kids.RealTimeAudio::class])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class PhoneDownloadsJourneyTest : PhoneJourney() {
    /**
     * An empty rule: the test builds its own activities, and the rule only finds their Compose
     * trees.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /** Opens a link as the system hands it to the program (a new launcher activity with the link). */
    private fun openLink(link: String) {
        // The new MainActivity replaces activity, so later lookups go through it.
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
    }

    /**
     * Created on the first start command and reused for later ones, as the system keeps one
     * running instance; it is destroyed after each test.
     */
    private var downloadService: ServiceController<FtvDownloadService>? = null
    /**
     * Actions of every download-service start, in order; i_atTheProgramsStartDownloadsResume reads
     * it.
     */
    private val startedActions = mutableListOf<String?>()

    /** The system's part: it runs the download service that the program starts. */
    private fun runStartedServices() {
        while (true) {
            // Each read removes the intent, and the loop ends when the queue is empty.
            val intent = shadowOf(app).nextStartedService ?: return
            // Intents for other services are dropped, not run.
            if (intent.component?.className != FtvDownloadService::class.java.name) continue
            startedActions += intent.action
            val service = downloadService
                ?: Robolectric.buildService(FtvDownloadService::class.java, intent).create().also { downloadService = it }
            // Every start is delivered with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1)
        }
    }

    @After
    fun stopDownloadService() {
        // The offline engine outlives the test's application (one per process on a device), while
        // the next test starts on empty stores: its downloads are removed, as the program's deleteAll does.
        FtvOffline.with(app).deleteAll()
        // Service starts are run each round so that any starts the removal makes are carried out.
        longIdle { runStartedServices(); FtvOffline.with(app).getVideos(null, null).isEmpty() }
        downloadService?.destroy()
    }

    /** The phone's network: a validated Wi-Fi connection (downloads wait for an unmetered one by default). */
    private fun wifiOn() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A connected, available Wi-Fi connection as the active network info.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_METERED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The capabilities are bound to the active network, so a check on it finds Wi-Fi that is
        // validated and unmetered.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The legacy broadcast tells receivers registered for it that the network changed.
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * null once the store has no record of the video, which the deletion tests wait for.
     */
    private fun state(mediaId: String) = FtvOffline.with(app).getState(mediaId)

    /** The download button of an episode on the program page (the clickable beside its image and its title). */
    private fun downloadButton(title: String) = compose.onAllNodes(
        hasClickAction() and hasAnySibling(hasAnyDescendant(hasText(title))) and !hasAnyDescendant(hasText(title)),
        useUnmergedTree = true,
    ).onLast()

    /** From the launcher: a program page's episode downloaded through its download action. */
    private fun download(program: String, title: String, mediaId: String) {
        tapDownload(program, title, mediaId)
        // Each round runs the service starts the queued download makes, so the service carries the
        // download out.
        assertTrue(longIdle { runStartedServices(); state(mediaId) == FtvOfflineState.COMPLETED })
    }

    private fun tapDownload(program: String, title: String, mediaId: String) {
        wifiOn()
        walkTo(HomeFragment::class.java)
        openLink("kidsapp://6/program/$program")
        // A failed scroll while the page is still loading only returns false; the next line
        // asserts the button.
        idle { screen() is VideoGroupDetailsFragment && runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(title)) }.isSuccess }
        assertTrue(idle { screen() is VideoGroupDetailsFragment && runCatching { downloadButton(title).assertExists() }.isSuccess })
        downloadButton(title).performSemanticsAction(SemanticsActions.OnClick)
        // A store record exists once the tap has queued the download.
        assertTrue(idle { state(mediaId) != null }) // queued for the download worker
    }

    /** From the launcher: an episode whose download the gateway refuses (the stand-in serves none of it), so it fails. */
    private fun failedDownload() {
        tapDownload("robots-du-cosmos", "Les anneaux de Saturne", "si-2002")
        assertTrue(longIdle { state("si-2002") is FtvOfflineState.FAILED })
    }

    /** Home's downloads entry, then the program's row of the downloads list (its failed download's label): the program's downloads page. */
    private fun openProgramDownloads() {
        // Back from the program page to the home screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idle { screen() is HomeFragment })
        click(menu.MenuEntryType.Downloads.ordinal)
        steppingFrames {
            // Each round draws one frame by hand, since the frame clock no longer advances on its
            // own here.
            assertTrue(idle { compose.mainClock.advanceTimeByFrame(); screen() is DownloadsListFragment && nodeWith("Les Robots du Cosmos") != null && nodeWith("Erreur") != null })
            Thread.sleep(400) // the click throttle (on the wall clock) since the menu's click
            // The row's OnClick action is invoked straight from its semantics, outside the compose
            // rule.
            nodeWith("Les Robots du Cosmos")!!.config[SemanticsActions.OnClick].action!!.invoke()
        }
        assertTrue(idle { screen() is DownloadsDetailFragment })
    }

    /** Runs [block] with Compose's frames stepped by hand, with no wait for its idling. */
    private fun <T> steppingFrames(block: () -> T): T {
        // finally restores autoAdvance even when block throws, so later finders in the test wait
        // for idleness again.
        compose.mainClock.autoAdvance = false
        try { return block() } finally { compose.mainClock.autoAdvance = true }
    }

    /**
     * The last (with [clickable], clickable) Compose node holding [text], read from the semantics (the
     * downloads list never lets Compose idle, so the test rule, which waits for that, can't reach it).
     */
    private fun nodeWith(text: String, clickable: Boolean = true): SemanticsNode? {
        // Every Compose root under the view, depth first.
        fun roots(v: android.view.View): List<ViewRootForTest> =
            listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        // Nodes are gathered root first and depth first, so lastOrNull picks the last match in
        // that order. When clickable is set, a row holding the text in a child is returned itself.
        return roots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.lastOrNull { n ->
            (!clickable || SemanticsActions.OnClick in n.config) && nodes(n).any { m -> m.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        }
    }

    /** The clickable view of [list] (or its row) holding [text]. */
    private fun clickableWith(list: ViewGroup, text: String): android.view.View? {
        fun search(v: android.view.View): android.view.View? =
            if (v.hasOnClickListeners() && text in texts(v)) v
            else (v as? ViewGroup)?.children?.firstNotNullOfOrNull { search(it) }
        // Only rows whose texts hold text are searched. Inside such a row, the first view with a
        // click listener that also holds text wins; otherwise the row itself if it is clickable,
        // otherwise the next row.
        return list.children.firstNotNullOfOrNull { row -> if (text in texts(row)) search(row) ?: row.takeIf { it.hasOnClickListeners() } else null }
    }

    /** The failed episode's row on its program's downloads page opens the edition sheet; [action] is tapped there. */
    private fun editFailedDownload(action: String) {
        failedDownload()
        openProgramDownloads()
        assertTrue(idle { find<RecyclerView>(R.id.videosRecyclerView)?.let { clickableWith(it, "Les anneaux de Saturne") } != null })
        Thread.sleep(400) // the click throttle
        clickableWith(find(R.id.videosRecyclerView)!!, "Les anneaux de Saturne")!!.performClick()
        assertTrue(idle { find<RecyclerView>(R.id.actionsRecyclerView)?.let { clickableWith(it, action) } != null })
        // The sheet may be a child fragment, so the whole fragment tree is searched.
        assertTrue(fragments(activity.supportFragmentManager).any { it is DownloadEditionDialogFragment })
        // As before the first click, the throttle must pass before the sheet's action is tapped.
        Thread.sleep(400)
        clickableWith(find(R.id.actionsRecyclerView)!!, action)!!.performClick()
    }

    /**
     * Depth first: each fragment, then its children's fragments.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** From the launcher: the bottom bar's settings entry, past the parental code. */
    private fun openSettings() {
        walkTo(HomeFragment::class.java)
        click(menu.MenuEntryType.Settings.ordinal)
        // The parental code: the words' numbers on the keypad
        val words = listOf("un", "deux", "trois", "quatre", "cinq", "six")
        val keys = listOf(R.id.One, R.id.Two, R.id.Three, R.id.Four, R.id.Five, R.id.Six)
        assertTrue(idle { find<TextView>(R.id.password)?.text?.contains(" - ") == true })
        // Each shown word's index in words picks the key at that index: "deux - cinq" presses Two,
        // then Five.
        find<TextView>(R.id.password)!!.text.split(" - ").forEach { press(keys[words.indexOf(it)]) }
        assertTrue(idle { screen() is SettingsFragment })
    }

    /** The settings list's row whose texts hold [text], scrolled to. */
    private fun settingsRow(text: String): android.view.View? {
        // A lambda, so each call reads the rows bound at that moment.
        val row = { find<RecyclerView>(R.id.settingsRecyclerView)?.children?.firstOrNull { texts(it).contains(text) } }
        var position = 0
        // Each round that misses scrolls one position further, up to the last item.
        idle { row() != null || run { find<RecyclerView>(R.id.settingsRecyclerView)?.let { it.scrollToPosition(minOf(position++, (it.adapter?.itemCount ?: 1) - 1)) }; false } }
        return row()
    }

    /** The worker and the download manager work in real time: a longer wait. */
    private fun longIdle(until: () -> Boolean) = (1..15).any { idle(until) }

    @Test
    fun a_programPageDownloadActionStoresTheVideoForOfflinePlayback() {
        download("robots-du-cosmos", "Cap sur Mars", "si-2001")
        // The download's notification: its end replaces its progress
        val texts = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() } }
        // The failure message lists every notification's text.
        assertTrue(texts().toString(), idle { "Téléchargement terminé" in texts() })
        // Offline playback: the player's resolver takes the stored copy of a downloaded video, the catalog's for another
        assertEquals(FtvVideo.Type.OFFLINE, OfflineVideoResolver(FtvOffline.with(app)).resolveVideo("si-2001").type)
        // si-2002 has no stored copy in this test, so it resolves by id.
        assertEquals(FtvVideo.Type.ID, OfflineVideoResolver(FtvOffline.with(app)).resolveVideo("si-2002").type)
    }

    @Test
    fun b_menuDownloadsEntryOpensTheDownloadsListOnItsEmptyState() {
        walkTo(HomeFragment::class.java)
        click(menu.MenuEntryType.Downloads.ordinal)
        // The connectivity check's ping reaches the stand-in: the list's empty state, not its no-connection one
        assertTrue(steppingFrames { idle { compose.mainClock.advanceTimeByFrame()
            screen() is DownloadsListFragment && nodeWith("Aucun téléchargement", clickable = false) != null } })
    }

    @Test
    fun c_debugMenuOpensTheDownloadErrorsViewer() {
        openSettings()
        settingsRow("Version")!!.performClick()
        assertTrue(idle { screen() is ConfigurationFragment })
        press(R.id.startDownloadErrorsViewer)
        assertTrue(idle { screen() is DownloadErrorsFragment })
    }

    @Test
    fun d_aFailedDownloadIsListedUnderItsProgramWhoseDownloadsPageShowsIt() {
        failedDownload()
        openProgramDownloads()
        assertTrue(idle { find<RecyclerView>(R.id.videosRecyclerView)?.let { "Les anneaux de Saturne" in texts(it) } == true })
    }

    @Test
    fun e_aFailedDownloadIsMarkedAtTheNextStartAndDeletedAtTheOneAfter() {
        failedDownload()
        // A start on a graph of its own, as a new process has (the test's application keeps its first one)
        val start = { AppGraph(app).session.init() }
        // The first start records the failed id in the user_info preferences and keeps the
        // download in the store.
        start()
        assertTrue(longIdle { app.getSharedPreferences("user_info", 0).all.values.any { "si-2002" in it.toString() } })
        assertTrue(state("si-2002") is FtvOfflineState.FAILED)
        // The second start removes the download from the store.
        start()
        assertTrue(longIdle { state("si-2002") == null })
    }

    @Test
    fun f_theEditionSheetCancelsAFailedDownload() {
        editFailedDownload("Annuler le téléchargement")
        // Cancelling removes the store record.
        assertTrue(longIdle { state("si-2002") == null })
    }

    @Test
    fun h_aDownloadWithNoLicenceExpiryIsDeletedAsExpiredWhenTheListOpens() {
        download("robots-du-cosmos", "Cap sur Mars", "si-2001")
        // Clear media: no DRM licence, so no expiry date (the offline store reads it as 1970)
        assertEquals(0L, FtvOffline.with(app).getVideo("si-2001")!!.expiration!!.time)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idle { screen() is HomeFragment })
        click(menu.MenuEntryType.Downloads.ordinal)
        assertTrue(idle { screen() is DownloadsListFragment })
        // Opening the list leads to the download's removal; service starts are run until the store
        // drops it.
        assertTrue(longIdle { runStartedServices(); state("si-2001") == null })
    }

    @Test
    fun i_atTheProgramsStartDownloadsResume() {
        walkTo(HomeFragment::class.java)
        // Cleared so that only starts made by this onCreate count.
        startedActions.clear()
        app.onCreate() // the next start of the program: its application created again
        // The resume action reaches the service only once its start intent is run here.
        assertTrue(longIdle { runStartedServices(); DownloadService.ACTION_RESUME_DOWNLOADS in startedActions })
    }

    @Test
    fun j_theMobileDataSettingLetsDownloadsUseMobileData() {
        openSettings()
        // Downloads are Wi-Fi only by default.
        assertTrue(FtvOffline.with(app).wifiOnly)
        settingsRow("Téléchargement en 3G/4G")!!.performClick()
        // The row's tap turns wifiOnly off.
        assertTrue(idle { !FtvOffline.with(app).wifiOnly })
    }

    @Test
    fun l_eachPausedDownloadsCancelActionCancelsItsOwnVideo() {
        // Two paused downloads are notified directly, without downloading anything.
        val notifications = FtvOffline.with(app).notificationManager
        notifications.onDownloadPaused("si-2001", "Cap sur Mars", 40, null)
        notifications.onDownloadPaused("si-2002", "Les anneaux de Saturne", 10, null)
        val first = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(OfflineUtil.buildNotificationId("si-2001"))
        val cancel = first.actions.last().actionIntent
        // The first notification's cancel intent carries its own id, not the id of the later
        // notification.
        assertEquals("si-2001", shadowOf(cancel).savedIntent.getStringExtra("key_extra_video_id"))
    }

    /** The phone's network gone: no connection, and the content stand-in stopped; gives back its restart. */
    private fun networkOff(): () -> Unit {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Empty capabilities and no active network info leave the phone with no connection.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        shadowOf(cm).setActiveNetworkInfo(null)
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        standIn.stop()
        // The returned lambda starts standIn again on url's port, so url stays valid.
        return { standIn.start(Uri.parse(url).port) }
    }

    @Test
    fun k_aDownloadedVideoPlaysWithTheNetworkOff() {
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) } // as Picasso's start provider does
        download("robots-du-cosmos", "Cap sur Mars", "si-2001")
        val restart = networkOff()
        try {
            // The program page's episode, as the program plays it: the player takes the stored copy
            compose.onAllNodes(hasClickAction() and hasAnyDescendant(hasText("Cap sur Mars")), useUnmergedTree = true).onLast()
                .performSemanticsAction(SemanticsActions.OnClick)
            var started: Intent? = null
            // Intents of other activities started meanwhile are dropped.
            assertTrue(idle { started = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == PlayerActivity::class.java.name }; started != null })
            // The player is built from that intent, and its FtvPlayerImpl is read from the player
            // view.
            val player = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
                .findViewById<FtvPlayerView>(R.id.playerView).player as FtvPlayerImpl
            // The failure message gives the player's state.
            assertTrue("state ${player.playerState}", waitInRealTime { player.isPlaying })
            assertEquals(FtvVideo.Type.OFFLINE, player.videoSession?.video?.type)
        } finally { restart() }
    }

    /** Clicks, then lets the click throttle (on the wall clock) pass. */
    private fun press(id: Int) = click(id).also { Thread.sleep(350); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }
}
