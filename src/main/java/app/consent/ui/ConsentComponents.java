/*
 * Assembles the consent SDK's object graph and hands its parts to SDK entry points, views,
 * fragments and dialogs. A builder collects module objects, fills in defaults for the optional
 * ones and passes all ten to a private component. The component's initialize wires one provider
 * per dependency, in an order where each provider receives only providers assigned above it. Each
 * public inject overload forwards to a private injectX helper, which fills fields on the given
 * object through static setter classes. Scoped providers give every consumer of one component the
 * same instance, while the notice view models and button style resolvers are built fresh for each
 * injection.
 */
package app.consent.ui;

import android.content.Context;
import android.content.SharedPreferences;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity;
import io.didomi.sdk.purpose.mobile.PurposeSaveView;
import io.didomi.sdk.view.mobile.DidomiToggle;
import io.didomi.sdk.view.mobile.HeaderView;

import di.ModuleChecks;
import di.ScopedProvider;
import inject.Provider;

/**
 * builder() is the only way to obtain a component here, because ConsentComponentImpl is private
 * and only build() constructs it.
 */
public final class ConsentComponents {
    public static ConsentComponentBuilder builder() {
        // Each call returns a separate builder, so module objects set on one builder never reach a
        // component built from another.
        return new ConsentComponentBuilder();
    }

    /**
     * Holds module objects until build(). Setters return this so calls can be chained, and calling
     * a setter again replaces the earlier value.
     */
    public static final class ConsentComponentBuilder {
        /**
         * Module slots. A slot still null when build() runs is either given a default instance or
         * checked with ModuleChecks.requireSet, depending on the module.
         */
        private ApiEventsRepositoryFactory2 apiEventsFactory;

        private ServiceFactory serviceFactory;

        private StorageContext storageContext;

        private SdkDependencies sdkDependencies;

        private UiComponentFactory uiComponentFactory;

        private ConfigurationRepositoryFactory configurationRepositoryFactory;

        private StorageFactory storageFactory;

        private EventsRepositoryProvider eventsRepositoryProvider;

        /**
         * componentFactory and consentServiceFactory have no setters, so build() always supplies
         * them itself, creating them on the first build and reusing them afterwards.
         */
        private ComponentFactory componentFactory;

        private ConsentServiceFactory consentServiceFactory;

        /**
         * Private, so builder() is the only entry point.
         */
        private ConsentComponentBuilder() {
        }

        /**
         * Optional module; in the component it is used only by the API events repository provider.
         * When it is unset, build() creates a default one.
         */
        public ConsentComponentBuilder setAppModule(ApiEventsRepositoryFactory2 appModule) {
            this.apiEventsFactory = ModuleChecks.checkNotNull(appModule);
            return this;
        }

        /**
         * Optional module used by the API config, network monitor, JSON HTTP client, remote files
         * and localized resources providers.
         */
        public ConsentComponentBuilder setDataModule(ServiceFactory dataModule) {
            this.serviceFactory = ModuleChecks.checkNotNull(dataModule);
            return this;
        }

        /**
         * Required: build() creates no default for it. It feeds the Context, SharedPreferences and
         * locale change receiver providers.
         */
        public ConsentComponentBuilder setContextModule(StorageContext contextModule) {
            this.storageContext = ModuleChecks.checkNotNull(contextModule);
            return this;
        }

        /**
         * Required; it supplies the initialize parameters, config params, user agent and item
         * holder providers.
         */
        public ConsentComponentBuilder setConsentModule(SdkDependencies consentModule) {
            this.sdkDependencies = ModuleChecks.checkNotNull(consentModule);
            return this;
        }

        /**
         * Optional module used by the purposes repository, vendor catalog, consent storage and UI
         * state repository providers.
         */
        public ConsentComponentBuilder setNetworkModule(UiComponentFactory networkModule) {
            this.uiComponentFactory = ModuleChecks.checkNotNull(networkModule);
            return this;
        }

        /**
         * Optional module whose only consumer is the configuration repository provider.
         */
        public ConsentComponentBuilder setStorageModule(ConfigurationRepositoryFactory storageModule) {
            this.configurationRepositoryFactory = ModuleChecks.checkNotNull(storageModule);
            return this;
        }

        /**
         * Optional module whose only consumer is the consent manager provider.
         */
        public ConsentComponentBuilder setUiModule(StorageFactory uiModule) {
            this.storageFactory = ModuleChecks.checkNotNull(uiModule);
            return this;
        }

        /**
         * Required; it is used only to create the event dispatcher provider.
         */
        public ConsentComponentBuilder setEventModule(EventsRepositoryProvider eventModule) {
            this.eventsRepositoryProvider = ModuleChecks.checkNotNull(eventModule);
            return this;
        }

