/*
 * Registers the use cases as Koin factories, so each injection builds a new instance with its
 * dependencies resolved by type, while the three catalogue builder providers are singletons shared
 * by every caller. Some dependencies are built inline instead of looked up: repositories come from
 * DataModule's create methods, and the starting-state use case builds its router and consent
 * checks in place. Every bare get() must be satisfied by another loaded module, such as the data
 * and core modules.
 */
package features

import app.deeplink.CollectionPathBuilder
import app.deeplink.ProgramPathBuilder
import app.deeplink.VideoPathBuilder
import app.domain.videoviewed.GetVideoProgressUseCase
import builders.provider.SliderBuilderProvider
import builders.provider.VideoBuilderProvider
import builders.provider.VideoGroupBuilderProvider
import domain.usecases.FetchLikedVideoGroupUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.SanitizeVideoGroupUseCase
import domain.usecases.StoreVideoUseCase
import domain.usecases.download.GetDownloadRightsUseCase
import domain.usecases.download.GetDownloadStateUseCase
import org.koin.core.module.Module
import org.koin.dsl.module
import usecase.ClearTimerUseCase
import search.SearchUseCase
import app.cache.DataModule
import app.domain.videoviewed.SetVideoToWatchNextUseCase
import domain.usecases.RefreshPlatformRecommendationsUseCase
import app.debuginfo.DebugInfoFormatter
import domain.usecases.FetchLicensesUseCase
import domain.usecases.GetConfigurationUseCase
import domain.usecases.StoreConfigurationUseCase
import domain.usecases.GetAppInformationUseCase
import domain.usecases.GetDeviceInformationUseCase
import domain.usecases.GetDeviceScreenUseCase
import domain.usecases.StoreUserAgeUseCase
import consent2.ShouldAskForConsentUseCase
import consentstatus.ConsentRepositoryImpl
import rooting.AgeRestrictionRouter
import rooting.ComputeStartingStateUseCase
import rooting.SkipStartingFlowUseCase

/** The TV program's use cases (the domain's, shared with the phone) and the catalogue builders they feed. */
object Features {

    fun all(): Module = module {
        factory { ClearTimerUseCase(get()) }
        factory { FetchUserAgeCategoryUseCase(get()) }
        factory { GetDownloadStateUseCase(get()) }
        factory { GetDownloadRightsUseCase(get()) }
        factory { GetVideoProgressUseCase(get(), get()) }
        factory { StoreVideoUseCase(get(), get()) }
        factory { FetchLikedVideoGroupUseCase(get(), get()) }
        // Takes no dependencies but is still a factory, so each injection gets a new instance.
        factory { SanitizeVideoGroupUseCase() }
        factory { StoreUserAgeUseCase(get()) }
        // the start's decision, as the phone's state machine takes it: consent, then the age choice
        factory { ComputeStartingStateUseCase(get(), get(), AgeRestrictionRouter(get()), ShouldAskForConsentUseCase(ConsentRepositoryImpl(get())), SkipStartingFlowUseCase(get(), false)) }
        factory { FetchLicensesUseCase(get()) }
        factory { GetAppInformationUseCase(get()) }
        factory { GetDeviceInformationUseCase(get()) }
        factory { GetDeviceScreenUseCase(get()) }
        factory { DebugInfoFormatter() }
        // createProgramRepository is called again on every resolution, on the single DataModule.
        factory { RefreshPlatformRecommendationsUseCase(get<DataModule>().createProgramRepository(), get(), get(), get()) }
        factory { SetVideoToWatchNextUseCase(get()) }
        // Makes three DataModule create calls on each resolution, placed between bare get() calls
        // that are resolved by SearchUseCase's parameter types.
        factory { SearchUseCase(get<DataModule>().createProfileRepository(), get(), get<DataModule>().createSessionRepository(), get(), get()) }
        factory { GetConfigurationUseCase(get()) }
        factory { StoreConfigurationUseCase(get()) }
        // VideoPathBuilder is built once here because the provider is single, and the false is a
        // fixed flag argument.
        single { VideoBuilderProvider(get(), get(), VideoPathBuilder(), get(), get(), false) }
        // The program and collection path builders are built once, together with this single
        // provider.
        single { VideoGroupBuilderProvider(get(), get(), get(), ProgramPathBuilder(), CollectionPathBuilder()) }
        single { SliderBuilderProvider(get(), get()) }
    }
}
