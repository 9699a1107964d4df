/*
 * Builds a HomeController by wiring services from the ServiceGraph together with the shared slider
 * resources. The DeviceType picks two variants: which HomeDataFetcher is used (mobile or TV) and
 * which SliderAgeFilter is passed to HomeViewModelImpl. The factory keeps no state beyond its
 * constructor arguments. Each createViewModel call assembles a new HomeViewModelImpl from freshly
 * created fetcher, filter and mapper providers.
 */
package app.home

import app.catalog.DeviceType
import app.di.ServiceGraph
import app.home2.DefaultSliderAgeFilter
import app.home2.HomeDataFetcher
import app.home2.HomeDataFetcherMobile
import app.home2.HomeDataFetcherTv
import app.home2.HomeViewModelImpl
import app.home2.PassThroughSliderFilter
import app.home2.SliderAgeFilter
import app.home2.SliderViewFactoryProvider
import app.onboarding2.OnBoardingFactoryProvider
import app.tracking2.TrackingEventSender
import expiry.ExpirationDateFormatter
import expiry.MediaDateLabelFormatter
import expiry.RecentBadgeFormatter
import home.actions.HomeEventFactory
import kotlinx.coroutines.CoroutineScope

class HomeViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val sliderResources: HomeSliderResources,
    private val deviceType: DeviceType,
    private val eventTracker: TrackingEventSender,
) {
    /**
     * The when has no else branch, so it covers exactly Mobile and Tv; a new DeviceType value
     * stops this from compiling until a layout is chosen for it.
     */
    private fun createLayout(): HomeDataFetcher =
        when (deviceType) {
            DeviceType.Mobile -> createMobileLayout()
            DeviceType.Tv -> createTvLayout()
        }

    /**
     * Mobile gets the favorites and most-consumed use cases on top of the home and resume ones,
     * which the TV layout also receives.
     */
    private fun createMobileLayout(): HomeDataFetcherMobile {
        return HomeDataFetcherMobile(
            fetchHomeUseCase = useCaseFactory.createPlanner(),
            fetchFavoritesSliderUseCase = useCaseFactory.createFavoritesSlider(),
            fetchResumeSliderUseCase = useCaseFactory.createScanner(),
            fetchMostConsumedSliderUseCase = useCaseFactory.createBlobStore()
        )
    }

    private fun createTvLayout(): HomeDataFetcherTv {
        return HomeDataFetcherTv(
            fetchHomeUseCase = useCaseFactory.createPlanner(),
            fetchResumeSliderUseCase = useCaseFactory.createScanner()
        )
    }

    /**
     * The mapper provider gets a new HomeEventFactory, the shared resources, the device type, and
     * a date labeler built from the expiration and recent-badge formatters.
     */
    private fun createSliderUseCase(): SliderViewFactoryProvider {
        return SliderViewFactoryProvider(
            HomeEventFactory(),
            sliderResources,
            deviceType,
            createDataSource()
        )
    }

    private fun createPresentationContext(): OnBoardingFactoryProvider {
        return OnBoardingFactoryProvider(sliderResources)
    }

    /**
     * Mobile and TV get different SliderAgeFilter implementations; like createLayout, the when
     * must stay exhaustive over DeviceType.
     */
    private fun createInteractor(): SliderAgeFilter =
        when (deviceType) {
            DeviceType.Mobile -> DefaultSliderAgeFilter()
            DeviceType.Tv -> PassThroughSliderFilter()
        }

    /**
     * The expiration formatter is the first argument and the recent-badge formatter the second;
     * each one gets its own getDefaultClock() call and uses sliderResources for its labels.
     */
    private fun createDataSource(): MediaDateLabelFormatter {
        return MediaDateLabelFormatter(createCategorySource(),
            createVideoSource())
    }

    private fun createVideoSource(): RecentBadgeFormatter {
        return RecentBadgeFormatter(
            dateProvider = useCaseFactory.getDefaultClock(),
            labelResources = sliderResources
        )
    }

    private fun createCategorySource(): ExpirationDateFormatter {
        return ExpirationDateFormatter(
            dateProvider = useCaseFactory.getDefaultClock(),
            dateResources = sliderResources
        )
    }

    /**
     * The given scope becomes the view model's coroutineScope. appStateMachine is read from the
     * graph's stateHolder property, while the other collaborators come from create calls.
     */
    fun createViewModel(scope: CoroutineScope): HomeController {
        return HomeViewModelImpl(
            fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
            playVideoGroupSoundUseCase = useCaseFactory.createIndexer(),
            eventTracker = eventTracker,
            appStateMachine = useCaseFactory.stateHolder,
            sliderResources = sliderResources,
            fetcher = createLayout(),
            packer = createInteractor(),
            homeMapperFactory = createSliderUseCase(),
            onBoardingMapperFactory = createPresentationContext(),
            shouldShowFeatureOnBoardingUseCase = useCaseFactory.createLocaleStore(),
            coroutineScope = scope
        )
    }


}
