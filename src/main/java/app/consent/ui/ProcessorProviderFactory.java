package app.consent.ui;

import pw.a_2;

/**
 * Builds a new UserInfoViewModel on every get(). All six providers are queried each time, so any
 * reuse of instances is up to them.
 */
public final class ProcessorProviderFactory implements a_2<UserInfoViewModel> {
   private final a_2<ConfigLoader> configLoaderProvider;
   private final a_2<ConsentManager> consentManagerProvider;
   private final a_2<ApiConfig> apiConfigProvider;
   private final a_2<TranslationManager> translationManagerProvider;
   private final a_2<UserIdStore> userIdStoreProvider;
   private final a_2<LogoProvider> logoProviderProvider;

   public ProcessorProviderFactory(a_2<ConfigLoader> configLoaderProvider, a_2<ConsentManager> consentManagerProvider, a_2<ApiConfig> apiConfigProvider, a_2<TranslationManager> translationManagerProvider, a_2<UserIdStore> userIdStoreProvider, a_2<LogoProvider> logoProviderProvider) {
      this.configLoaderProvider = configLoaderProvider;
      this.consentManagerProvider = consentManagerProvider;
      this.apiConfigProvider = apiConfigProvider;
      this.translationManagerProvider = translationManagerProvider;
      this.userIdStoreProvider = userIdStoreProvider;
      this.logoProviderProvider = logoProviderProvider;
   }

   /**
    * Argument order must match the UserInfoViewModel constructor that this passes them to.
    */
   public static UserInfoViewModel newInstance(ConfigLoader configLoader, ConsentManager consentManager, ApiConfig apiConfig, TranslationManager translationManager, UserIdStore userIdStore, LogoProvider logoProvider) {
      return new UserInfoViewModel(configLoader, consentManager, apiConfig, translationManager, userIdStore, logoProvider);
   }

   /**
    * Keeps the provider references only; no value is resolved until get() runs.
    */
   public static ProcessorProviderFactory create(a_2<ConfigLoader> configLoaderProvider, a_2<ConsentManager> consentManagerProvider, a_2<ApiConfig> apiConfigProvider, a_2<TranslationManager> translationManagerProvider, a_2<UserIdStore> userIdStoreProvider, a_2<LogoProvider> logoProviderProvider) {
      return new ProcessorProviderFactory(configLoaderProvider, consentManagerProvider, apiConfigProvider, translationManagerProvider, userIdStoreProvider, logoProviderProvider);
   }

   @Override
   public UserInfoViewModel get() {
      // Providers are called left to right in constructor-argument order on each call.
      return newInstance(this.configLoaderProvider.get(), this.consentManagerProvider.get(), this.apiConfigProvider.get(), this.translationManagerProvider.get(), this.userIdStoreProvider.get(), this.logoProviderProvider.get());
   }
}
