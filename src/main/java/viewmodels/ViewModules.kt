/*
 * Registers the TV screens' view models and the consent objects with Koin, reading screen strings
 * from the Android context when each definition is resolved. A factory definition gives a fresh
 * instance on every lookup. A single is built on first lookup and then shared, so every screen
 * that asks gets the same splash provider, ConsentJourney, consent provider and activity handler.
 * Each get() is resolved from the parameter type, so every such type needs a definition in a
 * loaded module.
 */
package viewmodels

import android.content.pm.ApplicationInfo
import app.splash.SplashScreenProvider
import fr.telrobex.kids.tv.R
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import app.commands.ActivityHandler
import app.consent.DidomiConsentCollector
import app.consent.DidomiProvider
import consent.CallYourParentViewModel
import consent.ConsentCollectionViewModel
import consent.ConsentGateMapper
import domain.multiplication.AnswerChecker
import domain.multiplication.MultiplicationSelector
import privacy.ConsentJourney
import consent3.Vendor2
import fr.telrobex.kids.consent.didomi.internal.ConsentProviderImpl
import viewmodel.ConsentGateViewModel
import viewmodel.ParentConfirmationViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import platform.SplashConfigFactory
import viewmodel.AppViewModel
import content.ShelfMapper
import viewmodel.AgeChooserViewModel
import viewmodel.ConfigurationViewModel
import viewmodel.DebugInfoViewModel
import viewmodel.SettingsViewModel

/** The TV screens' view models, built by the view-model factory of di.TvModule. */
object ViewModules {

    /**
     * Returns a new Module on each call; the definition lambdas inside run only when Koin first
     * resolves their type, not here.
     */
    fun all(): Module = module {
        single<SplashScreenProvider> { SplashConfigFactory(androidContext().getString(R.string.tv_splash_background)) }
        factory { SplashViewModel(get(), get()) }
        factory { HomeViewModel(get(), get(), get(), get(), get()) }
        factory { AppViewModel(get(), get()) }
        factory {
            val context = androidContext()
            AgeChooserViewModel(context.getString(R.string.tv_age_title), context.getString(R.string.tv_age_subtitle), get(), get(), get())
        }
        factory {
            val context = androidContext()
            // ageLabel keeps the context and looks up the plural only when called: for age 3 it
            // picks the plural form for 3 and also passes 3 as the format argument, so the number
            // appears in the text.
            val labels = SettingsViewModel.Labels(
                child = context.getString(R.string.tv_settings_child),
                changeAge = context.getString(R.string.tv_settings_change_age),
                about = context.getString(R.string.tv_settings_about),
                licenses = context.getString(R.string.tv_settings_licenses),
                debug = context.getString(R.string.tv_settings_debug),
                debugInfo = context.getString(R.string.tv_settings_debug_info),
                configuration = context.getString(R.string.tv_settings_configuration),
                ageLabel = { age -> context.resources.getQuantityString(R.plurals.tv_settings_age, age, age) },
            )
            // isDebugBuild is true only when the FLAG_DEBUGGABLE bit is set; the and masks out
            // every other flag bit.
            SettingsViewModel(labels, get(), get(), isDebugBuild = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }
        factory { LicensesViewModel(get()) }
        factory { TvTimerViewModel(get()) }
        factory {
            val context = androidContext()
            // noResults formats the query into its string on each call, so every search shows the
            // text it was given.
            val labels = SearchViewModel.Labels(
                allPrograms = context.getString(R.string.tv_search_all_programs),
                allProgramsSubtitle = context.getString(R.string.tv_search_all_programs_subtitle),
                noResults = { query -> context.getString(R.string.tv_search_no_results, query) },
                failed = context.getString(R.string.tv_search_failed),
            )
            // ShelfMapper is built here rather than taken from Koin, so each SearchViewModel gets
            // its own mapper; its two dependencies still come from Koin.
            SearchViewModel(labels, get(), ShelfMapper(get(), get()))
        }
        factory {
            val context = androidContext()
            TvTechnicalErrorViewModel(context.getString(R.string.tv_error_message), context.getString(R.string.tv_error_retry), get(), get(), get(), get())
        }
        factory { DebugInfoViewModel(get(), get(), get(), get()) }
        factory { ConfigurationViewModel(get(), get(), get(), get()) }
        factory { TvViewModel(get(), get()) }
        // the TV consent journey (call a parent, the gate, the parent's confirmation, the notice)
        single { ConsentJourney() }
        // Only the last argument comes from Koin; the selector, checker and mapper are created
        // anew with each gate view model.
        factory { ConsentGateViewModel(MultiplicationSelector(), AnswerChecker(), ConsentGateMapper(), get()) }
        factory { ParentConfirmationViewModel(get()) }
        factory { CallYourParentViewModel(get()) }
        factory { ConsentCollectionViewModel(get()) }
        // Setting the UI provider inside this single means it happens once, when DidomiProvider is
        // first requested, and before that provider is constructed.
        single {
            // the SDK shows its notice in its TV activities (TvConsentUi), as its component factory gives a TV
            io.didomi.sdk.Didomi.getInstance().uiProvider = app.consent.ui.TvConsentUi()
            DidomiProvider(androidApplication(), androidContext().getString(R.string.didomi_api_key), isTv = true)
        }
        // Each Vendor2 constant maps to its own name in lower case, so a constant named ABC would
        // be keyed to "abc", in declaration order.
        single<consent3.ConsentProvider> { ConsentProviderImpl(Vendor2.values().associateWith { it.name.lowercase() }, get()) }
        single<ActivityHandler> { DidomiConsentCollector(get()) }
    }
}
