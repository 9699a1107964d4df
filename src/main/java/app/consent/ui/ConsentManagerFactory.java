/*
 * Supplies a ConfigLoader for dependency injection. It pulls a Context, ApiConfig, ConfigParams,
 * DidomiInitializeParameters and RemoteFilesHelper from their providers. It then hands them, with
 * module, to module.createConfigurationRepository. Instances come from create, and get repeats the
 * whole chain on each call. The static provide does the same work for callers that already hold
 * the values.
 */
package app.consent.ui;

import android.content.Context;

import dagger.internal.Preconditions;

import io.didomi.sdk.DidomiInitializeParameters;

import javax.inject.Provider;

public final class ConsentManagerFactory implements Provider<ConfigLoader> {
  private final ConfigurationRepositoryFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiConfig> configProvider;

  private final Provider<ConfigParams> storageProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  private final Provider<RemoteFilesHelper> logProvider;

  public ConsentManagerFactory(ConfigurationRepositoryFactory module,
      Provider<Context> contextProvider, Provider<ApiConfig> configProvider,
      Provider<ConfigParams> storageProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFilesHelper> logProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.parametersProvider = parametersProvider;
    this.logProvider = logProvider;
  }

  @Override
  public ConfigLoader get() {
    // Each call asks every one of the five providers once, in the order listed. Any scoping or
    // per-call work in those providers therefore applies per ConfigLoader request.
    return provide(module, contextProvider.get(), configProvider.get(), storageProvider.get(), parametersProvider.get(), logProvider.get());
  }

  public static ConsentManagerFactory create(ConfigurationRepositoryFactory module,
      Provider<Context> contextProvider, Provider<ApiConfig> configProvider,
      Provider<ConfigParams> storageProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFilesHelper> logProvider) {
    return new ConsentManagerFactory(module, contextProvider, configProvider, storageProvider, parametersProvider, logProvider);
  }

  public static ConfigLoader provide(ConfigurationRepositoryFactory module, Context context,
      ApiConfig config, ConfigParams storage, DidomiInitializeParameters parameters,
      RemoteFilesHelper log) {
    // checkNotNullFromProvides throws NullPointerException if createConfigurationRepository
    // returns null, so a null ConfigLoader never reaches the caller.
    return Preconditions.checkNotNullFromProvides(module.createConfigurationRepository(context, config, storage, parameters, log));
  }
}
