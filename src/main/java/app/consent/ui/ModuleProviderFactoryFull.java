package app.consent.ui;

import android.content.Context;

import pw.a_2;

import sk.b_2;

/**
 * Each get() resolves all five providers and asks the module for a new purposes translations
 * repository. Nothing is cached here.
 */
public final class ModuleProviderFactoryFull implements a_2<PurposesRepository> {
   private final UiComponentFactory module;
   private final a_2<Context> contextProvider;
   private final a_2<RemoteFilesHelper> remoteFilesHelperProvider;
   private final a_2<ApiConfig> apiConfigProvider;
   private final a_2<TranslationManager> translationManagerProvider;
   private final a_2<ConfigLoader> configLoaderProvider;

   public ModuleProviderFactoryFull(UiComponentFactory module, a_2<Context> contextProvider, a_2<RemoteFilesHelper> remoteFilesHelperProvider,
      a_2<ApiConfig> apiConfigProvider, a_2<TranslationManager> translationManagerProvider, a_2<ConfigLoader> configLoaderProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.remoteFilesHelperProvider = remoteFilesHelperProvider;
      this.apiConfigProvider = apiConfigProvider;
      this.translationManagerProvider = translationManagerProvider;
      this.configLoaderProvider = configLoaderProvider;
   }

   public static ModuleProviderFactoryFull create(UiComponentFactory module, a_2<Context> contextProvider, a_2<RemoteFilesHelper> remoteFilesHelperProvider,
      a_2<ApiConfig> apiConfigProvider, a_2<TranslationManager> translationManagerProvider, a_2<ConfigLoader> configLoaderProvider) {
      return new ModuleProviderFactoryFull(module, contextProvider, remoteFilesHelperProvider, apiConfigProvider, translationManagerProvider, configLoaderProvider);
   }

   /**
    * Static, so it can be called without a factory instance. Arguments pass straight through in
    * the same order.
    */
   public static PurposesRepository provide(UiComponentFactory module, Context context, RemoteFilesHelper remoteFilesHelper, ApiConfig apiConfig,
      TranslationManager translationManager, ConfigLoader configLoader) {
      return b_2.c(module.createPurposesTranslationsRepository(context, remoteFilesHelper, apiConfig, translationManager, configLoader));
   }

   @Override
   public PurposesRepository get() {
      // Providers are called left to right on each call. Any reuse of instances is left to them.
      return provide(this.module, this.contextProvider.get(), this.remoteFilesHelperProvider.get(), this.apiConfigProvider.get(), this.translationManagerProvider.get(), this.configLoaderProvider.get());
   }
}
