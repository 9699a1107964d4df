/*
 * Supplies ConfigParams by asking the SdkDependencies source for its local properties repository
 * on each get, keeping no copy; a null result makes the Dagger precondition check throw
 * NullPointerException.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ConfigProviderFactory implements Provider<ConfigParams> {
   private final SdkDependencies source;

   public ConfigProviderFactory(SdkDependencies source) {
      this.source = source;
   }

   public static ConfigProviderFactory create(SdkDependencies source) {
      return new ConfigProviderFactory(source);
   }

   public static ConfigParams provide(SdkDependencies source) {
      return Preconditions.checkNotNullFromProvides(source.getLocalPropertiesRepository());
   }

   @Override
   public ConfigParams get() {
      return provide(this.source);
   }
}
