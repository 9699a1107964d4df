package app.consent.ui;

import pw.a_2;

import sk.b_2;

/**
 * Provides LocaleChangeReceiver by calling createStorage on the module at each get().
 */
public final class ProviderFactory implements a_2<LocaleChangeReceiver> {
  private final StorageContext module;

  public ProviderFactory(StorageContext module) {
    this.module = module;
  }

  @Override
  public LocaleChangeReceiver get() {
    return provideResolver(module);
  }

  public static ProviderFactory create(StorageContext module) {
    return new ProviderFactory(module);
  }

  public static LocaleChangeReceiver provideResolver(StorageContext instance) {
    return b_2.c(instance.createStorage());
  }
}
