package app.consent.ui;

import pw.a_2;

/**
 * Provider for AdditionalDataProcessingViewModel. get() builds a new instance on every call and
 * caches nothing.
 */
public final class QuadArgFactory implements a_2<AdditionalDataProcessingViewModel> {
  private final a_2<ConfigLoader> firstProvider;

  private final a_2<DidomiEventDispatcher> secondProvider;

  private final a_2<LogoProvider> thirdProvider;

  private final a_2<TranslationManager> fourthProvider;

  public QuadArgFactory(a_2<ConfigLoader> firstProvider,
      a_2<DidomiEventDispatcher> secondProvider, a_2<LogoProvider> thirdProvider,
      a_2<TranslationManager> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  @Override
  public AdditionalDataProcessingViewModel get() {
    // Providers are resolved in constructor-argument order. Each type differs, so a reordered
    // argument fails to compile rather than miswiring.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }

  public static QuadArgFactory createProvider(a_2<ConfigLoader> firstProvider,
      a_2<DidomiEventDispatcher> secondProvider, a_2<LogoProvider> thirdProvider,
      a_2<TranslationManager> fourthProvider) {
    return new QuadArgFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static AdditionalDataProcessingViewModel newInstance(ConfigLoader configLoader,
      DidomiEventDispatcher eventDispatcher, LogoProvider logoProvider, TranslationManager translationManager) {
    return new AdditionalDataProcessingViewModel(configLoader, eventDispatcher, logoProvider, translationManager);
  }
}
