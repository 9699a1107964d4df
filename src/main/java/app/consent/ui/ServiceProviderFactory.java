/*
 * Supplies a ConsentSelection by returning the ComponentFactory source's default config on each
 * get, with no caching of its own; a null from the source makes the Dagger precondition throw.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ServiceProviderFactory implements Provider<ConsentSelection> {
   private final ComponentFactory source;

   public ServiceProviderFactory(ComponentFactory source) {
      this.source = source;
   }

   public static ServiceProviderFactory create(ComponentFactory source) {
      return new ServiceProviderFactory(source);
   }

   public static ConsentSelection provide(ComponentFactory source) {
      return Preconditions.checkNotNullFromProvides(source.getDefaultConfig());
   }

   @Override
   public ConsentSelection get() {
      return provide(this.source);
   }
}
