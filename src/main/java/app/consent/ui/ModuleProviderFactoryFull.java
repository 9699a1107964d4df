/*
 * Produces a PurposesRepository from five dependencies by passing them to the module's
 * createPurposesTranslationsRepository. The factory holds one provider per dependency. get
 * resolves each and delegates to the static provide, which can also be called directly with ready
 * values. A null result from the module fails the Dagger not-null check.
 */
package app.consent.ui;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ModuleProviderFactoryFull implements Provider<PurposesRepository> {
   private final UiComponentFactory module;
   private final Provider<Context> contextProvider;
   private final Provider<RemoteFilesHelper> remoteFilesHelperProvider;
   private final Provider<ApiConfig> apiConfigProvider;
   private final Provider<TranslationManager> translationManagerProvider;
   private final Provider<ConfigLoader> configLoaderProvider;

   /**
    * Providers are stored unresolved, so no dependency is obtained until get runs.
    */
   public ModuleProviderFactoryFull(UiComponentFactory module, Provider<Context> contextProvider, Provider<RemoteFilesHelper> remoteFilesHelperProvider,
      Provider<ApiConfig> apiConfigProvider, Provider<TranslationManager> translationManagerProvider, Provider<ConfigLoader> configLoaderProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.remoteFilesHelperProvider = remoteFilesHelperProvider;
      this.apiConfigProvider = apiConfigProvider;
      this.translationManagerProvider = translationManagerProvider;
      this.configLoaderProvider = configLoaderProvider;
   }

   public static ModuleProviderFactoryFull create(UiComponentFactory module, Provider<Context> contextProvider, Provider<RemoteFilesHelper> remoteFilesHelperProvider,
      Provider<ApiConfig> apiConfigProvider, Provider<TranslationManager> translationManagerProvider, Provider<ConfigLoader> configLoaderProvider) {
      return new ModuleProviderFactoryFull(module, contextProvider, remoteFilesHelperProvider, apiConfigProvider, translationManagerProvider, configLoaderProvider);
   }

   public static PurposesRepository provide(UiComponentFactory module, Context context, RemoteFilesHelper remoteFilesHelper, ApiConfig apiConfig,
      TranslationManager translationManager, ConfigLoader configLoader) {
      // The module receives the five values in the same order as provide's own parameters.
      return Preconditions.checkNotNullFromProvides(module.createPurposesTranslationsRepository(context, remoteFilesHelper, apiConfig, translationManager, configLoader));
   }

   @Override
   public PurposesRepository get() {
      // Java evaluates the arguments left to right, so each get queries the providers once, in
      // this order: context, remote files helper, API config, translation manager, config loader.
      return provide(this.module, this.contextProvider.get(), this.remoteFilesHelperProvider.get(), this.apiConfigProvider.get(), this.translationManagerProvider.get(), this.configLoaderProvider.get());
   }
}
