package app.consent.ui;

import pw.a_2;

/**
 * Provider for PreferencesViewModel. Each get() builds a new view model from eleven dependencies
 * and keeps no reference to it.
 */
public final class ElevenArgFactory implements a_2<PreferencesViewModel> {
  private final a_2<ApiEventsRepository> firstProvider;

  private final a_2<ConfigLoader> secondProvider;

  private final a_2<ConsentManager> thirdProvider;

  private final a_2<ApiConfig> fourthProvider;

  private final a_2<DidomiEventDispatcher> fifthProvider;

  private final a_2<TranslationManager> sixthProvider;

  private final a_2<ConsentSelection> seventhProvider;

  private final a_2<UserStatusBuilder> eighthProvider;

  private final a_2<UiProvider> ninthProvider;

  private final a_2<VendorRepository> tenthProvider;

  private final a_2<LogoProvider> eleventhProvider;

  public ElevenArgFactory(a_2<ApiEventsRepository> firstProvider,
      a_2<ConfigLoader> secondProvider, a_2<ConsentManager> thirdProvider,
      a_2<ApiConfig> fourthProvider, a_2<DidomiEventDispatcher> fifthProvider,
      a_2<TranslationManager> sixthProvider, a_2<ConsentSelection> seventhProvider,
      a_2<UserStatusBuilder> eighthProvider, a_2<UiProvider> ninthProvider,
      a_2<VendorRepository> tenthProvider, a_2<LogoProvider> eleventhProvider) {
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
    // Providers are called left to right in declaration order, so any side effects of their get()
    // calls happen in that order, and one that throws stops the rest.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eighthProvider.get(), ninthProvider.get(), tenthProvider.get(), eleventhProvider.get());
  }

  public static ElevenArgFactory createProvider(a_2<ApiEventsRepository> firstProvider,
      a_2<ConfigLoader> secondProvider, a_2<ConsentManager> thirdProvider,
      a_2<ApiConfig> fourthProvider, a_2<DidomiEventDispatcher> fifthProvider,
      a_2<TranslationManager> sixthProvider, a_2<ConsentSelection> seventhProvider,
      a_2<UserStatusBuilder> eighthProvider, a_2<UiProvider> ninthProvider,
      a_2<VendorRepository> tenthProvider, a_2<LogoProvider> eleventhProvider) {
    // All eleven types are distinct, so passing providers in the wrong order fails to compile
    // instead of wiring the wrong dependency.
    return new ElevenArgFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider, ninthProvider, tenthProvider, eleventhProvider);
  }

  public static PreferencesViewModel newInstance(ApiEventsRepository apiEventsRepository,
      ConfigLoader configLoader, ConsentManager consentManager, ApiConfig apiConfig,
      DidomiEventDispatcher eventDispatcher, TranslationManager translationManager,
      ConsentSelection consentSelection, UserStatusBuilder userStatusBuilder, UiProvider uiProvider,
      VendorRepository vendorRepository, LogoProvider logoProvider) {
    // The argument list mirrors the PreferencesViewModel constructor. Adding a dependency needs a
    // new field, constructor parameter, createProvider parameter and get() argument.
    return new PreferencesViewModel(apiEventsRepository, configLoader, consentManager, apiConfig,
        eventDispatcher, translationManager, consentSelection, userStatusBuilder, uiProvider,
        vendorRepository, logoProvider);
  }
}
