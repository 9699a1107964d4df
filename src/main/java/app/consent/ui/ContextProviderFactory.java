package app.consent.ui;

import android.content.Context;

import pw.a_2;

import sk.b_2;

/**
 * Each get() resolves a Context and asks the module for a new connectivity helper. Nothing is
 * cached here.
 */
public final class ContextProviderFactory implements a_2<NetworkMonitor> {
   private final ServiceFactory module;
   private final a_2<Context> contextProvider;

   public ContextProviderFactory(ServiceFactory module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   /**
    * Static, so it can be called without a factory instance.
    */
   public static NetworkMonitor provide(ServiceFactory module, Context context) {
      return b_2.c(module.createConnectivityHelper(context));
   }

   public static ContextProviderFactory create(ServiceFactory module, a_2<Context> contextProvider) {
      return new ContextProviderFactory(module, contextProvider);
   }

   @Override
   public NetworkMonitor get() {
      return provide(this.module, this.contextProvider.get());
   }
}
