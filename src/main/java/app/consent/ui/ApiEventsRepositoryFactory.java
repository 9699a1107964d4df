/*
 * Supplies an ApiEventsRepository by resolving seven dependency providers and passing the results
 * to the module's createApiEventsRepository. The constructor and create only store the module and
 * providers, and nothing is resolved until get() runs. get() resolves each provider again on every
 * call and sends the values through the static proxyProvideApiEventsRepository, which callers can
 * also use directly with ready values. No instance is cached here.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import xz.i0_2;

public final class ApiEventsRepositoryFactory implements Provider<ApiEventsRepository> {
  private final ApiEventsRepositoryFactory2 module;

  private final Provider<ApiEventFactory> eventFactoryProvider;

  /**
   * Typed as a_2 rather than Provider, but get() calls its get() in the same way to obtain the
   * i0_2 value it passes on.
   */
  private final a_2<i0_2> dispatcherIOProvider;

  private final Provider<JsonHttpClient> httpRequestHelperProvider;

  private final Provider<ApiConfig> contextHelperProvider;

  private final Provider<ConfigLoader> configurationRepositoryProvider;

  private final Provider<PurposeVendorCatalog> vendorRepositoryProvider;

  private final Provider<NetworkMonitor> connectivityHelperProvider;

  public ApiEventsRepositoryFactory(ApiEventsRepositoryFactory2 module,
      Provider<ApiEventFactory> eventFactoryProvider,
      Provider<NetworkMonitor> connectivityHelperProvider,
      Provider<ApiConfig> contextHelperProvider,
      Provider<JsonHttpClient> httpRequestHelperProvider,
      a_2<i0_2> dispatcherIOProvider,
      Provider<PurposeVendorCatalog> vendorRepositoryProvider,
      Provider<ConfigLoader> configurationRepositoryProvider) {
    this.module = module;
    this.eventFactoryProvider = eventFactoryProvider;
    this.connectivityHelperProvider = connectivityHelperProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.dispatcherIOProvider = dispatcherIOProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public ApiEventsRepository get() {
    // Java evaluates the arguments left to right, so the providers are read in the proxy's
    // parameter order: event factory, connectivity, context, HTTP, dispatcher, vendor,
    // configuration. That differs from the field order. If a provider throws, the call stops
    // before the module is reached.
    return proxyProvideApiEventsRepository(module, eventFactoryProvider.get(), connectivityHelperProvider.get(), contextHelperProvider.get(), httpRequestHelperProvider.get(), dispatcherIOProvider.get(), vendorRepositoryProvider.get(), configurationRepositoryProvider.get());
  }

  public static ApiEventsRepositoryFactory create(ApiEventsRepositoryFactory2 module,
      Provider<ApiEventFactory> eventFactoryProvider,
      Provider<NetworkMonitor> connectivityHelperProvider,
      Provider<ApiConfig> contextHelperProvider,
      Provider<JsonHttpClient> httpRequestHelperProvider,
      a_2<i0_2> dispatcherIOProvider,
      Provider<PurposeVendorCatalog> vendorRepositoryProvider,
      Provider<ConfigLoader> configurationRepositoryProvider) {
    return new ApiEventsRepositoryFactory(module, eventFactoryProvider, connectivityHelperProvider, contextHelperProvider, httpRequestHelperProvider, dispatcherIOProvider, vendorRepositoryProvider, configurationRepositoryProvider);
  }

  public static ApiEventsRepository proxyProvideApiEventsRepository(
      ApiEventsRepositoryFactory2 instance, ApiEventFactory eventFactory,
      NetworkMonitor connectivityHelper, ApiConfig contextHelper,
      JsonHttpClient httpRequestHelper, i0_2 dispatcherIO,
      PurposeVendorCatalog vendorRepository, ConfigLoader configurationRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a
    // returned repository is never null.
    return Preconditions.checkNotNullFromProvides(instance.createApiEventsRepository(eventFactory, connectivityHelper, contextHelper, httpRequestHelper, dispatcherIO, vendorRepository, configurationRepository));
  }
}
