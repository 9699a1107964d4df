/*
 * Creates AdditionalDataProcessingViewModel instances. get pulls a ConfigLoader, an event
 * dispatcher, a LogoProvider and a TranslationManager from four providers. newInstance passes
 * them, in that order, to the view model's constructor.
 */
package app.consent.ui;

import javax.inject.Provider;

public final class QuadArgFactory implements Provider<AdditionalDataProcessingViewModel> {
  private final Provider<ConfigLoader> firstProvider;

  private final Provider<DidomiEventDispatcher> secondProvider;

  private final Provider<LogoProvider> thirdProvider;

  private final Provider<TranslationManager> fourthProvider;

  public QuadArgFactory(Provider<ConfigLoader> firstProvider,
      Provider<DidomiEventDispatcher> secondProvider, Provider<LogoProvider> thirdProvider,
      Provider<TranslationManager> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  @Override
  public AdditionalDataProcessingViewModel get() {
    // A new view model is built on every call. The providers are invoked left to right, so a
    // provider that throws stops the remaining ones and nothing is constructed.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }

  /**
   * Stores the four providers without calling any of them.
   */
  public static QuadArgFactory createProvider(Provider<ConfigLoader> firstProvider,
      Provider<DidomiEventDispatcher> secondProvider, Provider<LogoProvider> thirdProvider,
      Provider<TranslationManager> fourthProvider) {
    return new QuadArgFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Builds the view model from concrete values without providers. Nulls are not checked here.
   */
  public static AdditionalDataProcessingViewModel newInstance(ConfigLoader configLoader,
      DidomiEventDispatcher eventDispatcher, LogoProvider logoProvider, TranslationManager translationManager) {
    return new AdditionalDataProcessingViewModel(configLoader, eventDispatcher, logoProvider, translationManager);
  }
}
