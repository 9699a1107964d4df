/*
 * Supplies a ConsentManager for dependency injection. It draws SharedPreferences, a
 * PurposeVendorCatalog, a ConfigLoader, a ConsentStorage and a TranslationManager from their
 * providers. It then hands them, with module, to module.createStorage. vendorProvider is a
 * Provider<ConfigLoader>, so a ConsentManagerFactory can fill that slot. In that case each
 * ConsentManager request first builds a ConfigLoader.
 */
package app.consent.ui;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsentStoreFactory implements Provider<ConsentManager> {
  private final StorageFactory module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<PurposeVendorCatalog> consentProvider;

  private final Provider<ConfigLoader> vendorProvider;

  private final Provider<ConsentStorage> storageProvider;

  private final Provider<TranslationManager> logProvider;

  public ConsentStoreFactory(StorageFactory module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PurposeVendorCatalog> consentProvider, Provider<ConfigLoader> vendorProvider,
      Provider<ConsentStorage> storageProvider, Provider<TranslationManager> logProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.consentProvider = consentProvider;
    this.vendorProvider = vendorProvider;
    this.storageProvider = storageProvider;
    this.logProvider = logProvider;
  }

  @Override
  public ConsentManager get() {
    // Every call pulls one value from each of the five providers, including vendorProvider, before
    // createStorage runs.
    return provide(module, preferencesProvider.get(), consentProvider.get(), vendorProvider.get(), storageProvider.get(), logProvider.get());
  }

  public static ConsentStoreFactory create(StorageFactory module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PurposeVendorCatalog> consentProvider, Provider<ConfigLoader> vendorProvider,
      Provider<ConsentStorage> storageProvider, Provider<TranslationManager> logProvider) {
    return new ConsentStoreFactory(module, preferencesProvider, consentProvider, vendorProvider, storageProvider, logProvider);
  }

  public static ConsentManager provide(StorageFactory module, SharedPreferences preferences,
      PurposeVendorCatalog consent, ConfigLoader vendor, ConsentStorage storage,
      TranslationManager log) {
    // A null from createStorage becomes a NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.createStorage(preferences, consent, vendor, storage, log));
  }
}