        /**
         * Defaults are created only for null slots and are written back into the builder. A second
         * build() on the same builder therefore hands the same default module objects to a new
         * component, and that component builds its own providers around them.
         */
        public ConsentViewVisitor build() {
            if (apiEventsFactory == null) {
                this.apiEventsFactory = new ApiEventsRepositoryFactory2();
            }
            if (serviceFactory == null) {
                this.serviceFactory = new ServiceFactory();
            }
            // No default is created for the storage context or the SDK dependencies, so they are
            // checked here instead.
            ModuleChecks.requireSet(storageContext, StorageContext.class);
            ModuleChecks.requireSet(sdkDependencies, SdkDependencies.class);
            if (uiComponentFactory == null) {
                this.uiComponentFactory = new UiComponentFactory();
            }
            if (configurationRepositoryFactory == null) {
                this.configurationRepositoryFactory = new ConfigurationRepositoryFactory();
            }
            if (storageFactory == null) {
                this.storageFactory = new StorageFactory();
            }
            // The third module with no default, checked after the optional UI modules have been
            // defaulted.
            ModuleChecks.requireSet(eventsRepositoryProvider, EventsRepositoryProvider.class);
            if (componentFactory == null) {
                this.componentFactory = new ComponentFactory();
            }
            if (consentServiceFactory == null) {
                this.consentServiceFactory = new ConsentServiceFactory();
            }
            // All ten parameter types differ, so the compiler rejects any swapped argument in this
            // call.
            return new ConsentComponentImpl(apiEventsFactory, serviceFactory, storageContext, sdkDependencies, uiComponentFactory, configurationRepositoryFactory, storageFactory, eventsRepositoryProvider, componentFactory, consentServiceFactory);
        }
    }

    /**
     * Owns the provider graph of one build() call. Each inject overload sets fields on the object
     * it is given and creates no object of that type.
     */
    private static final class ConsentComponentImpl implements ConsentViewVisitor {
        private final ConsentComponentImpl self = this;

        /**
         * Every provider field is assigned exactly once, in initialize, and is read later by the
         * factory and injectX methods below.
         */
        private Provider<Context> contextProvider;

        private Provider<DidomiInitializeParameters> initializeParametersProvider;

        private Provider<ConfigParams> configParamsProvider;

        private Provider<ApiConfig> apiConfigProvider;

        private Provider<NetworkMonitor> networkMonitorProvider;

        private Provider<UserAgent> userAgentProvider;

        private Provider<JsonHttpClient> jsonHttpClientProvider;

        private Provider<RemoteFilesHelper> remoteFilesHelperProvider;

        private Provider<ConfigurationRepository> configurationRepositoryProvider;

        private Provider<SharedPreferences> sharedPreferencesProvider;

        private Provider<LocalizedResources> localizedResourcesProvider;

        private Provider<TranslationManager> translationManagerProvider;

        private Provider<PurposesRepository> purposesRepositoryProvider;

        private Provider<PurposeVendorCatalog> purposeVendorCatalogProvider;

        private Provider<ConsentStorage> consentStorageProvider;

        private Provider<ConsentManager> consentManagerProvider;

        private Provider<ItemHolder> itemHolderProvider;

        private Provider<UserIdStore> userIdStoreProvider;

        private Provider<CountryCodeLoader> countryCodeLoaderProvider;

        private Provider<ApiEventFactory> apiEventFactoryProvider;

        private Provider<ApiEventsRepository> apiEventsRepositoryProvider;

        private Provider<LocaleChangeReceiver> localeChangeReceiverProvider;

        private Provider<DidomiEventDispatcher> didomiEventDispatcherProvider;

        private Provider<SyncRepository> syncRepositoryProvider;

        private Provider<UiStateRepository> uiStateRepositoryProvider;

        private Provider<UiProvider> uiProviderProvider;

        private Provider<ConsentSelection> consentSelectionProvider;

        private Provider<UserStatusBuilder> userStatusBuilderProvider;

        private Provider<UrlBitmapLoader> urlBitmapLoaderProvider;

        private Provider<LogoProvider> logoProviderProvider;

        private Provider<PurposeListModel> purposeListModelProvider;

        private Provider<ButtonStyleResolver> buttonStyleResolverProvider;

        private Provider<VendorDetailViewModel> vendorDetailViewModelProvider;

        private Provider<DetailViewModel> detailViewModelProvider;

        private Provider<PurposeDetailViewModel> purposeDetailViewModelProvider;

        private Provider<AdditionalDataProcessingViewModel> additionalDataProcessingViewModelProvider;

        private Provider<DisclosuresViewModel> disclosuresViewModelProvider;

        private Provider<UserInfoViewModel> userInfoViewModelProvider;

        private Provider<VendorConsentViewModel> vendorConsentViewModelProvider;

        private Provider<DeviceStorageDetails> deviceStorageDetailsProvider;

