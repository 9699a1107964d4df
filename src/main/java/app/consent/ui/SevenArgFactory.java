/*
 * Builds ApiEventFactory objects from seven injected providers. get resolves each provider once,
 * in declaration order, and newInstance passes the values by position to the ApiEventFactory
 * constructor. A new object is made on every call. Whether the dependencies themselves are shared
 * depends on how the providers are scoped.
 */
package app.consent.ui;

import javax.inject.Provider;

public final class SevenArgFactory implements Provider<ApiEventFactory> {
  private final Provider<ConfigLoader> firstProvider;

  private final Provider<ConsentManager> secondProvider;

  private final Provider<ItemHolder> thirdProvider;

  private final Provider<UserAgent> fourthProvider;

  private final Provider<UserIdStore> fifthProvider;

  private final Provider<ApiConfig> sixthProvider;

  private final Provider<CountryCodeLoader> seventhProvider;

  public SevenArgFactory(Provider<ConfigLoader> firstProvider, Provider<ConsentManager> secondProvider,
      Provider<ItemHolder> thirdProvider, Provider<UserAgent> fourthProvider,
      Provider<UserIdStore> fifthProvider, Provider<ApiConfig> sixthProvider,
      Provider<CountryCodeLoader> seventhProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
  }

  @Override
  public ApiEventFactory get() {
    // If a provider throws, the ones after it are not called and nothing is constructed.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get());
  }

  /**
   * Counterpart of the constructor. It calls no provider, so resolution waits until get.
   */
  public static SevenArgFactory createProvider(Provider<ConfigLoader> firstProvider,
      Provider<ConsentManager> secondProvider, Provider<ItemHolder> thirdProvider,
      Provider<UserAgent> fourthProvider, Provider<UserIdStore> fifthProvider,
      Provider<ApiConfig> sixthProvider, Provider<CountryCodeLoader> seventhProvider) {
    return new SevenArgFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
  }

  /**
   * No null checks are made; the values go to the constructor as given. This lets callers build
   * the object from concrete dependencies without providers.
   */
  public static ApiEventFactory newInstance(ConfigLoader configLoader, ConsentManager consentManager,
      ItemHolder itemHolder, UserAgent userAgent, UserIdStore userIdStore, ApiConfig apiConfig,
      CountryCodeLoader countryCodeLoader) {
    return new ApiEventFactory(configLoader, consentManager, itemHolder, userAgent, userIdStore, apiConfig,
        countryCodeLoader);
  }
}
