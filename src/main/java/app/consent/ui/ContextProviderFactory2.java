/*
 * Supplies LocalizedResources. Each get fetches a Context from the injected provider and passes it
 * to the module's createDeviceStorage. The static provideResolver wraps the result in Dagger's
 * non-null check.
 */
package app.consent.ui;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ContextProviderFactory2 implements Provider<LocalizedResources> {
  private final ServiceFactory module;

  private final Provider<Context> contextProvider;

  public ContextProviderFactory2(ServiceFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalizedResources get() {
    // A Context is requested on every call, and the result is not cached here, so each get calls
    // the module again.
    return provideResolver(module, contextProvider.get());
  }

  public static ContextProviderFactory2 create(ServiceFactory module,
      Provider<Context> contextProvider) {
    return new ContextProviderFactory2(module, contextProvider);
  }

  public static LocalizedResources provideResolver(ServiceFactory instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceStorage(context));
  }
}