        /**
         * All wiring runs inside the constructor, so every provider field is set before build()
         * returns the component.
         */
        private ConsentComponentImpl(ApiEventsRepositoryFactory2 apiEventsRepositoryFactory2Param, ServiceFactory serviceFactoryParam, StorageContext contextModuleParam, SdkDependencies consentModuleParam, UiComponentFactory networkModuleParam, ConfigurationRepositoryFactory storageModuleParam, StorageFactory uiModuleParam, EventsRepositoryProvider eventModuleParam, ComponentFactory consentUiModuleParam, ConsentServiceFactory consentServiceModuleParam) {
            initialize(apiEventsRepositoryFactory2Param, serviceFactoryParam, contextModuleParam, consentModuleParam, networkModuleParam, storageModuleParam, uiModuleParam, eventModuleParam, consentUiModuleParam, consentServiceModuleParam);
        }

        // Builds the provider graph; most providers are wrapped so their instance is created once.
        private void initialize(final ApiEventsRepositoryFactory2 apiEventsRepositoryFactory2Param, final ServiceFactory serviceFactoryParam, final StorageContext contextModuleParam, final SdkDependencies consentModuleParam, final UiComponentFactory networkModuleParam, final ConfigurationRepositoryFactory storageModuleParam, final StorageFactory uiModuleParam, final EventsRepositoryProvider eventModuleParam, final ComponentFactory consentUiModuleParam, final ConsentServiceFactory consentServiceModuleParam) {
            // Each factory call reads provider fields at the moment it runs. A provider must
            // therefore be assigned above any line that passes it along; a field assigned later
            // would still be null when passed.
            this.contextProvider = ScopedProvider.scoped(ContextFactory.provide(contextModuleParam));
            this.initializeParametersProvider = ScopedProvider.scoped(InitParametersFactory.provide(consentModuleParam));
            this.configParamsProvider = ScopedProvider.scoped(ConfigProviderFactory.create(consentModuleParam));
            // Needs the context, initialize parameters and config params, all assigned on the
            // lines just above.
            this.apiConfigProvider = ScopedProvider.scoped(ConsentManagerFactory2.create(serviceFactoryParam, contextProvider, initializeParametersProvider, configParamsProvider));
            this.networkMonitorProvider = ScopedProvider.scoped(ContextProviderFactory.create(serviceFactoryParam, contextProvider));
            this.userAgentProvider = ScopedProvider.scoped(DataSourceFactory.create(consentModuleParam));
            this.jsonHttpClientProvider = ScopedProvider.scoped(JsonClientFactory.create(serviceFactoryParam, userAgentProvider));
            // SingletonFactory.getInstance() is passed in as an extra dependency here, and again
            // for the API events, sync, bitmap loader and logo providers.
            this.remoteFilesHelperProvider = ScopedProvider.scoped(FiveArgFactory.createProvider(serviceFactoryParam, contextProvider, networkMonitorProvider, jsonHttpClientProvider, SingletonFactory.getInstance()));
            // The most widely shared node: most later providers take it, including every view
            // model provider and both hand-built notice view models.
            this.configurationRepositoryProvider = ScopedProvider.scoped(ConsentManagerFactory.create(storageModuleParam, contextProvider, apiConfigProvider, configParamsProvider, initializeParametersProvider, remoteFilesHelperProvider));
            this.sharedPreferencesProvider = ScopedProvider.scoped(SharedPreferencesFactory.provide(contextModuleParam));
            this.localizedResourcesProvider = ScopedProvider.scoped(ContextProviderFactory2.create(serviceFactoryParam, contextProvider));
            // Translations depend on the configuration repository, so these two lines must stay in
            // this order.
            this.translationManagerProvider = ScopedProvider.scoped(LanguagesHelperFactory.provide(configurationRepositoryProvider, localizedResourcesProvider, initializeParametersProvider));
            this.purposesRepositoryProvider = ScopedProvider.scoped(ModuleProviderFactoryFull.create(networkModuleParam, contextProvider, remoteFilesHelperProvider, apiConfigProvider, translationManagerProvider, configurationRepositoryProvider));
            this.purposeVendorCatalogProvider = ScopedProvider.scoped(ModuleProvidesFactory.createProvider(networkModuleParam, configurationRepositoryProvider, translationManagerProvider, purposesRepositoryProvider));
            this.consentStorageProvider = ScopedProvider.scoped(ModuleProviderFactory.create(networkModuleParam, configurationRepositoryProvider));
            // Pulls in five earlier providers, so it must stay below the vendor catalog and
            // consent storage lines.
            this.consentManagerProvider = ScopedProvider.scoped(ConsentStoreFactory.create(uiModuleParam, sharedPreferencesProvider, purposeVendorCatalogProvider, configurationRepositoryProvider, consentStorageProvider, translationManagerProvider));
            this.itemHolderProvider = ScopedProvider.scoped(ConfigProviderFactory2.create(consentModuleParam));
            this.userIdStoreProvider = ScopedProvider.scoped(PreferenceProviderFactory.provide(sharedPreferencesProvider));
            this.countryCodeLoaderProvider = ScopedProvider.scoped(TcfRepositoryFactory.provide(configurationRepositoryProvider, networkMonitorProvider, jsonHttpClientProvider));
            // Not wrapped in ScopedProvider, so any instance reuse comes from the provider
            // SevenArgFactory returns. Its only consumer in this graph is the API events
            // repository provider on the next line.
            this.apiEventFactoryProvider = SevenArgFactory.createProvider(configurationRepositoryProvider, consentManagerProvider, itemHolderProvider, userAgentProvider, userIdStoreProvider, apiConfigProvider, countryCodeLoaderProvider);
            this.apiEventsRepositoryProvider = ScopedProvider.scoped(ApiEventsRepositoryFactory.create(apiEventsRepositoryFactory2Param, apiEventFactoryProvider, networkMonitorProvider, apiConfigProvider, jsonHttpClientProvider, SingletonFactory.getInstance(), purposeVendorCatalogProvider, configurationRepositoryProvider));
            this.localeChangeReceiverProvider = ScopedProvider.scoped(ProviderFactory.create(contextModuleParam));
            this.didomiEventDispatcherProvider = ScopedProvider.scoped(SourceProviderFactory.create(eventModuleParam));
            // Needs the event dispatcher and the API events repository, so it must stay below both
            // of them.
            this.syncRepositoryProvider = ScopedProvider.scoped(PreferenceVisibility.create(consentServiceModuleParam, configurationRepositoryProvider, jsonHttpClientProvider, consentManagerProvider, apiEventsRepositoryProvider, didomiEventDispatcherProvider, itemHolderProvider, SingletonFactory.getInstance()));
            this.uiStateRepositoryProvider = ScopedProvider.scoped(ModuleValueFactory.create(networkModuleParam));
            this.uiProviderProvider = ScopedProvider.scoped(ModuleBindingFactory.createProvider(consentUiModuleParam, apiConfigProvider, configurationRepositoryProvider));
            this.consentSelectionProvider = ScopedProvider.scoped(ServiceProviderFactory.create(consentUiModuleParam));
            this.userStatusBuilderProvider = ScopedProvider.scoped(ConsentSettingsFactory.provide(configurationRepositoryProvider, consentManagerProvider, userIdStoreProvider, purposeVendorCatalogProvider));
            // Left unscoped; the logo provider on the next line is its only consumer.
            this.urlBitmapLoaderProvider = ProcessorFactory.provide(SingletonFactory.getInstance());
            this.logoProviderProvider = ScopedProvider.scoped(PresenterFactory.create(consentUiModuleParam, configurationRepositoryProvider, apiConfigProvider, urlBitmapLoaderProvider, SingletonFactory.getInstance()));
            // Takes eleven dependencies, three of which (consent selection, user status and logo
            // provider) are assigned only a few lines earlier.
            this.purposeListModelProvider = ScopedProvider.scoped(ContentViewFactory.provide(apiEventsRepositoryProvider, configurationRepositoryProvider, consentManagerProvider, apiConfigProvider, didomiEventDispatcherProvider, translationManagerProvider, consentSelectionProvider, userStatusBuilderProvider, uiProviderProvider, purposeVendorCatalogProvider, logoProviderProvider));
            // Unscoped, and used only by the vendor detail and vendor consent view model
            // providers. The buttonStyleResolver() method builds its resolvers directly and does
            // not read this provider.
            this.buttonStyleResolverProvider = ViewModelFactory.provide(configurationRepositoryProvider, localizedResourcesProvider);
            this.vendorDetailViewModelProvider = ScopedProvider.scoped(ScreenFactory.provide(apiEventsRepositoryProvider, configurationRepositoryProvider, didomiEventDispatcherProvider, translationManagerProvider, buttonStyleResolverProvider, consentSelectionProvider, purposeVendorCatalogProvider, logoProviderProvider));
            this.detailViewModelProvider = ScopedProvider.scoped(ButtonFactory.provide(configurationRepositoryProvider, didomiEventDispatcherProvider, logoProviderProvider, translationManagerProvider));
            // Receives the same eleven providers in the same order as the purpose list model, but
            // goes through a different factory.
            this.purposeDetailViewModelProvider = ScopedProvider.scoped(ElevenArgFactory.createProvider(apiEventsRepositoryProvider, configurationRepositoryProvider, consentManagerProvider, apiConfigProvider, didomiEventDispatcherProvider, translationManagerProvider, consentSelectionProvider, userStatusBuilderProvider, uiProviderProvider, purposeVendorCatalogProvider, logoProviderProvider));
            this.additionalDataProcessingViewModelProvider = ScopedProvider.scoped(QuadArgFactory.createProvider(configurationRepositoryProvider, didomiEventDispatcherProvider, logoProviderProvider, translationManagerProvider));
            this.disclosuresViewModelProvider = ScopedProvider.scoped(ServiceFactory2.provide(configurationRepositoryProvider, translationManagerProvider, purposeVendorCatalogProvider, logoProviderProvider));
            this.userInfoViewModelProvider = ScopedProvider.scoped(ProcessorProviderFactory.create(configurationRepositoryProvider, consentManagerProvider, apiConfigProvider, translationManagerProvider, userIdStoreProvider, logoProviderProvider));
            // Same eight dependencies, in the same order, as the vendor detail view model, but a
            // separate scoped instance.
            this.vendorConsentViewModelProvider = ScopedProvider.scoped(EightArgFactory.provide(apiEventsRepositoryProvider, configurationRepositoryProvider, didomiEventDispatcherProvider, translationManagerProvider, buttonStyleResolverProvider, consentSelectionProvider, purposeVendorCatalogProvider, logoProviderProvider));
            // Same four dependencies as the disclosures view model; the additional data processing
            // and detail view models also share one four-argument list.
            this.deviceStorageDetailsProvider = ScopedProvider.scoped(BlockFactory.provide(configurationRepositoryProvider, translationManagerProvider, purposeVendorCatalogProvider, logoProviderProvider));
        }

