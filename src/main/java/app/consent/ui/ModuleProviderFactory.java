package app.consent.ui;

import pw.a_2;

import sk.b_2;

/**
 * Each get() fetches a config loader and asks the module for a new display strategy. Nothing is
 * cached here.
 */
public final class ModuleProviderFactory implements a_2<ConsentStorage> {
   private final UiComponentFactory module;
   private final a_2<ConfigLoader> configLoaderProvider;

   public ModuleProviderFactory(UiComponentFactory module, a_2<ConfigLoader> configLoaderProvider) {
      this.module = module;
      this.configLoaderProvider = configLoaderProvider;
   }

   public static ModuleProviderFactory create(UiComponentFactory module, a_2<ConfigLoader> configLoaderProvider) {
      return new ModuleProviderFactory(module, configLoaderProvider);
   }

   /**
    * Static, so it can be called without a factory instance.
    */
   public static ConsentStorage provide(UiComponentFactory module, ConfigLoader configLoader) {
      return b_2.c(module.createDisplayStrategy(configLoader));
   }

   @Override
   public ConsentStorage get() {
      return provide(this.module, this.configLoaderProvider.get());
   }
}
