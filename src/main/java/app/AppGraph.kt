/*
 * Builds the phone app's object graph once per Application: the constructor starts Firebase and
 * session capture, and every other collaborator is created lazily on first read and then reused.
 * Repositories, tracking, consent and the download store all feed the presentation component. The
 * shell view model and the view model factory are both drawn from that component, so reading
 * either one builds the whole chain. The lazies share one scope factory, image cache, consent
 * provider and download store, so screens and background work all see the same instance of each.
 * Two private helpers supply the deep link format and a channel factory whose handlers do nothing
 * on a phone.
 */
package app

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import app.catalog.AppFeature
import app.channel.Channel
import app.channel.ChannelHandler
import app.channel.ChannelHandlerFactory
import app.channel.ChannelItem
import app.channel.ChannelItemTransition
import app.channels.DeeplinkFactory
import app.catalog.AppVersion
import app.catalog.DeviceType
import app.connectivity.ConnectivityMonitorFactory
import app.consent.DidomiConsentCollector
import app.consent.DidomiProvider
import app.consumption3.DashboardInfoResources
import app.download.store.FtvDownloadStore
import app.downloads.screens.AppViewModel
import app.downloads.ui.DownloadActionLabels
import app.imagecache.ImageCache
import app.image.ImageManager
import app.feedback3.FeedbackStarter
import app.feedback3.UsabillaFeedbackStarter
import app.navigation3.NavDrawerResources
import app.review.ReviewLauncherProvider
import app.review.ReviewLauncherProviderImpl
import app.navigation3.BottomNavItemResources
import app.player.PlayerSetup
import app.presentation.PresentationComponent
import app.presentation.PresentationConfiguration
import app.repository.AppRepositories
import app.settings2.LegalMenuProvider
import app.settings2.SettingsMenuProvider
import app.repository.RepositoriesConfiguration
import app.repository.RepositoryFactory
import app.resources.AppResourcesProvider
import app.settings2.AndroidUiStrings
import app.settings2.SettingsIconResources
import app.tracking.createTrackingComponent
import app.viewmodel.AppViewModelFactory
import cast.CastContextFactory
import cast.CastController
import com.urbanairship.AirshipConfigOptions
import consent3.Vendor2
import fr.telrobex.kids.consent.didomi.internal.ConsentProviderImpl
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.player.offline.FtvOffline
import fr.telrobex.zouzous.R
import app.capture.SolraRen
import solraren.SolraRenTrackerFactory
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.Dispatchers
import lifecycle.AppLifecycleListener
import logging.CrashlyticsLogger
import logging.createScopeFactory
import podcast.player.PlayableController
import tracking.config.TrackerTarget
import ui.interaction.InteractionStrings

/**
 * The phone program's dependency root: builds, once, what the application, its activities and the
 * fragment factory take, from the program's own classes.
 */
class AppGraph(private val application: Application) {

    /**
     * Kotlin runs init blocks and property initializers in the order they are written. Declaring
     * this block first makes Firebase and capture start before any field below is built.
     */
    init {
        // Firebase's own start provider runs before this on a device; under Robolectric nothing
        // starts it, and the crash logger below needs the default app.
        if (FirebaseApp.getApps(application).isEmpty()) FirebaseApp.initializeApp(application)
        // Session capture starts with the program and captures nothing until consent opts in.
        SolraRen.start(application)
    }

    /**
     * Fixed to Mobile; the same value goes to the repositories and to the presentation
     * configuration, so both layers agree on the device kind.
     */
    private val deviceType = DeviceType.Mobile
    /**
     * This one flag drives several things: preproduction tracking, the debug and development
     * repository modes, the feedback and review setup, and Airship's production switch.
     */
    private val isDebugBuild = application.resources.getBoolean(R.bool.is_debug_build)
    /**
     * Shared by the whole graph: its io scope serves downloads, player setup and the capture
     * tracker, and its main scope serves tracking.
     */
    private val scopeFactory = createScopeFactory()
    /**
     * Created eagerly and registered on ImageManager at once, so the image manager has its tailor
     * before any lazy component that also receives it is built.
     */
    private val imageTailor = ImageCache().also(ImageManager::setImageTailor)
    private val appVersion by lazy {
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        // A null version name becomes an empty string, so version name null with code 12 gives
        // AppVersion("", 12).
        AppVersion(info.versionName.orEmpty(), info.versionCode)
    }

    /**
     * Wraps the offline player store for this application, with work on the io scope; repositories
     * and presentation receive this one instance.
     */
    private val downloadStore by lazy { FtvDownloadStore(FtvOffline.with(application), scopeFactory.ioScope) }

    /**
     * Built for the phone (isTv = false) with a key read from resources; the consent provider and
     * the consent collector share it.
     */
    private val didomiProvider by lazy {
        DidomiProvider(application, application.getString(R.string.didomi_api_key), isTv = false)
    }

    /**
     * Every Vendor2 value is keyed to its name in lowercase, so a value named FOO_BAR maps to
     * "foo_bar".
     */
    private val consentProvider by lazy {
        ConsentProviderImpl(Vendor2.values().associateWith { it.name.lowercase() }, didomiProvider)
    }

    /** Hands the activity to the consent notice: the consent collection screen takes it. */
    val consentCollector by lazy { DidomiConsentCollector(didomiProvider) }

    /**
     * Tracking reports the app version name and marks debug builds as preproduction. The capture
     * tracker factory is passed as an extra sender provider.
     */
    private val trackingComponent by lazy {
        createTrackingComponent(
            application,
            appVersion.name,
            TrackerTarget.Mobile,
            isPreproduction = isDebugBuild,
            // A thread of its own: the tracker's level changes and events run in the order they come.
            trackingScope = scopeFactory.mainScope,
            extraSenderProviders = listOf(SolraRenTrackerFactory(application, scopeFactory.ioScope)),
        )
    }

