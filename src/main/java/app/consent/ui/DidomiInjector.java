/*
 * Provides one static setter per dependency field of a Didomi instance. Each setter assigns its
 * argument straight to the matching field as a reference, with no null check. Several fields have
 * names that differ from the types assigned to them, and each setter is named after its field, not
 * its type. The setters are independent of one another, and nothing here fixes an order of calls.
 */
package app.consent.ui;

import android.content.SharedPreferences;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;

/**
 * Allows other classes to inject SDK dependencies.
 */
public final class DidomiInjector {

  public static void setSharedPreferences(Didomi instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void setDidomiInitializeParameters(Didomi instance, DidomiInitializeParameters didomiInitializeParameters) {
    instance.didomiInitializeParameters = didomiInitializeParameters;
  }

  /**
   * A CountryCodeLoader is stored in the field named countryHelper.
   */
  public static void setCountryHelper(Didomi instance, CountryCodeLoader countryCodeLoader) {
    instance.countryHelper = countryCodeLoader;
  }

  public static void setSyncRepository(Didomi instance, SyncRepository syncRepository) {
    instance.syncRepository = syncRepository;
  }

  /**
   * configurationRepository receives a ConfigLoader, the same type that ApiEventsRepositoryFactory
   * and LanguagesHelperFactory take under that name.
   */
  public static void setConfigurationRepository(Didomi instance, ConfigLoader configLoader) {
    instance.configurationRepository = configLoader;
  }

  public static void setRemoteFilesHelper(Didomi instance, RemoteFilesHelper remoteFilesHelper) {
    instance.remoteFilesHelper = remoteFilesHelper;
  }

  public static void setUiProvider(Didomi instance, UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  /**
   * A NetworkMonitor fills connectivityHelper.
   */
  public static void setConnectivityHelper(Didomi instance, NetworkMonitor networkMonitor) {
    instance.connectivityHelper = networkMonitor;
  }

  public static void setUiStateRepository(Didomi instance, UiStateRepository uiStateRepository) {
    instance.uiStateRepository = uiStateRepository;
  }

  public static void setApiEventsRepository(Didomi instance, ApiEventsRepository apiEventsRepository) {
    instance.apiEventsRepository = apiEventsRepository;
  }

  /**
   * userChoicesInfoProvider holds a ConsentSelection.
   */
  public static void setUserChoicesInfoProvider(Didomi instance,
      ConsentSelection consentSelection) {
    instance.userChoicesInfoProvider = consentSelection;
  }

  /**
   * languageReceiver receives a LocaleChangeReceiver.
   */
  public static void setLanguageReceiver(Didomi instance, LocaleChangeReceiver localeChangeReceiver) {
    instance.languageReceiver = localeChangeReceiver;
  }

  public static void setResourcesHelper(Didomi instance, LocalizedResources resourcesHelper) {
    instance.resourcesHelper = resourcesHelper;
  }

  /**
   * languagesHelper holds a TranslationManager, the type that LanguagesHelperFactory builds.
   */
  public static void setLanguagesHelper(Didomi instance, TranslationManager translationManager) {
    instance.languagesHelper = translationManager;
  }

  /**
   * userRepository receives a UserIdStore.
   */
  public static void setUserRepository(Didomi instance, UserIdStore userIdStore) {
    instance.userRepository = userIdStore;
  }

  public static void setConsentRepository(Didomi instance, ConsentManager consentManager) {
    instance.consentRepository = consentManager;
  }

  /**
   * httpRequestHelper receives a JsonHttpClient.
   */
  public static void setHttpRequestHelper(Didomi instance, JsonHttpClient jsonHttpClient) {
    instance.httpRequestHelper = jsonHttpClient;
  }

  /**
   * userStatusRepository receives a UserStatusBuilder.
   */
  public static void setUserStatusRepository(Didomi instance,
      UserStatusBuilder userStatusBuilder) {
    instance.userStatusRepository = userStatusBuilder;
  }

  /**
   * contextHelper receives an ApiConfig.
   */
  public static void setContextHelper(Didomi instance, ApiConfig apiConfig) {
    instance.contextHelper = apiConfig;
  }

  /**
   * purposesTranslationsRepository receives a PurposesRepository.
   */
  public static void setPurposesTranslationsRepository(Didomi instance,
      PurposesRepository purposesRepository) {
    instance.purposesTranslationsRepository = purposesRepository;
  }

  /**
   * iabStorageRepository receives a ConsentStorage.
   */
  public static void setIabStorageRepository(Didomi instance, ConsentStorage consentStorage) {
    instance.iabStorageRepository = consentStorage;
  }

  public static void setVendorRepository(Didomi instance, PurposeVendorCatalog purposeVendorCatalog) {
    instance.vendorRepository = purposeVendorCatalog;
  }
}
