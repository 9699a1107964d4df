package viewmodels

import app.splash.SplashScreenProvider
import fr.telrobex.kids.tv.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import platform.SplashConfigFactory
import viewmodel.AppViewModel

/** The TV screens' view models, built by the view-model factory of di.TvModule. */
object ViewModules {

    fun all(): Module = module {
        single<SplashScreenProvider> { SplashConfigFactory(androidContext().getString(R.string.tv_splash_background)) }
        factory { SplashViewModel(get(), get()) }
        factory { HomeViewModel(get(), get(), get(), get(), get()) }
        factory { AppViewModel(get(), get()) }
    }
}