    /**
     * Reading this builds the repository factory and immediately calls createRepositories with the
     * legal and settings menu providers; only the resulting repositories are kept.
     */
    private val repositories by lazy {
        // The splash colour is sent as "#" plus the hex of its ARGB int, so 0xFF102030 becomes
        // "#ff102030". InAppReview is the only feature enabled by default, and the deep link
        // scheme string is also handed to AppDeeplinkFactory below.
        RepositoryFactory(
            application,
            RepositoriesConfiguration(
                cacheDirectory = application.cacheDir,
                applicationName = application.getString(R.string.app_name),
                deeplinkScheme = application.getString(R.string.deeplink_scheme),
                apiPlatform = application.getString(R.string.api_platform),
                homeChannelLogoDrawable = R.drawable.ic_launcher,
                isDebugBuild = isDebugBuild,
                isDevelopmentBuild = isDebugBuild,
                splashBackgroundColor = "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.splash_background)),
                defaultEnabledFeatures = listOf(AppFeature.InAppReview),
                deviceType = deviceType,
            ),
            imageTailor,
            PhoneChannels,
            downloadStore,
            consentProvider,
            AppDeeplinkFactory(application.getString(R.string.deeplink_scheme), application.getString(R.string.web_deeplink_prefix)),
            Dispatchers.IO,
        ).createRepositories(AppRepositories(LegalMenuProvider(), SettingsMenuProvider()))
    }

    /**
     * Building this forces the repositories, tracking, consent provider and download store into
     * existence. It also creates a cast context and a connectivity monitor at that moment.
     */
    private val presentationComponent by lazy {
        // Arguments are positional, so their order must match the PresentationComponent
        // constructor.
        PresentationComponent(
            AppResourcesProvider(
                application,
                AndroidUiStrings(application),
                BottomNavItemResources(application),
                SettingsIconResources(),
                InteractionStrings(application),
                NavDrawerResources(application),
                DashboardInfoResources(application),
                DownloadActionLabels(application),
            ),
            PresentationConfiguration(appVersion, deviceType),
            repositories,
            CastContextFactory().create(application),
            consentProvider,
            trackingComponent,
            downloadStore,
            imageTailor,
            ConnectivityMonitorFactory(application).createMonitor(),
            ImageManager,
            CrashlyticsLogger,
            isDebugBuild,
            scopeFactory,
        )
    }

    /** The app shell's view model: the screen to show, foreground and background, deep links. */
    internal val session: AppViewModel by lazy { presentationComponent.createPresenterFactory() }

    /**
     * Wraps the presentation component's view model factory; being lazy, one wrapper serves every
     * later read.
     */
    val viewModelFactory by lazy { AppViewModelFactory(presentationComponent.createViewModelFactory()) }

    /**
     * Player setup is given the io scope for its work; internal visibility keeps it within this
     * module.
     */
    internal val adsHelper by lazy { PlayerSetup(application, scopeFactory.ioScope) }

    /** The feedback form's SDK, set up with the activity that shows the form. */
    val feedbackStarter: FeedbackStarter by lazy { UsabillaFeedbackStarter(isPreProduction = isDebugBuild) }

    /** The in-app review, asked for when the state machine reaches it. */
    val reviewLauncherProvider: ReviewLauncherProvider by lazy { ReviewLauncherProviderImpl(isDebugBuild) }

    /** The audio player's connection to the playback service, shared by the podcast screens. */
    val playableController by lazy { PlayableController(application) }

    /** Cast controls: the controller activity opens on the main activity when a session is on. */
    val castController by lazy {
        // The first lambda builds the intent that opens MainActivity from the given activity; the
        // second lambda does nothing.
        CastController({ activity -> Intent(activity, MainActivity::class.java) }, {})
    }

    /** The configuration that Airship takes off with. */
    fun createNavigator(): AirshipConfigOptions = AirshipConfigOptions.newBuilder()
        .setAppKey(application.getString(R.string.airship_app_key))
        .setAppSecret(application.getString(R.string.airship_app_secret))
        .setInProduction(!isDebugBuild)
        .build()

    /**
     * Hands the listener and the Crashlytics logger to lifecycle.create and returns its callbacks
     * as they are.
     */
    fun createAppLifecycle(listener: AppLifecycleListener): Application.ActivityLifecycleCallbacks =
        lifecycle.create(listener, CrashlyticsLogger)
}

/** Deep links to a content path, in the forms that app.deeplink2.DeeplinkParser reads back. */
private class AppDeeplinkFactory(private val scheme: String, private val webPrefix: String) : DeeplinkFactory {
    /**
     * Appends the path to the prefix with no separator added, so prefix "p/" and path "a" give
     * "p/a".
     */
    override fun toWebDeeplink(path: String): String = webPrefix + path
    override fun toAppDeeplink(path: String): String = "$scheme://$path"
}

/** A phone has no launcher channels or Watch Next row: its channel editors leave them alone. */
private object PhoneChannels : ChannelHandlerFactory {
    /**
     * Both arguments are ignored, and selecting a channel returns at once with no effect.
     */
    override fun createHandler(appName: String, deeplinkPrefix: String) = object : ChannelHandler {
        override suspend fun selectChannel(channel: Channel) = Unit
    }

    /**
     * Every transition between items, including one to a null next item, is ignored.
     */
    override fun createItemTransition(deeplinkPrefix: String) = object : ChannelItemTransition {
        override suspend fun onTransition(current: ChannelItem, next: ChannelItem?) = Unit
    }
}
