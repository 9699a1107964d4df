/*
 * Builds local storage repositories and hands each out under a domain interface. Most are created
 * lazily on first access and then reused, so each accessor backed by a private lazy property
 * returns the same instance for the module's lifetime. Several stores share the single Preferences
 * object from storageFactory, while others get their own key-value or serialized file store. A few
 * public methods build a new object on every call instead of caching it.
 */
package app.kids

import app.catalog.AppFeature
import app.date.Clock
import videostore.VideoListStore as FailedDownloadsDataSource
import app.splash.SplashLifecycle
import app.storage3.KeyValueStore
import app.storage3.Preferences
import app.storage3.StorageFactory
import app.videos.LocalVideoStore
import builders.provider.VideoIdBuilderProvider
import fr.telrobex.kids.data.local.internal.model.ProgramsDataModel
import fr.telrobex.kids.data.local.internal.model.SerializableConfiguration
import fr.telrobex.kids.data.local.internal.model.SerializableFeature
import fr.telrobex.kids.data.local.internal.model.SerializableLikedVideoGroups
import fr.telrobex.kids.data.local.internal.model.SerializableSearchHistoryEntries
import fr.telrobex.kids.data.local.internal.model.SerializableUsageTimer
import fr.telrobex.kids.data.local.internal.model.SerializableViewedVideos
import fr.telrobex.kids.data.local.internal.model.VideosDataModel
import app.localstore.AssetCache
import app.localstore.ConfigurationRepository
import fr.telrobex.kids.data.local.internal.repositories.FailedDownloads
import app.localstore.FailedDownloadsRepository
import app.localstore.FeaturesRepository as FeaturesRepositoryImpl
import app.localstore.LikedVideoGroupsStore
import app.localstore.ProgramRepository as LocalProgramRepositoryImpl
import app.localstore.LocalVideoRepositoryImpl
import app.localstore.MediaCacheStore
import app.localstore.MediaGroupCounterStore
import app.localstore.OnBoardingRepositoryImpl
import app.localstore.ReviewRepository
import app.localstore.SearchHistoryRepositoryImpl
import app.localstore.SelectedSeasonRepositoryImpl
import app.localstore.MessageLog
import app.localstore.ToggleFlag
import app.localstore.UsageTimerStore
import app.localstore.UserPreferencesStore
import app.localstore.VideoConsumptionStore
import app.domain.AgeProgressRepository
import app.domain.AgeRepository
import app.domain.AssetRepository
import app.domain.ConfigurationHolder
import app.domain.DateStore
import app.domain.MediaGroupAgeStore
import app.domain.MediaGroupRepository
import app.domain.OnBoardingStore
import app.domain.PlayerStateStore
import app.domain.ProgramSelectionStore
import app.domain.ProgramStore
import app.domain.SeasonTitleRepository
import app.domain.SettingsStore
import app.domain.StringListStore
import app.domain.VideoRepository as VideoConsumptionRepository
import app.domain.ContentRepository as VideoGroupLikedRepository
import app.domain.VideoStore
import image.ImageUrlBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.KSerializer
import telvavo.PersistentLocalVideoStore
import video.repository.LocalVideoRepository as LocalVideoDataSource
import video.repository.TelvaVo

/**
 * Constructor values are only stored here; nothing is built until an accessor or a lazy property
 * is first read.
 */
