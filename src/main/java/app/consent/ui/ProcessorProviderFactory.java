/*
 * Creates a UserInfoViewModel by calling its constructor with six dependencies. The factory keeps
 * one provider per dependency; get resolves all six and passes them to newInstance. newInstance
 * can also be used directly with values already in hand. Each get builds a new view model.
 */
package app.consent.ui;

import javax.inject.Provider;

public final class ProcessorProviderFactory implements Provider<UserInfoViewModel> {
   private final Provider<ConfigLoader> configLoaderProvider;
   private final Provider<ConsentManager> consentManagerProvider;
   private final Provider<ApiConfig> apiConfigProvider;
   private final Provider<TranslationManager> translationManagerProvider;
   private final Provider<UserIdStore> userIdStoreProvider;
   private final Provider<LogoProvider> logoProviderProvider;

   /**
    * Nothing is resolved at construction; the providers are only stored until get is called.
    */
   public ProcessorProviderFactory(Provider<ConfigLoader> configLoaderProvider, Provider<ConsentManager> consentManagerProvider, Provider<ApiConfig> apiConfigProvider, Provider<TranslationManager> translationManagerProvider, Provider<UserIdStore> userIdStoreProvider, Provider<LogoProvider> logoProviderProvider) {
      this.configLoaderProvider = configLoaderProvider;
      this.consentManagerProvider = consentManagerProvider;
      this.apiConfigProvider = apiConfigProvider;
      this.translationManagerProvider = translationManagerProvider;
      this.userIdStoreProvider = userIdStoreProvider;
      this.logoProviderProvider = logoProviderProvider;
   }

   public static UserInfoViewModel newInstance(ConfigLoader configLoader, ConsentManager consentManager, ApiConfig apiConfig, TranslationManager translationManager, UserIdStore userIdStore, LogoProvider logoProvider) {
      // No not-null check is applied because a constructor call never yields null.
      return new UserInfoViewModel(configLoader, consentManager, apiConfig, translationManager, userIdStore, logoProvider);
   }

   public static ProcessorProviderFactory create(Provider<ConfigLoader> configLoaderProvider, Provider<ConsentManager> consentManagerProvider, Provider<ApiConfig> apiConfigProvider, Provider<TranslationManager> translationManagerProvider, Provider<UserIdStore> userIdStoreProvider, Provider<LogoProvider> logoProviderProvider) {
      return new ProcessorProviderFactory(configLoaderProvider, consentManagerProvider, apiConfigProvider, translationManagerProvider, userIdStoreProvider, logoProviderProvider);
   }

   @Override
   public UserInfoViewModel get() {
      // Arguments are evaluated left to right, so each get queries the config loader provider
      // first and the logo provider last, each once.
      return newInstance(this.configLoaderProvider.get(), this.consentManagerProvider.get(), this.apiConfigProvider.get(), this.translationManagerProvider.get(), this.userIdStoreProvider.get(), this.logoProviderProvider.get());
   }
}
