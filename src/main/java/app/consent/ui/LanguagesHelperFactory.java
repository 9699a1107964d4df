package app.consent.ui;

import io.didomi.sdk.DidomiInitializeParameters;

import pw.a_2;

/**
 * Builds a new TranslationManager on every get call. Nothing is cached in this factory.
 */
public final class LanguagesHelperFactory implements a_2<TranslationManager> {
  private final a_2<LocalizedResources> resourcesHelperProvider;

  private final a_2<DidomiInitializeParameters> didomiInitializeParametersProvider;

  private final a_2<ConfigLoader> configurationRepositoryProvider;

  public LanguagesHelperFactory(a_2<ConfigLoader> configurationRepositoryProvider,
      a_2<LocalizedResources> resourcesHelperProvider,
      a_2<DidomiInitializeParameters> didomiInitializeParametersProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.didomiInitializeParametersProvider = didomiInitializeParametersProvider;
  }

  @Override
  public TranslationManager get() {
    // Providers are resolved in the order configuration, resources, parameters, which matches the
    // parameters of provideInstance.
    return provideInstance(configurationRepositoryProvider.get(), resourcesHelperProvider.get(), didomiInitializeParametersProvider.get());
  }

  /**
   * Static, so code that already holds the three values can build one without going through
   * providers.
   */
  public static TranslationManager provideInstance(
      ConfigLoader configurationRepository,
      LocalizedResources resourcesHelper,
      DidomiInitializeParameters didomiInitializeParameters) {
    return new TranslationManager(configurationRepository, resourcesHelper, didomiInitializeParameters);
  }

  public static LanguagesHelperFactory create(
      a_2<ConfigLoader> configurationRepositoryProvider,
      a_2<LocalizedResources> resourcesHelperProvider,
      a_2<DidomiInitializeParameters> didomiInitializeParametersProvider) {
    return new LanguagesHelperFactory(configurationRepositoryProvider, resourcesHelperProvider, didomiInitializeParametersProvider);
  }
}