class RepositoryModule(
  private val imageTailor: ImageUrlBuilder,
  private val dateProvider: Clock,
  private val coroutineContext: CoroutineContext,
  private val videoIdBuilderProvider: VideoIdBuilderProvider,
  private val isDevelopmentBuild: Boolean,
  private val storageFactory: StorageFactory,
  private val defaultEnabledFeatures: List<AppFeature>
) {
  /**
   * Shared by ReviewRepository, SelectedSeasonRepositoryImpl, MediaGroupCounterStore,
   * UserPreferencesStore and OnBoardingRepositoryImpl, so getPreferences runs at most once and all
   * five work on the same object.
   */
  private val appStorage: Preferences by lazy { storageFactory.getPreferences() }
  /**
   * Each property uses Kotlin's default synchronized lazy, so concurrent first reads still run its
   * create function once. The create function named in each initializer, not the property name,
   * decides what is stored.
   */
  private val usageTimer: PlayerStateStore by lazy { createUsageTimerRepository() }
  private val searchHistory: SeasonTitleRepository by lazy { createSearchHistoryRepository() }
  private val viewedVideos: MediaGroupCounterStore by lazy { createViewedVideosStore() }
  private val configuration: UserPreferencesStore by lazy { createLocalConfigurationStore() }
  private val localVideoFeatures: OnBoardingStore by lazy { createLocalVideoFeatures() }
  private val localProgramRepo: ProgramStore by lazy { createLocalProgramRepository() }
  private val localVideoRepo: VideoStore by lazy { createLocalVideoRepository() }
  private val featuresRepo: StringListStore by lazy { createLikedRepository() }
  private val consumptionRepo: ProgramSelectionStore by lazy { createFeaturesRepository() }
  private val likedRepo: SplashLifecycle by lazy { createAppStorage() }
  private val failedDownloads: DateStore by lazy { createFeaturesStoreRepo() }
  private val consumptionHolder: VideoConsumptionRepository by lazy { createVideoConsumptionRepository() }
  private val programsLikedHolder: VideoGroupLikedRepository by lazy { createProgramsLikedRepository() }
  private val likedVideosHolder: AgeRepository by lazy { createLikedVideosRepository() }

  /**
   * Backed by a key-value store for SerializableSearchHistoryEntries plus the clock, and handed
   * out by ageRepository. It calls createKeyValueStore directly, which is all storeFor does too.
   */
  private fun createLikedVideosRepository(): SearchHistoryRepositoryImpl =
      SearchHistoryRepositoryImpl(
          storageFactory.createKeyValueStore(SerializableSearchHistoryEntries.serializer()),
          dateProvider
      )

  /**
   * Built over a key-value store for SerializableLikedVideoGroups; held by programsLikedHolder and
   * returned by programsLikedStore.
   */
  private fun createProgramsLikedRepository(): VideoGroupLikedRepository =
      LikedVideoGroupsStore(
          dateProvider =  dateProvider,
          complexValueStore = storeFor(SerializableLikedVideoGroups.serializer())
      )

  private fun createFeaturesStoreRepo(): ReviewRepository = ReviewRepository(appStorage)

  /**
   * MessageLog here and ToggleFlag in createAppStorage are built with no arguments, so this module
   * gives them no storage.
   */
  private fun createLikedRepository(): MessageLog = MessageLog()

  private fun createSearchHistoryRepository(): SelectedSeasonRepositoryImpl =
      SelectedSeasonRepositoryImpl(appStorage)

  /**
   * Needs videoIdBuilderProvider alongside its SerializableViewedVideos store; returned by
   * consumptionStore.
   */
  private fun createVideoConsumptionRepository(): VideoConsumptionRepository =
      VideoConsumptionStore(
          storeFor(SerializableViewedVideos.serializer()),
          videoIdBuilderProvider = videoIdBuilderProvider
      )

  private fun createUsageTimerRepository(): UsageTimerStore =
      UsageTimerStore(
          complexValueStore = storeFor(SerializableUsageTimer.serializer())
      )

  private fun createViewedVideosStore(): MediaGroupCounterStore =
      MediaGroupCounterStore(appStorage)

  private fun createLocalConfigurationStore(): UserPreferencesStore =
      UserPreferencesStore(
          appStorage
      )

  /**
   * Keeps programs in a serialized file store named programs.json, whose default value holds an
   * empty program list. The same imageTailor and coroutineContext also go to the persistent video
   * store.
   */
  private fun createLocalProgramRepository(): LocalProgramRepositoryImpl =
      LocalProgramRepositoryImpl(
          imageTailor = imageTailor,
          fileStore = storageFactory.createSerializedStore(
              fileName = "programs.json",
              defaultValue = ProgramsDataModel(
                  programs = emptyList()
              ),
              serializer = ProgramsDataModel.serializer()
          ),
          coroutineContext = coroutineContext
      )

  /**
   * Pairs two video stores. The ephemeral slot gets a LocalVideoStore built from imageTailor
   * alone, and the persistent slot gets the videos.json-backed store from createLocalVideosRepo.
   * Both are built fresh here, but localVideoRepo's lazy calls this only once.
   */
  private fun createLocalVideoRepository(): LocalVideoRepositoryImpl =
      LocalVideoRepositoryImpl(
          ephemeralLocalVideoStore = createLocalVideoDataSource(),
          persistentLocalVideoStore = createLocalVideosRepo(),
          coroutineContext = coroutineContext
      )

  private fun createAppStorage(): ToggleFlag = ToggleFlag()

  private fun createLocalVideoFeatures(): OnBoardingRepositoryImpl =
      OnBoardingRepositoryImpl(appStorage)

  private fun createLocalVideosRepo(): TelvaVo =
      PersistentLocalVideoStore(
          imageTailor = imageTailor,
          fileStore = storageFactory.createSerializedStore(
              fileName = "videos.json",
              defaultValue = VideosDataModel(
                  videos = emptyList()
              ),
              serializer = VideosDataModel.serializer()
          ),
          coroutineContext = coroutineContext
      )

  private fun createLocalVideoDataSource(): LocalVideoDataSource =
      LocalVideoStore(
          imageTailor = imageTailor
      )

  /**
   * Only forwards to createKeyValueStore; the serializer fixes the stored type T.
   */
  private fun <T> storeFor(serializer: KSerializer<T>): KeyValueStore<T> =
      storageFactory.createKeyValueStore(serializer)

  /**
   * Not cached: each call builds a new ConfigurationRepository over a new createKeyValueStore
   * call, passing isDevelopmentBuild through unchanged.
   */
  fun createConfigurationRepository(): ConfigurationHolder =
      ConfigurationRepository(
          storageFactory.createKeyValueStore(SerializableConfiguration.serializer()),
          isDevelopmentBuild
      )

  /**
   * Also built anew per call, from a FailedDownloads key-value store and videoIdBuilderProvider,
   * and typed as the aliased VideoListStore.
   */
  fun createFailedDownloadsRepository(): FailedDownloadsDataSource =
      FailedDownloadsRepository(storageFactory.createKeyValueStore(FailedDownloads.serializer()), videoIdBuilderProvider)

  /**
   * defaultEnabledFeatures is passed alongside the SerializableFeature store. The result is cached
   * in consumptionRepo and handed out by featuresDataSource.
   */
  private fun createFeaturesRepository(): FeaturesRepositoryImpl =
          FeaturesRepositoryImpl(
               storageFactory.createKeyValueStore(
                    SerializableFeature.serializer(),
                 ),
               defaultEnabledFeatures
          )

  /**
   * Accessors from here on return the cached lazy instances, except localAssetsDataSource and
   * soundsCache, which build a new store over a named file store on every call.
   */
  fun featuresDataSource(): ProgramSelectionStore = consumptionRepo

  fun featuresStore(): DateStore = failedDownloads

  fun localAssetsDataSource(): AssetRepository = AssetCache(storageFactory.createFileStore("local_assets"))

  fun videosDataSource(): ProgramStore = localProgramRepo

  fun consumptionDataSource(): VideoStore = localVideoRepo

  fun likedDataSource(): StringListStore = featuresRepo

  fun failedDataSource(): OnBoardingStore = localVideoFeatures

  fun featuresCache(): MediaGroupAgeStore = viewedVideos

  /**
   * Uses the file store named sounds as its cache directory.
   */
  fun soundsCache(): MediaGroupRepository = MediaCacheStore(
      cacheDirectory = storageFactory.createFileStore("sounds")
  )

  fun ageRepository(): AgeRepository = likedVideosHolder

  fun programsStore(): SeasonTitleRepository = searchHistory

  fun appStorageRepo(): SplashLifecycle = likedRepo

  fun likedStore(): PlayerStateStore = usageTimer

  /**
   * usageStore and searchStore both return the one UserPreferencesStore held in configuration, so
   * they share state whichever interface the caller sees.
   */
  fun usageStore(): AgeProgressRepository = this@RepositoryModule.configuration

  fun searchStore(): SettingsStore = this@RepositoryModule.configuration

  fun programsLikedStore(): VideoGroupLikedRepository = programsLikedHolder

  fun consumptionStore(): VideoConsumptionRepository = consumptionHolder

  /**
   * Empty; extensions can still be declared on RepositoryModule.Companion.
   */
  companion object
}
