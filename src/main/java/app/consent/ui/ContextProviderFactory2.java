package app.consent.ui;

import android.content.Context;

import pw.a_2;

import sk.b_2;

/**
 * Provides LocalizedResources from createDeviceStorage. The Context is fetched on each get(), so
 * the module receives whatever Context that provider returns at that moment.
 */
public final class ContextProviderFactory2 implements a_2<LocalizedResources> {
  private final ServiceFactory module;

  private final a_2<Context> contextProvider;

  public ContextProviderFactory2(ServiceFactory module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalizedResources get() {
    return provideResolver(module, contextProvider.get());
  }

  public static ContextProviderFactory2 create(ServiceFactory module,
      a_2<Context> contextProvider) {
    return new ContextProviderFactory2(module, contextProvider);
  }

  public static LocalizedResources provideResolver(ServiceFactory instance, Context context) {
    return b_2.c(instance.createDeviceStorage(context));
  }
}
