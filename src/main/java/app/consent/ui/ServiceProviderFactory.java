package app.consent.ui;

import pw.a_2;

import sk.b_2;

/**
 * Each get() asks the source for its default config again; nothing is cached here.
 */
public final class ServiceProviderFactory implements a_2<ConsentSelection> {
   private final ComponentFactory source;

   public ServiceProviderFactory(ComponentFactory source) {
      this.source = source;
   }

   public static ServiceProviderFactory create(ComponentFactory source) {
      return new ServiceProviderFactory(source);
   }

   /**
    * Static, so the value can be built without a factory instance.
    */
   public static ConsentSelection provide(ComponentFactory source) {
      return b_2.c(source.getDefaultConfig());
   }

   @Override
   public ConsentSelection get() {
      return provide(this.source);
   }
}
