/*
 * Builds PreferencesViewModel instances from eleven injected providers. The constructor or
 * createProvider only stores the providers. Each get call pulls one value from every provider and
 * hands them, in the same positional order, to newInstance, which calls the view model's
 * constructor. The providers are queried on every call, so whether dependencies are shared between
 * view models depends only on how those providers are scoped. This class holds no view model of
 * its own.
 */
package app.consent.ui;

import javax.inject.Provider;

public final class ElevenArgFactory implements Provider<PreferencesViewModel> {
  private final Provider<ApiEventsRepository> firstProvider;

  private final Provider<ConfigLoader> secondProvider;

  private final Provider<ConsentManager> thirdProvider;

  private final Provider<ApiConfig> fourthProvider;

  private final Provider<DidomiEventDispatcher> fifthProvider;

  private final Provider<TranslationManager> sixthProvider;

  private final Provider<ConsentSelection> seventhProvider;

  private final Provider<UserStatusBuilder> eighthProvider;

  private final Provider<UiProvider> ninthProvider;

  private final Provider<VendorRepository> tenthProvider;

  private final Provider<LogoProvider> eleventhProvider;

  public ElevenArgFactory(Provider<ApiEventsRepository> firstProvider,
      Provider<ConfigLoader> secondProvider, Provider<ConsentManager> thirdProvider,
      Provider<ApiConfig> fourthProvider, Provider<DidomiEventDispatcher> fifthProvider,
      Provider<TranslationManager> sixthProvider, Provider<ConsentSelection> seventhProvider,
      Provider<UserStatusBuilder> eighthProvider, Provider<UiProvider> ninthProvider,
      Provider<VendorRepository> tenthProvider, Provider<LogoProvider> eleventhProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
    this.eighthProvider = eighthProvider;
    this.ninthProvider = ninthProvider;
    this.tenthProvider = tenthProvider;
    this.eleventhProvider = eleventhProvider;
  }

  @Override
  public PreferencesViewModel get() {
    // Java evaluates arguments left to right, so the providers are invoked first through eleventh.
    // If one throws, the later ones are not called and no view model is created.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eighthProvider.get(), ninthProvider.get(), tenthProvider.get(), eleventhProvider.get());
  }

  /**
   * Static counterpart of the constructor. It only stores the providers and calls none of them, so
   * nothing is resolved until get.
   */
  public static ElevenArgFactory createProvider(Provider<ApiEventsRepository> firstProvider,
      Provider<ConfigLoader> secondProvider, Provider<ConsentManager> thirdProvider,
      Provider<ApiConfig> fourthProvider, Provider<DidomiEventDispatcher> fifthProvider,
      Provider<TranslationManager> sixthProvider, Provider<ConsentSelection> seventhProvider,
      Provider<UserStatusBuilder> eighthProvider, Provider<UiProvider> ninthProvider,
      Provider<VendorRepository> tenthProvider, Provider<LogoProvider> eleventhProvider) {
    return new ElevenArgFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider, ninthProvider, tenthProvider, eleventhProvider);
  }

  /**
   * Constructs the view model from concrete dependencies without any providers. No null checks are
   * done here, so a null argument passes straight through to the view model's constructor.
   */
  public static PreferencesViewModel newInstance(ApiEventsRepository apiEventsRepository,
      ConfigLoader configLoader, ConsentManager consentManager, ApiConfig apiConfig,
      DidomiEventDispatcher eventDispatcher, TranslationManager translationManager,
      ConsentSelection consentSelection, UserStatusBuilder userStatusBuilder, UiProvider uiProvider,
      VendorRepository vendorRepository, LogoProvider logoProvider) {
    return new PreferencesViewModel(apiEventsRepository, configLoader, consentManager, apiConfig,
        eventDispatcher, translationManager, consentSelection, userStatusBuilder, uiProvider,
        vendorRepository, logoProvider);
  }
}