        /**
         * Not backed by a provider: each call constructs a new NoticeViewModel.
         * ConsentNoticeFragment3 and ConsentBottomSheet each get their own instance, built around
         * the shared scoped dependencies.
         */
        private NoticeViewModel noticeViewModel() {
            return new NoticeViewModel(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), consentManagerProvider.get(), didomiEventDispatcherProvider.get(), localizedResourcesProvider.get(), translationManagerProvider.get(), logoProviderProvider.get());
        }

        /**
         * Builds a new resolver on every call instead of reading buttonStyleResolverProvider. For
         * example, injecting one HeaderView and one DidomiToggle creates two distinct resolvers.
         */
        private ButtonStyleResolver buttonStyleResolver() {
            return new ButtonStyleResolver(configurationRepositoryProvider.get(), localizedResourcesProvider.get());
        }

        /**
         * Sets 22 dependencies, all read from scoped providers. Injecting any Didomi instance from
         * the same component therefore hands over the same repository objects. Setter names do not
         * line up with provider names (setContextHelper receives the ApiConfig, setCountryHelper
         * the CountryCodeLoader), so match entries by the provider they read.
         */
        private Didomi injectDidomi(Didomi instance) {
            DidomiInjector.setApiEventsRepository(instance, apiEventsRepositoryProvider.get());
            DidomiInjector.setConfigurationRepository(instance, configurationRepositoryProvider.get());
            DidomiInjector.setPurposesTranslationsRepository(instance, purposesRepositoryProvider.get());
            DidomiInjector.setConnectivityHelper(instance, networkMonitorProvider.get());
            DidomiInjector.setConsentRepository(instance, consentManagerProvider.get());
            DidomiInjector.setContextHelper(instance, apiConfigProvider.get());
            DidomiInjector.setCountryHelper(instance, countryCodeLoaderProvider.get());
            DidomiInjector.setDidomiInitializeParameters(instance, initializeParametersProvider.get());
            DidomiInjector.setHttpRequestHelper(instance, jsonHttpClientProvider.get());
            DidomiInjector.setLanguagesHelper(instance, translationManagerProvider.get());
            DidomiInjector.setLanguageReceiver(instance, localeChangeReceiverProvider.get());
            DidomiInjector.setRemoteFilesHelper(instance, remoteFilesHelperProvider.get());
            DidomiInjector.setResourcesHelper(instance, localizedResourcesProvider.get());
            DidomiInjector.setSharedPreferences(instance, sharedPreferencesProvider.get());
            DidomiInjector.setSyncRepository(instance, syncRepositoryProvider.get());
            DidomiInjector.setIabStorageRepository(instance, consentStorageProvider.get());
            DidomiInjector.setUiStateRepository(instance, uiStateRepositoryProvider.get());
            DidomiInjector.setUiProvider(instance, uiProviderProvider.get());
            DidomiInjector.setUserChoicesInfoProvider(instance, consentSelectionProvider.get());
            DidomiInjector.setUserStatusRepository(instance, userStatusBuilderProvider.get());
            DidomiInjector.setUserRepository(instance, userIdStoreProvider.get());
            DidomiInjector.setVendorRepository(instance, purposeVendorCatalogProvider.get());
            return instance;
        }

