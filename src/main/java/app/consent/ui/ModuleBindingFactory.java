/*
 * Supplies a UiProvider. Each get resolves an ApiConfig and a ConfigLoader from the providers and
 * passes them to the ComponentFactory module's createConsentRetriever. Dagger's Preconditions
 * throws NullPointerException if the result is null.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ModuleBindingFactory implements Provider<UiProvider> {
  private final ComponentFactory module;

  private final Provider<ApiConfig> firstProvider;

  private final Provider<ConfigLoader> secondProvider;

  public ModuleBindingFactory(ComponentFactory module, Provider<ApiConfig> firstProvider,
      Provider<ConfigLoader> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public UiProvider get() {
    // No result is cached here; every get resolves both providers and calls the module again.
    return provideResolver(module, firstProvider.get(), secondProvider.get());
  }

  public static ModuleBindingFactory createProvider(ComponentFactory module,
      Provider<ApiConfig> firstProvider, Provider<ConfigLoader> secondProvider) {
    return new ModuleBindingFactory(module, firstProvider, secondProvider);
  }

  public static UiProvider provideResolver(ComponentFactory instance, ApiConfig apiConfig,
      ConfigLoader configLoader) {
    return Preconditions.checkNotNullFromProvides(instance.createConsentRetriever(apiConfig, configLoader));
  }
}
