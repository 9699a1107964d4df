package app.consent.ui;

import pw.a_2;

import sk.b_2;

/**
 * Provides a VendorRepository from UiComponentFactory. Each get() calls the module again, so no
 * single instance is kept here.
 */
public final class ModuleProvidesFactory implements a_2<VendorRepository> {
  private final UiComponentFactory module;

  private final a_2<ConfigLoader> firstProvider;

  private final a_2<TranslationManager> secondProvider;

  private final a_2<PurposesRepository> thirdProvider;

  public ModuleProvidesFactory(UiComponentFactory module, a_2<ConfigLoader> firstProvider,
      a_2<TranslationManager> secondProvider, a_2<PurposesRepository> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public VendorRepository get() {
    return provideResolver(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static ModuleProvidesFactory createProvider(UiComponentFactory module,
      a_2<ConfigLoader> firstProvider, a_2<TranslationManager> secondProvider,
      a_2<PurposesRepository> thirdProvider) {
    return new ModuleProvidesFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  public static VendorRepository provideResolver(UiComponentFactory instance, ConfigLoader configLoader,
      TranslationManager translationManager, PurposesRepository purposesRepository) {
    // The module method takes the loader, translations and purposes in this order, and its result
    // passes through b_2.c before return.
    return b_2.c(instance.createPurposeListModel(configLoader, translationManager, purposesRepository));
  }
}
