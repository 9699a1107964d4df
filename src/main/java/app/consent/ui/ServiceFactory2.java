package app.consent.ui;

import pw.a_2;

/**
 * Builds a new DisclosuresViewModel on every get call. Nothing is cached here.
 */
public final class ServiceFactory2 implements a_2<DisclosuresViewModel> {
  private final a_2<ConfigLoader> configurationRepositoryProvider;

  private final a_2<PurposeVendorCatalog> vendorRepositoryProvider;

  private final a_2<TranslationManager> languagesHelperProvider;

  private final a_2<LogoProvider> logoProvider2Provider;

  /**
   * The constructor order (configuration, languages, vendor, logo) differs from the field
   * declaration order. create and provideInstance follow the constructor's order.
   */
  public ServiceFactory2(a_2<ConfigLoader> configurationRepositoryProvider,
      a_2<TranslationManager> languagesHelperProvider,
      a_2<PurposeVendorCatalog> vendorRepositoryProvider,
      a_2<LogoProvider> logoProvider2Provider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.logoProvider2Provider = logoProvider2Provider;
  }

  @Override
  public DisclosuresViewModel get() {
    // Providers are resolved in the same order that provideInstance takes its arguments.
    return provideInstance(configurationRepositoryProvider.get(), languagesHelperProvider.get(), vendorRepositoryProvider.get(), logoProvider2Provider.get());
  }

  public static DisclosuresViewModel provideInstance(
      ConfigLoader configurationRepository,
      TranslationManager languagesHelper,
      PurposeVendorCatalog vendorRepository,
      LogoProvider logoProvider2) {
    return new DisclosuresViewModel(configurationRepository, languagesHelper, vendorRepository, logoProvider2);
  }

  public static ServiceFactory2 create(
      a_2<ConfigLoader> configurationRepositoryProvider,
      a_2<TranslationManager> languagesHelperProvider,
      a_2<PurposeVendorCatalog> vendorRepositoryProvider,
      a_2<LogoProvider> logoProvider2Provider) {
    return new ServiceFactory2(configurationRepositoryProvider, languagesHelperProvider, vendorRepositoryProvider, logoProvider2Provider);
  }
}
