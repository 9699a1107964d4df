/*
 * Builds a new TranslationManager from a ConfigLoader, LocalizedResources and
 * DidomiInitializeParameters each time get() is called. get() resolves the three providers and
 * passes the values to the static provideInstance, which callers can also use directly with ready
 * values.
 */
package app.consent.ui;

import io.didomi.sdk.DidomiInitializeParameters;

import javax.inject.Provider;

public final class LanguagesHelperFactory implements Provider<TranslationManager> {
  private final Provider<LocalizedResources> resourcesHelperProvider;

  private final Provider<DidomiInitializeParameters> didomiInitializeParametersProvider;

  private final Provider<ConfigLoader> configurationRepositoryProvider;

  /**
   * Constructor arguments come in configuration, resources, parameters order. That is the same
   * order provideInstance and the TranslationManager constructor use, even though the fields are
   * declared differently.
   */
  public LanguagesHelperFactory(Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<LocalizedResources> resourcesHelperProvider,
      Provider<DidomiInitializeParameters> didomiInitializeParametersProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.didomiInitializeParametersProvider = didomiInitializeParametersProvider;
  }

  @Override
  public TranslationManager get() {
    return provideInstance(configurationRepositoryProvider.get(), resourcesHelperProvider.get(), didomiInitializeParametersProvider.get());
  }

  public static TranslationManager provideInstance(
      ConfigLoader configurationRepository,
      LocalizedResources resourcesHelper,
      DidomiInitializeParameters didomiInitializeParameters) {
    // No null check is made here, so a null from any provider reaches the TranslationManager
    // constructor as is.
    return new TranslationManager(configurationRepository, resourcesHelper, didomiInitializeParameters);
  }

  public static LanguagesHelperFactory create(
      Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<LocalizedResources> resourcesHelperProvider,
      Provider<DidomiInitializeParameters> didomiInitializeParametersProvider) {
    return new LanguagesHelperFactory(configurationRepositoryProvider, resourcesHelperProvider, didomiInitializeParametersProvider);
  }
}
