/*
 * Builds a NetworkMonitor by resolving a Context from its provider and passing it to the module's
 * createConnectivityHelper. Nothing here caches, so each get resolves the Context and calls the
 * module again. A null from the module fails the Dagger not-null check.
 */
package app.consent.ui;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ContextProviderFactory implements Provider<NetworkMonitor> {
   private final ServiceFactory module;
   private final Provider<Context> contextProvider;

   public ContextProviderFactory(ServiceFactory module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static NetworkMonitor provide(ServiceFactory module, Context context) {
      return Preconditions.checkNotNullFromProvides(module.createConnectivityHelper(context));
   }

   public static ContextProviderFactory create(ServiceFactory module, Provider<Context> contextProvider) {
      return new ContextProviderFactory(module, contextProvider);
   }

   @Override
   public NetworkMonitor get() {
      return provide(this.module, this.contextProvider.get());
   }
}