        /**
         * The save view receives a resolver that is not shared with any other injected object.
         */
        private PurposeSaveView injectPurposeSaveView(PurposeSaveView instance) {
            PurposeSaveViewInjector.setHandler(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * Each toggle injection creates a separate resolver; two toggles in one layout get two
         * resolvers.
         */
        private DidomiToggle injectDidomiToggle(DidomiToggle instance) {
            ToggleListenerSetter.setListener(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * All three values are scoped, so the activity shares its purpose list model, vendor
         * detail view model and UI provider with fragments injected by the same component.
         */
        private TVPreferencesDialogActivity injectTvPreferencesDialogActivity(TVPreferencesDialogActivity instance) {
            TvPreferencesInjector.setEventLogger(instance, purposeListModelProvider.get());
            TvPreferencesInjector.setPreferencesStore(instance, vendorDetailViewModelProvider.get());
            TvPreferencesInjector.setConsentState(instance, uiProviderProvider.get());
            return instance;
        }

        /**
         * Fresh resolver per header view, like the other SDK views.
         */
        private HeaderView injectHeaderView(HeaderView instance) {
            HeaderViewSetter.setContent(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * Shares the scoped vendor detail view model with the vendor tab fragments injected
         * further down.
         */
        private VendorInfoFragment injectVendorInfoFragment(VendorInfoFragment instance) {
            SdkInstance.setPreferencesStore(instance, vendorDetailViewModelProvider.get());
            return instance;
        }

        /**
         * Combines two scoped values (the detail view model and the UI provider) with a resolver
         * built for this fragment alone.
         */
        private DataProcessingDetailFragment injectDataProcessingDetailFragment(DataProcessingDetailFragment instance) {
            CoreFieldInjector.setTertiaryListener(instance, detailViewModelProvider.get());
            CoreFieldInjector.setPrimaryListener(instance, buttonStyleResolver());
            CoreFieldInjector.setSecondaryListener(instance, uiProviderProvider.get());
            return instance;
        }

        /**
         * Both values are scoped; the device storage details object is the same one
         * VendorStorageDetailFragment receives.
         */
        private DeviceStorageDisclosuresFragment injectDeviceStorageDisclosuresFragment(DeviceStorageDisclosuresFragment instance) {
            ControllerInjector.setVendorDetailViewModel(instance, vendorDetailViewModelProvider.get());
            ControllerInjector.setDeviceStorageDetails(instance, deviceStorageDetailsProvider.get());
            return instance;
        }

        /**
         * Built fresh on every call, like noticeViewModel, but it also takes the UI state
         * repository. It passes translations before localized resources, the reverse of
         * NoticeViewModel's argument order.
         */
        private NoticeContentViewModel noticeContentViewModel() {
            return new NoticeContentViewModel(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), consentManagerProvider.get(), didomiEventDispatcherProvider.get(), translationManagerProvider.get(), localizedResourcesProvider.get(), uiStateRepositoryProvider.get(), logoProviderProvider.get());
        }

        /**
         * The UI provider is shared, while the notice view model and the resolver are new objects
         * for this fragment only.
         */
        private ConsentNoticeFragment3 injectConsentNoticeFragment3(ConsentNoticeFragment3 instance) {
            FragmentInjector.setUiProvider(instance, uiProviderProvider.get());
            FragmentInjector.setNoticeViewModel(instance, noticeViewModel());
            FragmentInjector.setButtonStyleResolver(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * additionalDataProcessingViewModelProvider is read only here, but the purpose list model
         * is shared with four other injection targets.
         */
        private DataProcessingDetailFragment2 injectDataProcessingDetailFragment2(DataProcessingDetailFragment2 instance) {
            FragmentFieldInjector.setPreferences(instance, purposeListModelProvider.get());
            FragmentFieldInjector.setConsentState(instance, additionalDataProcessingViewModelProvider.get());
            return instance;
        }

        /**
         * PresenterInjector.setPresenter accepts a TvVendorDataFragment, so for this call to
         * compile, this fragment type and the other three routed through it must be assignable to
         * that type.
         */
        private VendorAdditionalDataFragment injectVendorAdditionalDataFragment(VendorAdditionalDataFragment instance) {
            PresenterInjector.setPresenter(instance, vendorDetailViewModelProvider.get());
            return instance;
        }

        /**
         * Each injection creates a new NoticeContentViewModel; NoticeContentFragment gets a
         * different instance.
         */
        private ConsentNoticeFragment2 injectConsentNoticeFragment2(ConsentNoticeFragment2 instance) {
            PanelFieldInjector.setSecondaryListener(instance, noticeContentViewModel());
            PanelFieldInjector.setPrimaryListener(instance, uiProviderProvider.get());
            return instance;
        }

        /**
         * The vendor consent view model is scoped and is also handed to VendorDisclosuresFragment.
         */
        private VendorsDialogFragment injectVendorsDialogFragment(VendorsDialogFragment instance) {
            ConsentComponentsHelper.injectVendorsDialog(instance, vendorConsentViewModelProvider.get());
            ConsentComponentsHelper.setUserAgent(instance, buttonStyleResolver());
            ConsentComponentsHelper.setUiProvider(instance, uiProviderProvider.get());
            return instance;
        }

        private VendorPurposesDataFragment injectVendorPurposesDataFragment(VendorPurposesDataFragment instance) {
            PresenterInjector.setPresenter(instance, vendorDetailViewModelProvider.get());
            return instance;
        }

        /**
         * Uses the ConsentInjector setters: the UI provider goes to uiProvider, a new
         * NoticeViewModel to model and a new resolver to themeProvider.
         */
        private ConsentBottomSheet injectConsentBottomSheet(ConsentBottomSheet instance) {
            ConsentInjector.setCallbacks(instance, uiProviderProvider.get());
            ConsentInjector.setConsentData(instance, noticeViewModel());
            ConsentInjector.setRouter(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * ControllerInjector2 writes the scoped vendor detail view model into the fragment's model
         * field.
         */
        private ModelDetailFragment injectModelDetailFragment(ModelDetailFragment instance) {
            ControllerInjector2.setController(instance, vendorDetailViewModelProvider.get());
            return instance;
        }

        /**
         * The disclosures view model is scoped and shared with DisclosuresListFragment and
         * VendorDisclosuresFragment.
         */
        private DeviceStorageDisclosureFragment injectDeviceStorageDisclosureFragment(DeviceStorageDisclosureFragment instance) {
            EventsRepositoryInjector.setPrimaryListener(instance, disclosuresViewModelProvider.get());
            EventsRepositoryInjector.setRouter(instance, buttonStyleResolver());
            EventsRepositoryInjector.setCallbacks(instance, uiProviderProvider.get());
            return instance;
        }

        /**
         * This purpose list model is the same instance given to the TV activity and to both
         * purpose dialog fragments.
         */
        private PurposeListFragment injectPurposeListFragment(PurposeListFragment instance) {
            SessionInjector.setPurposeListModel(instance, purposeListModelProvider.get());
            return instance;
        }

        /**
         * The only consumer of userInfoViewModelProvider.
         */
        private SettingsFragment2 injectSettingsFragment2(SettingsFragment2 instance) {
            SettingsInjector.setSettingsModel(instance, userInfoViewModelProvider.get());
            SettingsInjector.setSettingsRouter(instance, buttonStyleResolver());
            return instance;
        }

        private VendorLegitimateDataFragment injectVendorLegitimateDataFragment(VendorLegitimateDataFragment instance) {
            PresenterInjector.setPresenter(instance, vendorDetailViewModelProvider.get());
            return instance;
        }

        private VendorDetailFragment2 injectVendorDetailFragment2(VendorDetailFragment2 instance) {
            ItemInjector.setPresenter(instance, vendorDetailViewModelProvider.get());
            ItemInjector.setController(instance, uiProviderProvider.get());
            return instance;
        }

        /**
         * The purpose detail view model is shared with PurposeDetailDialogFragment and
         * PurposesDialogFragment2; only the resolver is new.
         */
        private PurposeDetailFragment injectPurposeDetailFragment(PurposeDetailFragment instance) {
            SheetInjector.setPurposeListener(instance, purposeDetailViewModelProvider.get());
            SheetInjector.setLifecycleTracker(instance, buttonStyleResolver());
            return instance;
        }

        private VendorStorageDataFragment injectVendorStorageDataFragment(VendorStorageDataFragment instance) {
            PresenterInjector.setPresenter(instance, vendorDetailViewModelProvider.get());
            return instance;
        }

        private PurposeDetailDialogFragment injectPurposeDetailDialogFragment(PurposeDetailDialogFragment instance) {
            MenuInjector.setViewTracker(instance, purposeDetailViewModelProvider.get());
            MenuInjector.setThemeProvider(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * Gets the same vendor detail view model as the other vendor tabs.
         */
        private VendorSummaryFragment injectVendorSummaryFragment(VendorSummaryFragment instance) {
            ConfigFieldSetter.setConfig(instance, vendorDetailViewModelProvider.get());
            return instance;
        }

        private PurposesDialogFragment2 injectPurposesDialogFragment2(PurposesDialogFragment2 instance) {
            TertiaryFieldInjector.setPrimaryListener(instance, purposeDetailViewModelProvider.get());
            TertiaryFieldInjector.setSecondaryListener(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * Gets a new notice content view model, not shared with ConsentNoticeFragment2.
         */
        private NoticeContentFragment injectNoticeContentFragment(NoticeContentFragment instance) {
            MemberInjector.setNoticeContentViewModel(instance, noticeContentViewModel());
            return instance;
        }

        private PurposesDialogFragment injectPurposesDialogFragment(PurposesDialogFragment instance) {
            FieldSetters.setCallback(instance, purposeListModelProvider.get());
            FieldSetters.setListener(instance, uiProviderProvider.get());
            return instance;
        }

        private DisclosuresListFragment injectDisclosuresListFragment(DisclosuresListFragment instance) {
            LegitimateInterestInjector.setPrimaryListener(instance, disclosuresViewModelProvider.get());
            LegitimateInterestInjector.setSecondaryListener(instance, buttonStyleResolver());
            return instance;
        }

        /**
         * Receives four values: two scoped view models, the shared UI provider and a new resolver.
         */
        private VendorDisclosuresFragment injectVendorDisclosuresFragment(VendorDisclosuresFragment instance) {
            TabInjector.setLifecycleTracker(instance, disclosuresViewModelProvider.get());
            TabInjector.setDisclosuresModel(instance, vendorConsentViewModelProvider.get());
            TabInjector.setListener(instance, buttonStyleResolver());
            TabInjector.setSelectedObserver(instance, uiProviderProvider.get());
            return instance;
        }

        private PurposeListDialogFragment injectPurposeListDialogFragment(PurposeListDialogFragment instance) {
            PurposeListDialogInjector.setPurposeListModel(instance, purposeListModelProvider.get());
            return instance;
        }

        /**
         * Pairs the shared vendor detail view model with the scoped device storage details.
         */
        private VendorStorageDetailFragment injectVendorStorageDetailFragment(VendorStorageDetailFragment instance) {
            CardInjector.setDisclosuresModel(instance, vendorDetailViewModelProvider.get());
            CardInjector.setViewModel(instance, deviceStorageDetailsProvider.get());
            return instance;
        }

        /**
         * Every inject overload ignores what its helper returns; the fields are set on the passed
         * object itself.
         */
        @Override
        public void inject(VendorInfoFragment instance) {
            injectVendorInfoFragment(instance);
        }

        @Override
        public void inject(DataProcessingDetailFragment instance) {
            injectDataProcessingDetailFragment(instance);
        }

        @Override
        public void inject(DeviceStorageDisclosuresFragment instance) {
            injectDeviceStorageDisclosuresFragment(instance);
        }

        @Override
        public void inject(NoticeContentFragment instance) {
            injectNoticeContentFragment(instance);
        }

        @Override
        public void inject(ConsentNoticeFragment3 instance) {
            injectConsentNoticeFragment3(instance);
        }

        @Override
        public void inject(DataProcessingDetailFragment2 instance) {
            injectDataProcessingDetailFragment2(instance);
        }

        @Override
        public void inject(VendorAdditionalDataFragment instance) {
            injectVendorAdditionalDataFragment(instance);
        }

        @Override
        public void inject(ConsentNoticeFragment2 instance) {
            injectConsentNoticeFragment2(instance);
        }

        @Override
        public void inject(VendorsDialogFragment instance) {
            injectVendorsDialogFragment(instance);
        }

        @Override
        public void inject(VendorPurposesDataFragment instance) {
            injectVendorPurposesDataFragment(instance);
        }

        @Override
        public void inject(ConsentBottomSheet instance) {
            injectConsentBottomSheet(instance);
        }

        @Override
        public void inject(ModelDetailFragment instance) {
            injectModelDetailFragment(instance);
        }

        @Override
        public void inject(DeviceStorageDisclosureFragment instance) {
            injectDeviceStorageDisclosureFragment(instance);
        }

        @Override
        public void inject(PurposeListFragment instance) {
            injectPurposeListFragment(instance);
        }

        @Override
        public void inject(SettingsFragment2 instance) {
            injectSettingsFragment2(instance);
        }

        @Override
        public void inject(VendorLegitimateDataFragment instance) {
            injectVendorLegitimateDataFragment(instance);
        }

        @Override
        public void inject(VendorDetailFragment2 instance) {
            injectVendorDetailFragment2(instance);
        }

        @Override
        public void inject(PurposeDetailFragment instance) {
            injectPurposeDetailFragment(instance);
        }

        @Override
        public void inject(VendorStorageDataFragment instance) {
            injectVendorStorageDataFragment(instance);
        }

        @Override
        public void inject(PurposeDetailDialogFragment instance) {
            injectPurposeDetailDialogFragment(instance);
        }

        @Override
        public void inject(VendorSummaryFragment instance) {
            injectVendorSummaryFragment(instance);
        }

        @Override
        public void inject(PurposesDialogFragment2 instance) {
            injectPurposesDialogFragment2(instance);
        }

        @Override
        public void inject(TVPreferencesDialogActivity instance) {
            injectTvPreferencesDialogActivity(instance);
        }

        @Override
        public void inject(PurposesDialogFragment instance) {
            injectPurposesDialogFragment(instance);
        }

        @Override
        public void inject(DisclosuresListFragment instance) {
            injectDisclosuresListFragment(instance);
        }

        @Override
        public void inject(VendorDisclosuresFragment instance) {
            injectVendorDisclosuresFragment(instance);
        }

        @Override
        public void inject(PurposeListDialogFragment instance) {
            injectPurposeListDialogFragment(instance);
        }

        @Override
        public void inject(VendorStorageDetailFragment instance) {
            injectVendorStorageDetailFragment(instance);
        }

        @Override
        public void inject(HeaderView instance) {
            injectHeaderView(instance);
        }

        @Override
        public void inject(PurposeSaveView instance) {
            injectPurposeSaveView(instance);
        }

        /**
         * Injects the SDK entry object the same way as the views: fields are set on the given
         * instance and nothing new is created.
         */
        @Override
        public void inject(Didomi instance) {
            injectDidomi(instance);
        }

        @Override
        public void inject(DidomiToggle instance) {
            injectDidomiToggle(instance);
        }
    }
}
