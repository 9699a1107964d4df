package app.consent.ui;

import pw.a_2;

import sk.b_2;

/**
 * Provides UiProvider from ComponentFactory, with a fresh module call on every get().
 */
public final class ModuleBindingFactory implements a_2<UiProvider> {
  private final ComponentFactory module;

  private final a_2<ApiConfig> firstProvider;

  private final a_2<ConfigLoader> secondProvider;

  public ModuleBindingFactory(ComponentFactory module, a_2<ApiConfig> firstProvider,
      a_2<ConfigLoader> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public UiProvider get() {
    return provideResolver(module, firstProvider.get(), secondProvider.get());
  }

  public static ModuleBindingFactory createProvider(ComponentFactory module,
      a_2<ApiConfig> firstProvider, a_2<ConfigLoader> secondProvider) {
    return new ModuleBindingFactory(module, firstProvider, secondProvider);
  }

  public static UiProvider provideResolver(ComponentFactory instance, ApiConfig apiConfig,
      ConfigLoader configLoader) {
    // apiConfig comes before configLoader, matching createConsentRetriever's parameters.
    return b_2.c(instance.createConsentRetriever(apiConfig, configLoader));
  }
}
