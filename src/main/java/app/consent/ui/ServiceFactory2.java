/*
 * Builds a fresh DisclosuresViewModel from a ConfigLoader, TranslationManager,
 * PurposeVendorCatalog and LogoProvider on each get() call. get() resolves the four providers in
 * that order and passes them to the static provideInstance, which can also be called directly with
 * ready values. Nothing is cached, so two get() calls return two separate view models.
 */
package app.consent.ui;

import javax.inject.Provider;

public final class ServiceFactory2 implements Provider<DisclosuresViewModel> {
  private final Provider<ConfigLoader> configurationRepositoryProvider;

  private final Provider<PurposeVendorCatalog> vendorRepositoryProvider;

  private final Provider<TranslationManager> languagesHelperProvider;

  private final Provider<LogoProvider> logoProvider2Provider;

  /**
   * Parameters run configuration, languages, vendor, logo, matching provideInstance and the
   * DisclosuresViewModel constructor. The fields are declared in a different order, which does not
   * change behaviour.
   */
  public ServiceFactory2(Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<TranslationManager> languagesHelperProvider,
      Provider<PurposeVendorCatalog> vendorRepositoryProvider,
      Provider<LogoProvider> logoProvider2Provider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.logoProvider2Provider = logoProvider2Provider;
  }

  @Override
  public DisclosuresViewModel get() {
    return provideInstance(configurationRepositoryProvider.get(), languagesHelperProvider.get(), vendorRepositoryProvider.get(), logoProvider2Provider.get());
  }

  public static DisclosuresViewModel provideInstance(
      ConfigLoader configurationRepository,
      TranslationManager languagesHelper,
      PurposeVendorCatalog vendorRepository,
      LogoProvider logoProvider2) {
    // Arguments are passed unchecked, so a null from any provider reaches the constructor.
    return new DisclosuresViewModel(configurationRepository, languagesHelper, vendorRepository, logoProvider2);
  }

  public static ServiceFactory2 create(
      Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<TranslationManager> languagesHelperProvider,
      Provider<PurposeVendorCatalog> vendorRepositoryProvider,
      Provider<LogoProvider> logoProvider2Provider) {
    return new ServiceFactory2(configurationRepositoryProvider, languagesHelperProvider, vendorRepositoryProvider, logoProvider2Provider);
  }
}
