package app.consent.ui;

import pw.a_2;

import sk.b_2;

/**
 * Each get() reads the local properties repository from the source again; nothing is cached.
 */
public final class ConfigProviderFactory implements a_2<ConfigParams> {
   private final SdkDependencies source;

   public ConfigProviderFactory(SdkDependencies source) {
      this.source = source;
   }

   public static ConfigProviderFactory create(SdkDependencies source) {
      return new ConfigProviderFactory(source);
   }

   /**
    * Static, so the value can be built without a factory instance.
    */
   public static ConfigParams provide(SdkDependencies source) {
      return b_2.c(source.getLocalPropertiesRepository());
   }

   @Override
   public ConfigParams get() {
      return provide(this.source);
   }
}
