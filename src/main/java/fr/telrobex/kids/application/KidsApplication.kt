/*
 * Builds the application graph at process start and forwards configuration and
 * foreground/background events to the session object it provides. onCreate assigns appModule
 * first, then registers the lifecycle callbacks, starts Airship and initializes the session. Every
 * lazy member reads appModule, so none may be touched before that assignment.
 */
package fr.telrobex.kids.application

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import app.AppGraph
import app.viewmodel.ShareViewModel
import com.urbanairship.UAirship
import core.BaseApplication
import lifecycle.AppLifecycleListener
import notifications2.AirshipReadyListener
import ui.theme.getThemeMode

class KidsApplication : BaseApplication(), AppLifecycleListener {

    lateinit var appModule: AppGraph

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyConfiguration(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        appModule = AppGraph(this)

        registerActivityLifecycleCallbacks(platformModule)
        initAirship()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        featureModule.init()
        // Applies the current theme once at startup; later changes arrive through
        // onConfigurationChanged.
        applyConfiguration(resources.configuration)
    }

    private fun initAirship() {
        UAirship.takeOff(this, airshipConfig, AirshipReadyListener(appModule.viewModelFactory.create(ShareViewModel::class.java)))
        UAirship.shared().getPrivacyManager().enable(1, 32)
    }

    private val airshipConfig by lazy {
        appModule.createNavigator()
    }

    private val platformModule by lazy {
        appModule.createAppLifecycle(this)
    }

    private val featureModule by lazy {
        appModule.session
    }

    private fun applyConfiguration(configuration: Configuration) {
        // When the configuration yields no theme mode, the session's dark mode is left unchanged.
        configuration
            .getThemeMode()
            ?.let { theme -> featureModule.setDarkMode(theme) }
    }

    // Notify the platform application lifecycle to the feature module.

    override fun onEnterForeground() {
        featureModule.onAppForeground()
    }

    override fun onEnterBackground() {
        featureModule.onStop()
    }
}
