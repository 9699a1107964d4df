/*
 * Supplies a VendorRepository by passing a ConfigLoader, a TranslationManager and a
 * PurposesRepository to the UiComponentFactory module's createPurposeListModel. The three values
 * are resolved from the providers in that order. provideResolver can also be called directly with
 * concrete values, and either path throws NullPointerException if the module returns null.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ModuleProvidesFactory implements Provider<VendorRepository> {
  private final UiComponentFactory module;

  private final Provider<ConfigLoader> firstProvider;

  private final Provider<TranslationManager> secondProvider;

  private final Provider<PurposesRepository> thirdProvider;

  public ModuleProvidesFactory(UiComponentFactory module, Provider<ConfigLoader> firstProvider,
      Provider<TranslationManager> secondProvider, Provider<PurposesRepository> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public VendorRepository get() {
    // All three providers are queried on every call, and the result is not stored.
    return provideResolver(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  /**
   * Only stores its arguments; no provider is invoked until get.
   */
  public static ModuleProvidesFactory createProvider(UiComponentFactory module,
      Provider<ConfigLoader> firstProvider, Provider<TranslationManager> secondProvider,
      Provider<PurposesRepository> thirdProvider) {
    return new ModuleProvidesFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  public static VendorRepository provideResolver(UiComponentFactory instance, ConfigLoader configLoader,
      TranslationManager translationManager, PurposesRepository purposesRepository) {
    return Preconditions.checkNotNullFromProvides(instance.createPurposeListModel(configLoader, translationManager, purposesRepository));
  }
}
