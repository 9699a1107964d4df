package app.consent.ui;

import pw.a_2;

/**
 * Provider for ApiEventFactory. get() creates a new instance every call and holds no cached value.
 */
public final class SevenArgFactory implements a_2<ApiEventFactory> {
  private final a_2<ConfigLoader> firstProvider;

  private final a_2<ConsentManager> secondProvider;

  private final a_2<ItemHolder> thirdProvider;

  private final a_2<UserAgent> fourthProvider;

  private final a_2<UserIdStore> fifthProvider;

  private final a_2<ApiConfig> sixthProvider;

  private final a_2<CountryCodeLoader> seventhProvider;

  public SevenArgFactory(a_2<ConfigLoader> firstProvider, a_2<ConsentManager> secondProvider,
      a_2<ItemHolder> thirdProvider, a_2<UserAgent> fourthProvider,
      a_2<UserIdStore> fifthProvider, a_2<ApiConfig> sixthProvider,
      a_2<CountryCodeLoader> seventhProvider) {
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
    // All seven providers are resolved before construction, in parameter order, and any one that
    // throws stops creation. Their types differ, so swapping two arguments is a compile error.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get());
  }

  public static SevenArgFactory createProvider(a_2<ConfigLoader> firstProvider,
      a_2<ConsentManager> secondProvider, a_2<ItemHolder> thirdProvider,
      a_2<UserAgent> fourthProvider, a_2<UserIdStore> fifthProvider,
      a_2<ApiConfig> sixthProvider, a_2<CountryCodeLoader> seventhProvider) {
    return new SevenArgFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
  }

  public static ApiEventFactory newInstance(ConfigLoader configLoader, ConsentManager consentManager,
      ItemHolder itemHolder, UserAgent userAgent, UserIdStore userIdStore, ApiConfig apiConfig,
      CountryCodeLoader countryCodeLoader) {
    // Argument order here must match the ApiEventFactory constructor exactly.
    return new ApiEventFactory(configLoader, consentManager, itemHolder, userAgent, userIdStore, apiConfig,
        countryCodeLoader);
  }
}
