/*
 * Supplies a LocaleChangeReceiver by calling createStorage on the held StorageContext module on
 * every get. Dagger's check throws NullPointerException when that call returns null.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ProviderFactory implements Provider<LocaleChangeReceiver> {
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
    return Preconditions.checkNotNullFromProvides(instance.createStorage());
  }
}
