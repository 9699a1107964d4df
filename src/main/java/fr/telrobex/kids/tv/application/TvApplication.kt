/*
 * Boots the TV app process: starts Koin with the core, app, data, feature and view-model modules,
 * and creates the TvModule that supplies the player manager and the activity lifecycle callbacks.
 * It then sets a default font through ViewPump and initializes the player library before setting
 * up the player. Foreground and background events then resume and pause that same player.
 */
package fr.telrobex.kids.tv.application

import androidx.appcompat.app.AppCompatDelegate
import appstate.AppStateListener
import appstate.LifecycleCallbacks
import base.BaseApplication
import data.DataModules
import di.Modules
import di.TvModule
import features.Features
import fr.telrobex.kids.tv.R
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.injection.FtvModuleProvider
import fr.telrobex.player.tv.TvUiModule
import fr.telrobex.player.ui.UiModule
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import playback.PlayerManager
import startup.AppInitializer
import viewmodels.ViewModules

internal class TvApplication: BaseApplication(), AppStateListener {

    /**
     * Assigned inside the startKoin block in onCreate. The two lazy properties below read it, so
     * touching either one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tvModule: TvModule

    /**
     * Resolved on first use, which onCreate forces at its end through setup(). The same instance
     * is then paused and resumed by the app state callbacks.
     */
    private val player: PlayerManager by lazy { tvModule.playerManager() }

    private val lifecycleCallbacks: LifecycleCallbacks by lazy { tvModule.lifecycleCallbacks() }

    /**
     * Views inflated through ViewPump get the bundled regular font by default, and R.attr.fontPath
     * lets a layout name another font.
     */
    private fun initCalligraphy() {
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/ftv_brown_regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    /**
     * Each call builds a new anonymous provider that hands the player library a TV-specific UI
     * module.
     */
    private fun newModuleProvider() = object : FtvModuleProvider {
        override fun getUiModule(): UiModule = TvUiModule()
    }

    private fun initPlayer() {
        FtvPlayer.init(this, newModuleProvider())
    }

    override fun onForeground() {
        player.resume()
    }

    override fun onBackground() {
        player.pause()
    }

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@TvApplication)
            androidLogger()

            loadKoinModules(Modules.core())

            tvModule = TvModule(this@TvApplication)
            modules(Modules.app())
            modules(DataModules.data(), Features.all())
            modules(ViewModules.all())
        }

        // Must come after startKoin, because reading lifecycleCallbacks requires tvModule to be
        // set.
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        initCalligraphy()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        AppInitializer(this).initialize()
        // Kept before player.setup(), so setup runs only after the player library has received its
        // module provider.
        initPlayer()

        player.setup()
    }
}
