/*
 * Produces a ConsentStorage by resolving a ConfigLoader and passing it to the module's
 * createDisplayStrategy. get repeats both steps on every call, and the static provide runs the
 * same creation with a loader already resolved. A null result fails the Dagger not-null check.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ModuleProviderFactory implements Provider<ConsentStorage> {
   private final UiComponentFactory module;
   private final Provider<ConfigLoader> configLoaderProvider;

   public ModuleProviderFactory(UiComponentFactory module, Provider<ConfigLoader> configLoaderProvider) {
      this.module = module;
      this.configLoaderProvider = configLoaderProvider;
   }

   public static ModuleProviderFactory create(UiComponentFactory module, Provider<ConfigLoader> configLoaderProvider) {
      return new ModuleProviderFactory(module, configLoaderProvider);
   }

   public static ConsentStorage provide(UiComponentFactory module, ConfigLoader configLoader) {
      return Preconditions.checkNotNullFromProvides(module.createDisplayStrategy(configLoader));
   }

   @Override
   public ConsentStorage get() {
      return provide(this.module, this.configLoaderProvider.get());
   }
}
